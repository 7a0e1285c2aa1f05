/*
 * Downloads one file over HTTP on its own thread and reports start, progress, failure and
 * completion to an optional listener. When isRunTask is set, it also shows progress in a
 * notification and installs the result. run calls download, acts on the outcome, and always tells
 * DownloadManager the task has finished. A full APK is installed directly. With installType 2,
 * ApkMergeTask merges the patch with the installed APK, and MergeHandler checks the md5 before
 * installing. cancel only sets a flag that the download loop and run read.
 */
package com.brateria.icomm.common.net.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.digest.Md5Util;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.ApkInstaller;
import com.brateria.icomm.common.net.download.data.SWDownloadFileInfo;
import com.brateria.icomm.common.net.download.manager.ApkMergeTask;
import com.brateria.icomm.common.net.download.manager.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务：在后台线程把 url 下载到 fileCreatePath，并把状态回调给 listener。
 * isRunTask 为 true 时在通知栏显示进度，下载完成后自行安装（增量包先合成再安装）。
 */
public class DownloadTask implements Runnable {

	/**
	 * The what value for merge results; MergeHandler ignores every other what.
	 */
	private static final int MERGE_RESULT = 9931030;

	private boolean isRunTask;

	private SWDownloadFileInfo fileInfo;

	private Context context;

	private DownloadListener listener;

	/**
	 * volatile because cancel is called from another thread while the download thread polls the
	 * flag.
	 */
	private volatile boolean cancelled = false;

	private NotificationManager notificationManager;

	private NotificationCompat.Builder notificationBuilder;

	public DownloadTask(boolean isRunTask, SWDownloadFileInfo fileInfo, Context context) {
		this.isRunTask = isRunTask;
		this.fileInfo = fileInfo;
		// Keeps the application context, so the task holds no Activity.
		this.context = context.getApplicationContext();
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public int getTaskCode() {
		return fileInfo.taskCode;
	}


	/** 取消下载，已下载的部分文件会被删除 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** 在新线程中开始下载 */
	public void start() {
		// Each call starts a new thread, so call start once per task.
		new Thread(this, "download-" + fileInfo.taskCode).start();
	}

	@Override
	public void run() {
		try {
			boolean ok = download();
			// Cancel wins even when the download finished: the notification is removed and the
			// listener gets neither DONE nor FAILED.
			if (cancelled) {
				cancelNotification();
			} else if (ok) {
				showNotification(100, "下载完成", false);
				notifyStatus(DownloadListener.STATUS_DONE, 100);
				if (isRunTask) {
					finishOnOwn();
				}
			} else {
				showNotification(0, "下载失败", false);
				notifyStatus(DownloadListener.STATUS_FAILED, 0);
			}
		} finally {
			// Runs on every path, including exceptions thrown from listener callbacks above.
			DownloadManager.getInstance().onTaskFinished(this);
		}
	}

	/**
	 * @return 下载完成且md5码相符时为 true
	 */
	private boolean download() {
		File file = new File(fileInfo.fileCreatePath);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			// Missing parent directories are created. If mkdirs fails, opening the
			// FileOutputStream later throws and the download fails.
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// START and the 0% notification go out before connecting, so they are sent even when
			// the connection then fails.
			notifyStatus(DownloadListener.STATUS_START, 0);
			showNotification(0, "已下载0%", true);

			connection = (HttpURLConnection) new URL(fileInfo.url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// Follows redirects within one protocol; HttpURLConnection does not follow a switch
			// between http and https.
			connection.setInstanceFollowRedirects(true);
			connection.connect();
			// Any status but 200 fails; the finally block then deletes any file already at the
			// path.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error("下载失败，状态码：" + connection.getResponseCode());
				return false;
			}
			// -1 when the server sends no length, which turns off progress reports below.
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long loaded = 0;
			int lastProgress = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				// Checked before each write, so a chunk read after cancel is thrown away.
				// Returning false makes the finally block delete the partial file.
				if (cancelled) {
					return false;
				}
				out.write(buf, 0, len);
				loaded += len;
				if (total > 0) {
					// Whole percent, rounded down: with total 200000 and loaded 8192, 819200 /
					// 200000 gives 4.
					int progress = (int) (loaded * 100 / total);
					// The listener and the notification are updated only when the whole percent
					// changes, at most about 100 times per download.
					if (progress != lastProgress) {
						lastProgress = progress;
						notifyStatus(DownloadListener.STATUS_PROGRESS, progress);
						showNotification(progress, "已下载" + progress + "%", true);
					}
				}
			}
			out.flush();
			// Closed and nulled before hashing, so the file is complete on disk and the finally
			// block does not close it twice.
			out.close();
			out = null;

			// 校验下载文件的md5码
			if (!SWVerificationUtil.isEmpty(fileInfo.md5)) {
				// An empty expected md5 skips the check; otherwise the comparison ignores letter
				// case.
				String localMd5 = Md5Util.fileMd5(file);
				if (!fileInfo.md5.equalsIgnoreCase(localMd5)) {
					Logger.error("下载文件md5码不符");
					return false;
				}
			}
			ok = true;
		} catch (Exception e) {
			// An I/O error or a failure while computing the md5 leaves ok false.
			Logger.error("下载失败：" + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
			// Every failure, including cancel and an md5 mismatch, deletes the file, so no partial
			// or wrong download is left for install.
			if (!ok) {
				file.delete();
			}
		}
		return ok;
	}

