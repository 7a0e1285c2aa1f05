/*
 * Confirmation dialog with a message, a positive button that dismisses it by default, and a
 * negative button inside a layout that callers such as ConfirmDialogHelper make visible. Because
 * it extends LoginTimeoutDialog, it closes itself on a login-timeout notification while it is
 * shown.
 */
package com.brateria.icomm.common.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

/**
 * 
 * 默认确认类对话框
 *
 */
public class DefaultConfirmDialog extends LoginTimeoutDialog {

	private TextView messageView;
	private CheckBox checkBox;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout contentLayout;
	private LinearLayout negativeLayout;

	/**
	 * @param context 环境
	 */
	public DefaultConfirmDialog(Context context) {
		super(context, R.style.UIDefaultConfirmDialogTheme);
		// With setCancelable(false), neither the back key nor an outside touch closes the dialog,
		// so it closes only through its buttons or dismiss calls.
		setCancelable(false);
		// The no-title feature must be requested before initViews calls setContentView, because
		// the platform rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_default_confirm_dialog, null);
		messageView = (TextView) view.findViewById(R.id.ui_dialog_message);
		checkBox = (CheckBox) view.findViewById(R.id.ui_dialog_checkbox);
		positiveButton = (Button) view
				.findViewById(R.id.ui_default_confirm_dialog_positive_button);
		contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_main);
		negativeLayout = (LinearLayout) view.findViewById(R.id.ui_default_confirm_dialog_negative_layout);

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		negativeButton = (Button) view
				.findViewById(R.id.ui_default_confirm_dialog_negative_button);

		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();

		// The dialog is 7/8 of the screen width with wrap-content height; for example, a 1080 px
		// wide display gives 945 px.
		setContentView(view,
				new LinearLayout.LayoutParams(
						(displayMetrics.widthPixels * 7) / 8,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public TextView getMessageView() {
		return messageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}
	
	public Button getNegativeButton(){
		return negativeButton;
	}

	public LinearLayout getNegativeLayout() {
		return negativeLayout;
	}
}
