/*
 * Variant of the confirmation dialog with a module title, a main message, a sub message and a
 * close icon; the positive button and the icon both dismiss it by default. Like
 * DefaultConfirmDialog, it cannot be cancelled with the back key and closes on a login-timeout
 * notification while shown. Callers fill it through the getters for the three text views and the
 * positive button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

/**
 * 
 * 确认类对话框，带关闭图标
 *
 */
public class RingConfirmDialog extends LoginTimeoutDialog {
	
	private TextView moduleView;
	private TextView subMessageView;
	private TextView messageView;
	private CheckBox checkBox;
	private ImageView closeImage;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout contentLayout;
	private LinearLayout negativeLayout;

	/**
	 * @param context 环境
	 */
	public RingConfirmDialog(Context context) {
		super(context, R.style.UIRingConfirmDialogTheme);
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_ring_confirm_dialog, null);
		moduleView = (TextView) view.findViewById(R.id.ui_dialog_module);
		subMessageView = (TextView) view.findViewById(R.id.ui_dialog_message1);
		messageView = (TextView) view.findViewById(R.id.ui_dialog_message);
		checkBox = (CheckBox) view.findViewById(R.id.ui_dialog_checkbox);
		closeImage = (ImageView) view.findViewById(R.id.shoppic_del_iv);
		positiveButton = (Button) view
				.findViewById(R.id.ui_default_confirm_dialog_positive_button);
		contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_main);
		negativeLayout = (LinearLayout) view.findViewById(R.id.ui_default_confirm_dialog_negative_layout);

		// A caller that sets its own listener on the positive button replaces this dismiss
		// handler, while the close icon below still dismisses the dialog.
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The negative button and its layout are looked up but have no getters, so callers cannot
		// change them through this class.
		negativeButton = (Button) view
				.findViewById(R.id.ui_default_confirm_dialog_negative_button);

		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();

		// The dialog takes 3/4 of the screen width, narrower than DefaultConfirmDialog's 7/8; on a
		// 1080 px display that is 810 px.
		setContentView(view,
				new LinearLayout.LayoutParams(
						(displayMetrics.widthPixels * 3) / 4,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	

	public TextView getModuleView() {
		return moduleView;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public TextView getSubMessageView() {
		return subMessageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}
	
}
