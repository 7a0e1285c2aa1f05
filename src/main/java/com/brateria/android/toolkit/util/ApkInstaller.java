/*
 * Reads this app's version name and opens the system installer for an APK file.
 */
package com.brateria.android.toolkit.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用版本与安装
 */
public class ApkInstaller {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Only package-not-found gives ""; versionName itself can still be null.
			return "";
		}
	}

	/** 打开系统安装界面安装 apkPath，安装界面经应用的 FileProvider 读取安装包 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must equal the package name plus ".fileprovider" and match a provider
		// declared by the app, and the file must lie inside that provider's paths; otherwise
		// getUriForFile throws IllegalArgumentException.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK allows the call from a non-Activity context, and the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
