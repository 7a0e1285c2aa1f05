/*
 * Converts dp to pixels and computes the md5 of the installed APK.
 */
package com.brateria.android.toolkit.util;

import android.content.Context;

import com.brateria.android.toolkit.digest.Md5Util;

import java.io.File;

/**
 * 设备相关工具
 */
public class DeviceUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 已安装 APK 的 md5，读取失败时为 "" */
	public static String getAppMd5(Context context) {
		try {
			// getPackageCodePath points at the installed APK file.
			return Md5Util.fileMd5(new File(context.getPackageCodePath()));
		} catch (Exception e) {
			return "";
		}
	}
}