	/**
	 * 无人接手时自行完成：安装包直接安装，增量包先与当前安装包合成再安装
	 */
	private void finishOnOwn() {
		// installType 2 means a patch; any other value installs the downloaded file as an APK.
		if (fileInfo.installType == 2) {
			String path = fileInfo.fileCreatePath;
			// Replaces the last extension with .apk: "/sdcard/app/update.patch" gives
			// "/sdcard/app/update.apk". A path with no dot, or a dot only at index 0, just gets
			// ".apk" appended.
			final String mergedApkPath = (path.lastIndexOf('.') > 0 ? path.substring(0, path.lastIndexOf('.')) : path) + ".apk";
			final Handler mergeHandler = new MergeHandler(context, fileInfo, mergedApkPath);
			// Posting moves the start of ApkMergeTask from the download thread onto the main
			// looper's thread.
			mergeHandler.post(new Runnable() {
				@Override
				public void run() {
					// Passes the installed package path, mergedApkPath and the patch path, in that
					// order; the result comes back to mergeHandler with what MERGE_RESULT.
					new ApkMergeTask(context, mergeHandler, MERGE_RESULT).execute(context.getPackageResourcePath(), mergedApkPath, fileInfo.fileCreatePath);
				}
			});
		} else {
			ApkInstaller.install(context, fileInfo.fileCreatePath);
		}
	}

	/**
	 * 合成结果：成功且与安装包md5码相符时安装
	 */
	static class MergeHandler extends Handler {

		private Context context;

		private SWDownloadFileInfo fileInfo;

		private String mergedApkPath;

		MergeHandler(Context context, SWDownloadFileInfo fileInfo, String mergedApkPath) {
			// Bound to the main looper, so it can be created on the download thread and still
			// handle results on the main thread.
			super(Looper.getMainLooper());
			this.context = context;
			this.fileInfo = fileInfo;
			this.mergedApkPath = mergedApkPath;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != MERGE_RESULT) {
				return;
			}
			// Only arg1 0 counts as success; any other value stops without installing.
			if (msg.arg1 != 0) {
				Logger.error("合成更新包失败");
				return;
			}
			// With no expected md5, the merged APK is installed unchecked. A mismatch or a hashing
			// error skips the install.
			if (!SWVerificationUtil.isEmpty(fileInfo.nativePackageMd5)) {
				try {
					String md5 = Md5Util.fileMd5(new File(mergedApkPath));
					if (!fileInfo.nativePackageMd5.equalsIgnoreCase(md5)) {
						Logger.error("合成的安装包md5码不符");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			ApkInstaller.install(context, mergedApkPath);
		}
	}

	private void notifyStatus(int status, int progress) {
		if (listener != null) {
			listener.onDownloadStatus(status, progress, fileInfo.taskCode, fileInfo);
		}
	}

	/** 仅 isRunTask 时在通知栏显示进度 */
	private void showNotification(int progress, String text, boolean ongoing) {
		if (!isRunTask) {
			return;
		}
		// The manager and builder are created on the first call and reused, so later calls only
		// change the text, progress and ongoing flag.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(fileInfo.iconRes);
			notificationBuilder.setContentTitle(fileInfo.title);
			// Alerting once keeps the repeated progress updates from sounding or vibrating again.
			notificationBuilder.setOnlyAlertOnce(true);
		}
		notificationBuilder.setContentText(text);
		notificationBuilder.setProgress(100, progress, false);
		// Ongoing while downloading so it can't be swiped away; the final done or failed state is
		// not ongoing.
		notificationBuilder.setOngoing(ongoing);
		// taskCode is the notification id, so each task updates a single entry and
		// cancelNotification can remove it.
		notificationManager.notify(fileInfo.taskCode, notificationBuilder.build());
	}

	private void cancelNotification() {
		// If no notification was ever shown, as when isRunTask is false, there is nothing to
		// cancel.
		if (notificationManager != null) {
			notificationManager.cancel(fileInfo.taskCode);
		}
	}
}
