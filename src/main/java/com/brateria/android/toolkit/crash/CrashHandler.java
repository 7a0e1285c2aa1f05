/*
 * Saves the stack trace and device details of an uncaught exception as one JSON string in private
 * SharedPreferences, then passes the exception to the previous handler. On a later launch,
 * sendCrashLog(Context) installs this handler, reads the saved entry, deletes it, and hands the
 * parsed CrashInfo to the subclass's sendCrashLog(CrashInfo). sendCrashLog(Context) must run
 * before any crash because uncaughtException reads context. Without it nothing is saved, but the
 * previous handler still runs.
 */
package com.brateria.android.toolkit.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.brateria.android.toolkit.util.ApkInstaller;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：未捕获的异常先保存下来，再交给原来的处理器；下次启动时由子类发送上次保存的崩溃信息
 */
public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String PREFS_NAME = "CRASH_LOG";

	/**
	 * One key only, so a second crash before the next launch overwrites the first.
	 */
	private static final String KEY_CRASH = "crash";

	protected Context context;

	/** 原来的未捕获异常处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 保存 context，接管未捕获异常，并发送上次运行保存的崩溃信息（发送后清除）
	 */
	public void sendCrashLog(Context context) {
		this.context = context;
		// This check stops a repeated call from storing this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String json = prefs.getString(KEY_CRASH, null);
		if (json != null) {
			// The entry is removed before parsing and sending, so a corrupt or unsendable record
			// is dropped instead of being retried on every launch. commit writes synchronously.
			prefs.edit().remove(KEY_CRASH).commit();
			CrashInfo crashInfo = null;
			try {
				// Gson fills the private fields directly. A parse error is only printed, and
				// nothing is sent.
				crashInfo = new Gson().fromJson(json, CrashInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (crashInfo != null) {
				// Calls the abstract overload; the subclass decides how and on which thread the
				// record is sent.
				sendCrashLog(crashInfo);
			}
		}
	}

	/**
	 * 发送一条崩溃信息
	 */
	protected abstract void sendCrashLog(CrashHandler.CrashInfo crashInfo);

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while collecting or saving is caught, so the previous handler still gets the
		// original exception.
		try {
			CrashInfo crashInfo = collectCrashInfo(ex);
			// 进程即将结束，同步写入
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(KEY_CRASH, new Gson().toJson(crashInfo)).commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// If no handler was installed before, nothing more is done with ex.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private CrashInfo collectCrashInfo(Throwable ex) {
		CrashInfo info = new CrashInfo();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Printing into a StringWriter captures the full trace, causes included, as one string.
		ex.printStackTrace(printWriter);
		printWriter.close();
		info.crashInfo = writer.toString();
		// Locale.CHINA fixes the text format whatever the device locale is; the time is in the
		// device's default time zone.
		info.crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// "1" only for storage mounted read-write; a read-only mount counts as "0".
		info.hasSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? "1" : "0";
		info.manufacturer = Build.MANUFACTURER;
		info.model = Build.MODEL;
		info.networkState = getNetworkState();
		info.packageName = context.getPackageName();
		info.provider = getProvider();
		info.systemCode = Build.VERSION.RELEASE;
		info.versionName = ApkInstaller.getVersionName(context);
		return info;
	}

	/** 网络类型，如 WIFI、MOBILE；无网络为 NONE */
	private String getNetworkState() {
		// Any exception here, for example a missing permission, also yields "NONE".
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return networkInfo.getTypeName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "NONE";
	}

	/** 网络运营商代码（MCC+MNC） */
	private String getProvider() {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception also gives "", the same as a missing manager.
			if (manager != null && manager.getSimOperator() != null) {
				return manager.getSimOperator();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 一次崩溃的信息
	 */
	public static class CrashInfo {

		/** 异常堆栈 */
		private String crashInfo;

		/** 崩溃时间 yyyy-MM-dd HH:mm:ss */
		private String crashTime;

		/** 是否有SD卡：1 有，0 无 */
		private String hasSdCard;

		/** 手机生产商 */
		private String manufacturer;

		/** 手机型号 */
		private String model;

		/** 网络类型 */
		private String networkState;

		/** 应用包名 */
		private String packageName;

		/** 网络运营商 */
		private String provider;

		/** 系统版本 */
		private String systemCode;

		/** 应用版本 */
		private String versionName;

		/**
		 * There are only getters: collectCrashInfo sets the fields, or Gson sets them when the
		 * saved JSON is read back.
		 */
		public String getCrashInfo() {
			return crashInfo;
		}

		public String getCrashTime() {
			return crashTime;
		}

		public String getHasSdCard() {
			return hasSdCard;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public String getModel() {
			return model;
		}

		public String getNetworkState() {
			return networkState;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getProvider() {
			return provider;
		}

		public String getSystemCode() {
			return systemCode;
		}

		public String getVersionName() {
			return versionName;
		}
	}
}
