/*
 * Builds and shows one-message confirmation dialogs on top of DefaultConfirmDialog, in one-button
 * and two-button forms. Every method first dismisses and clears the dialog held in the shared
 * static currentDialog if it is showing, so at most one dialog from these methods is visible at a
 * time. It then creates a new dialog, fills in the message and buttons, and shows it. Listeners
 * set here replace the dialog's own dismiss listener on the positive button, because a view keeps
 * only one click listener.
 */
package com.brateria.icomm.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.brateria.icomm.mer.szs.R;

/**
 * 
 * 确认类消息框帮助类
 *
 */
public class ConfirmDialogHelper {

	/**当前弹窗*/
	public static DefaultConfirmDialog currentDialog;

	/**
	 * 简单提示对话框， 只有文字和一个"确定"按钮
	 * @param context 环境
	 * @param message 文字消息
	 */
	public static void showMessage(Context context, String message) {
		// Dismissing here also unregisters the old dialog from login-timeout notifications through
		// LoginTimeoutDialog.dismiss.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = new DefaultConfirmDialog(context);
		currentDialog.getMessageView().setText(message);

		// Only the one-button forms set this text color; the two-button forms keep the color from
		// the layout.
		currentDialog.getPositiveButton()
				.setTextColor(
						context.getResources().getColor(
								R.color.ui_default_confirm_dialog_button_text_color));

		currentDialog.getPositiveButton().setText("确定");
		currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener dismisses the dialog but leaves currentDialog pointing at it; the
				// next call's isShowing check is then false, and the field is simply replaced.
				currentDialog.dismiss();
			}
		});

		currentDialog.show();
	}

	/**
	 * 简单提示对话框， 只有文字和一个按钮
	 * @param context 环境
	 * @param message 文字消息
	 * @param btnStr 按钮文字
	 * @param listener 按钮的点击事件，为null时点击关闭对话框
	 */
	public static void showMessageWithButton(Context context, String message, String btnStr, OnClickListener listener) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = new DefaultConfirmDialog(context);
		currentDialog.getMessageView().setText(message);

		currentDialog.getPositiveButton()
				.setTextColor(
						context.getResources().getColor(
								R.color.ui_default_confirm_dialog_button_text_color));

		currentDialog.getPositiveButton().setText(btnStr);
		// A null listener falls back to a dismiss-and-clear handler. A non-null listener replaces
		// that handler entirely, so the dialog stays open unless the listener dismisses it.
		if (listener == null) {
			currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					currentDialog = null;
				}
			});

		} else {
			currentDialog.getPositiveButton().setOnClickListener(listener);
		}
		currentDialog.show();

	}



	/**
	 * 简单提示对话框， 只有文字和一个"确定"按钮
	 * @param context 环境
	 * @param message 文字消息
	 * @param listener "确定"按钮的点击事件，为null时点击关闭对话框
	 */
	public static void showMessageWithListener(Context context, String message, OnClickListener listener) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = new DefaultConfirmDialog(context);
		currentDialog.getMessageView().setText(message);

		currentDialog.getPositiveButton()
				.setTextColor(
						context.getResources().getColor(
								R.color.ui_default_confirm_dialog_button_text_color));

		currentDialog.getPositiveButton().setText("确定");
		// Same fallback as showMessageWithButton, with the button text fixed to 确定.
		if (listener == null) {
			currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					currentDialog = null;
				}
			});

		} else {
			currentDialog.getPositiveButton().setOnClickListener(listener);
		}
		currentDialog.show();
	}


	/**
	 * 显示可以取消的信息，有两个按钮的对话框，其中一个为默认的取消按钮 <br/>
	 * <b>请注意：</b> <br/>
	 * 调用该方法后，会显示两个按钮 <br/>
	 * 用户去确保动作按钮的文字和方法
	 * @param context 环境
	 * @param message 消息
	 * @param actionText 动作按钮内容
	 * @param positiveBtnListener 动作按钮的点击事件
	 */
	public static void showCancelable(Context context, String message, String actionText, OnClickListener positiveBtnListener) {

		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = new DefaultConfirmDialog(context);
		currentDialog.getMessageView().setText(message);

		// In this form the positive button is the cancel button, labelled 取消. The caller's action
		// goes on the negative button, which is the button that positiveBtnListener is attached
		// to.
		currentDialog.getPositiveButton().setText("取消");
		currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
				currentDialog = null;
			}
		});

		/*--------------显示副按钮布局 和 副按钮-----------------------------------*/
		currentDialog.getNegativeLayout().setVisibility(View.VISIBLE);
		currentDialog.getNegativeButton().setText(actionText);
		// The negative button has no default handler, so whether the dialog closes after the
		// action depends on positiveBtnListener; a null listener leaves the click with no action.
		currentDialog.getNegativeButton().setOnClickListener(positiveBtnListener);

		currentDialog.show();
	}

	/**
	 * 显示提示消息且按钮为两个的对话框， <br/>
	 * <b>请注意：</b> <br/>
	 * 调用该方法后，会显示两个按钮 <br/>
	 * 用户去确保两个按钮的文字和方法
	 * @param context 环境
	 * @param message 消息文字信息
	 * @param forward 主按钮的提示内容
	 * @param negative 副按钮显示的内容
	 * @param forwardBtnListener 主按钮的点击事件，为null时点击关闭对话框
	 * @param negativeBtnListener 副按钮的点击事件
	 */
	public static void showDualChoice(Context context, String message,
			String forward, String negative,
			OnClickListener forwardBtnListener,
			OnClickListener negativeBtnListener) {

		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = new DefaultConfirmDialog(context);
		currentDialog.getMessageView().setText(message);

		/*---------------主按钮操作---------------------------------*/
		currentDialog.getPositiveButton().setText(forward);
		// A null forwardBtnListener gets a dismiss-and-clear handler; a listener that is passed in
		// replaces the dismiss entirely.
		if (forwardBtnListener != null) {
			currentDialog.getPositiveButton().setOnClickListener(forwardBtnListener);
		} else {
			currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					currentDialog = null;
				}
			});
		}

		/*--------------显示副按钮布局 和 副按钮-----------------------------------*/
		currentDialog.getNegativeLayout().setVisibility(View.VISIBLE);
		currentDialog.getNegativeButton().setText(negative);
		// Unlike the main button, negativeBtnListener gets no fallback; passing null leaves this
		// button without a click action.
		currentDialog.getNegativeButton().setOnClickListener(negativeBtnListener);
		currentDialog.show();
	}
}
