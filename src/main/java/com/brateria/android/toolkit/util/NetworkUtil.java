/*
 * Device and network queries: current connectivity, IMEI, a device id and screen size.
 */
package com.brateria.android.toolkit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brateria.android.toolkit.application.SWApplication;

/**
 * 网络与设备信息
 */
public class NetworkUtil {

	/** 当前是否有可用网络 */
	public static boolean isNetworkAvailable() {
		// Goes through the application instance, so it throws NullPointerException before
		// SWApplication.onCreate has run.
		ConnectivityManager manager = (ConnectivityManager) SWApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** IMEI，无权限或无法读取时为 "" */
	public static String getImei(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission getDeviceId throws SecurityException, a
			// RuntimeException. That case and a null id both give "".
			String imei = manager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** 设备号：Android ID，没有时为 IMEI */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android ID is tried first; only a null or empty value falls back to the IMEI, which
		// may itself be "".
		return id == null || id.length() == 0 ? getImei(context) : id;
	}

	/** 屏幕尺寸 {宽, 高}，单位像素 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The values follow the current orientation, so width and height swap on rotation.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
