/*
 * Shows a short-duration Toast with the given message from any Context.
 */
package com.brateria.icomm.common.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void show(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
