/*
 * Progress dialog that shows the waiting layout centred on screen; unlike the confirmation
 * dialogs, it does not close itself on login timeout.
 */
package com.brateria.icomm.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.brateria.icomm.mer.szs.R;

/**
 * 
 * 加载等待对话框
 *
 */
public class WaitingDialog extends Dialog {

	/**
	 * @param context 环境
	 */
	public WaitingDialog(Context context) {
		super(context, R.style.UIDefaultWaitingProgressDialog);
		setContentView(R.layout.ui_default_waiting_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
}
