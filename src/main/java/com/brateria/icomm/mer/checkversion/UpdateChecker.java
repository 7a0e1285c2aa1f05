/*
 * Asks the server whether a newer app version exists by sending the installed app's MD5, then
 * walks the user through dialogs to skip, download, install or exit. CheckVersionHandler receives
 * three message kinds: the version reply, download status forwarded by onDownloadStatus as 37512,
 * and the patch merge result as 37768. An optional update offers skip or a background download. A
 * forced update shows a progress dialog and registers this checker as download listener, so
 * progress, failure and completion return through the handler. The fields updateDialog,
 * versionInfo and mergedApkPath are shared between the handler branches and the dialog click
 * listeners, and versionInfo must be set by a successful reply before any dialog or startUpdate
 * reads it.
 */
package com.brateria.icomm.mer.checkversion;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.util.ApkInstaller;
import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.android.toolkit.digest.Md5Util;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.callback.ResultCallback;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.download.DownloadListener;
import com.brateria.icomm.common.net.download.DownloadTask;
import com.brateria.icomm.common.net.download.manager.ApkMergeTask;
import com.brateria.icomm.common.net.download.manager.DownloadManager;
import com.brateria.icomm.common.net.download.data.SWDownloadFileInfo;
import com.brateria.icomm.common.widget.dialog.DefaultConfirmDialog;
import com.brateria.icomm.mer.checkversion.data.param.CheckVersionParam;
import com.brateria.icomm.mer.checkversion.data.vo.CheckVersionVo;
import com.brateria.icomm.mer.checkversion.dialog.UpdateDialog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Receives download status only for forced updates, because startUpdate registers it as listener
 * just when isRunTask is false.
 */
public class UpdateChecker implements DownloadListener {
	
	private Context context;
	/**
	 * Replaced on each check request; onDownloadStatus creates one itself if a download reports
	 * before any request was made.
	 */
	private CheckVersionHandler handler;
	private UpdateDialog updateDialog;
	/**
	 * Set from the latest successful reply; showUpdateDialog, showProgressDialog, showRetryDialog
	 * and startUpdate all read it, so none may run before a reply has been handled.
	 */
	private CheckVersionVo versionInfo;
	private ResultCallback resultCallback;
	/**
	 * Written in the STATUS_DONE branch for a patch download and read back when the 37768 merge
	 * result arrives.
	 */
	private String mergedApkPath;
	public UpdateChecker(Context context, ResultCallback resultCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
	}
	
	/**
	 * A new handler is created per call, so the reply with what CHECK_VERSION_REQUEST goes to the
	 * handler of the latest request.
	 */
	public void requestVersionCheck() {
		CheckVersionParam param = new CheckVersionParam();
		param.setMd5(DeviceUtil.getAppMd5(context));
		handler = new CheckVersionHandler(this);
		new ApiRequest2().sendRequest(context, ApiRequest2.CHECK_VERSION_REQUEST, "/phoneVersions/checkVersion", handler, new SysEntityParam<CheckVersionParam>(param));
	}
	/**
	 * Sends the same path and MD5 as requestVersionCheck, with the parameter wrapped as
	 * SysEntityParam<SysReqParam>; the error dialog's retry uses requestVersionCheck, not this
	 * method.
	 */
	public void requestVersionCheckWithReq(){
		CheckVersionParam param = new CheckVersionParam();
		param.setMd5(DeviceUtil.getAppMd5(context));
		handler = new CheckVersionHandler(this);
		new ApiRequest2().sendRequest(context, ApiRequest2.CHECK_VERSION_REQUEST, "/phoneVersions/checkVersion", handler, new SysEntityParam<SysReqParam>(param));
	}
	/**
	 * Holds the checker weakly so queued messages do not keep it reachable; messages run on the
	 * looper of the thread that created the handler.
	 */
	static class CheckVersionHandler extends Handler {
		private WeakReference<UpdateChecker> owner;
		
		public CheckVersionHandler(UpdateChecker owner) {
			this.owner = new WeakReference<UpdateChecker>(owner);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ApiRequest2.CHECK_VERSION_REQUEST) {
				HttpResult result = (HttpResult) msg.obj;
				
				if (result.success) {
					CheckVersionVo vo = JsonVoParser.getResJsonObject(result.result.toString(), CheckVersionVo.class);
					// Stored before branching because the dialogs and later retries build from
					// versionInfo, not from this local.
					owner.get().versionInfo = vo;
					
					// 判断是否有新版本
					if (SWVerificationUtil.isEmpty(vo.getUpdate()) || "0".equals(vo.getUpdate())) {
						// An empty or "0" update flag means no newer version, so result 0 is
						// reported without any dialog. Otherwise isOptional is parsed as an int: 0
						// opens the skippable dialog, any other number opens the forced progress
						// dialog.
						owner.get().resultCallback.onResult(37254, 0, null);
					} else {
						// 判断是否为强制更新
						if (Integer.parseInt(vo.getIsOptional()) == 0) {
							// 非强制更新
							owner.get().showUpdateDialog();
						} else {
							// 强制更新
							owner.get().showProgressDialog();
						}
					}
				} else {
					// A non-empty server text becomes a tip with only an exit button; with no text
					// the error dialog offers retry or exit.
					Logger.error("客户端版本检测失败");
					// 服务器错误处理
					if (result.result != null && !"".equals(result.result)) {
						owner.get().showTipDialog(result.result.toString());
					}else
						// 弹出错误对话框，退出应用
						owner.get().showErrorDialog();
				}
			} else if (msg.what == 37512) {
				// arg1 carries the DownloadListener status and arg2 the percentage, as packed by
				// onDownloadStatus.
				int status = msg.arg1;
				int progress = msg.arg2;
				
				if (status == DownloadListener.STATUS_START) {
					// Only the text is reset here; the progress bar keeps whatever value it had.
					owner.get().updateDialog.getProgressText().setText("已下载0%");
				} else if (status == DownloadListener.STATUS_PROGRESS) {
					owner.get().updateDialog.getProgressBar().setProgress(progress);
					owner.get().updateDialog.getProgressText().setText("已下载" + progress + "%");
				}
				else if (status == DownloadListener.STATUS_FAILED) {
					// The field is cleared so the failed-download dialog's retry starts from a
					// fresh progress dialog via showProgressDialog.
					if (owner.get().updateDialog != null && owner.get().updateDialog.isShowing()) {
						owner.get().updateDialog.dismiss();
						owner.get().updateDialog = null;
					}
					owner.get().showDownloadFailedDialog();
				} else if (status == DownloadListener.STATUS_DONE) {
					// The final percentage is shown, then the progress dialog closes before
					// install or merge starts.
					owner.get().updateDialog.getProgressBar().setProgress(progress);
					owner.get().updateDialog.getProgressText().setText("已下载" + progress + "%");
					owner.get().updateDialog.dismiss();
					owner.get().updateDialog = null;
					
					// onDownloadStatus fills msg.obj only for STATUS_DONE, so only this branch
					// can read file info.
					if (msg.obj != null && msg.obj instanceof SWDownloadFileInfo) {
						// installType 2 is the value startUpdate sets for patch downloads; a full
						// package, set as 0, goes straight to the installer.
						SWDownloadFileInfo fileInfo = (SWDownloadFileInfo) msg.obj;
						// 开启安装引导
						if(fileInfo.installType == 2){
							/* 下载到增量更新包 */
							
							//合成APK更新包并安装
							Logger.error("开始合成更新包");
							// The merged file gets the name buildApkPath(version, "1") builds, for
							// example ".../iComm_V2.1.apk" for version "2.1", so a later
							// isApkDownloaded check finds it.
							owner.get().mergedApkPath
									=  owner.get().context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/iComm_V" + fileInfo.version + ".apk" ;
							// The merge combines the installed package (getPackageResourcePath)
							// with the downloaded patch into mergedApkPath and reports to a new
							// handler for the same checker with what 37768.
							new ApkMergeTask(owner.get().context, new CheckVersionHandler(owner.get()), 37768).execute(owner.get().context.getApplicationContext().getPackageResourcePath(), owner.get().mergedApkPath, fileInfo.fileCreatePath);
						}else{
							/* 下载到安装包 */
							
							ApkInstaller.install(owner.get().context, fileInfo.fileCreatePath);
							// Result 3 is reported once the installer has been launched.
							owner.get().resultCallback.onResult(37254, 3, null);
						}
					}
				}
			}else if(msg.what == 37768){
				// Arg1 0 leads to installing the merged APK and sending the result callback. A failed
				// merge offers retry or exit, as a failed download does.
				if(msg.arg1 == 0){
					/* APK合成成功，跳转安装流程 */
					Logger.error("合成更新包成功，开始安装");
					// Installs the file whose path the STATUS_DONE branch stored before starting
					// the merge.
					ApkInstaller.install(owner.get().context, owner.get().mergedApkPath);
					owner.get().resultCallback.onResult(37254, 3, null);
				}else{
					// A failed merge reuses the failed-download dialog, whose retry rebuilds the
					// forced progress dialog.
					owner.get().showDownloadFailedDialog();
				}
			}
		}
	}
	
	/**
	 * Exit reports result -1; retry closes the dialog and sends a new check through
	 * requestVersionCheck.
	 */
	private void showErrorDialog() {
		final DefaultConfirmDialog dialog = new DefaultConfirmDialog(context);
		dialog.getMessageView().setText(context.getString(R.string.bbjc_errors_1000));
		dialog.getPositiveButton().setText("退出");
		dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resultCallback.onResult(37254, -1, null);
			}
		});
		dialog.getNegativeLayout().setVisibility(View.VISIBLE);
		dialog.getNegativeButton().setText("重试");
		dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				requestVersionCheck();
			}
		});
		dialog.show();
	}
	/**
	 * Only an exit button, reporting -1; an empty text falls back to the bbjc_tips_1000 resource.
	 */
	private void showTipDialog(String msg) {
		final DefaultConfirmDialog dialog = new DefaultConfirmDialog(context);
		dialog.getMessageView().setText(SWVerificationUtil.isEmpty(msg)?context.getText(R.string.bbjc_tips_1000):msg);
		dialog.getPositiveButton().setText("退出");
		dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resultCallback.onResult(37254, -1, null);
			}
		});
		dialog.show();
	}
	
	/**
	 * Any dialog still showing is closed first, so at most one update dialog is referenced at a
	 * time.
	 */
	private void showUpdateDialog() {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		updateDialog = new UpdateDialog(context, versionInfo);
		
		updateDialog.getUpdateButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				// Cleared in every button path so the null checks elsewhere see no live dialog.
				updateDialog = null;
				
				// isRunTask true queues a download with no listener. startUpdate returns false
				// only when there is no network, and in that case it has already shown the retry
				// dialog, so no result is reported.
				if (startUpdate(versionInfo, true)) {
					resultCallback.onResult(37254, 2, null);
				}
			}
		});
		updateDialog.getSkipButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
				
				// Skip and close both report result 2, the same code as a started background
				// update.
				resultCallback.onResult(37254, 2, null);
			}
		});
		updateDialog.getCloseImage().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
				
				resultCallback.onResult(37254, 2, null);
			}
		});
		
		updateDialog.show();
	}
	
	/**
	 * Before the update button is tapped, closing reports -3; after it, the close listener is
	 * replaced so closing also cancels the download.
	 */
	private void showProgressDialog() {
		updateDialog = new UpdateDialog(context, versionInfo);
		updateDialog.getUpdateButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				updateDialog.getProgressLayout().setVisibility(View.VISIBLE);
				updateDialog.getUpdateButton().setVisibility(View.GONE);
				
				// Replaces the close listener set below, which only applies before the download
				// starts.
				updateDialog.getCloseImage().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 取消所有下载任务
						DownloadManager downloadmanager = DownloadManager.getInstance();
						// cancel runs only when the manager holds tasks; 37254 is the task code
						// startUpdate gives each SWDownloadFileInfo.
						if (downloadmanager.tasks != null && downloadmanager.tasks.size() != 0) {
							downloadmanager.cancel(37254);
						}
						
						// 退出应用程序
						if (updateDialog != null && updateDialog.isShowing()) {
							updateDialog.dismiss();
						}
						updateDialog = null;
						resultCallback.onResult(37254, -3, null);
					}
				});
				
				// The return value is ignored: with no network startUpdate shows the retry dialog
				// itself, and when the APK is already present it closes this dialog and reports 3.
				startUpdate(versionInfo, false);
			}
		});
		updateDialog.getCloseImage().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 退出应用程序
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
				
				resultCallback.onResult(37254, -3, null);
			}
		});
		// Behaves like the close listener set after the download starts: cancel tasks, close,
		// report -3.
		updateDialog.getCancelButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DownloadManager downloadmanager = DownloadManager.getInstance();
				// 取消所有下载任务
				if (downloadmanager.tasks != null && downloadmanager.tasks.size() != 0) {
					downloadmanager.cancel(37254);
				}
				
				// 退出应用程序
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
				resultCallback.onResult(37254, -3, null);
			}
		});
		
		updateDialog.show();
	}
	
	/**
	 * Reached only from startUpdate when no network is available.
	 */
	private void showRetryDialog() {
		// 存在更新对话框，要解除绑定
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		final DefaultConfirmDialog dialog = new DefaultConfirmDialog(context);
		// Compares the string "0", while the reply handler parses isOptional as an int, so a value
		// such as "00" counts as optional there and forced here.
		if("0".equals(versionInfo.getIsOptional())){/* 非强制升级，显示忽略升级弹框 */
			dialog.getMessageView().setText(context.getText(R.string.bbjc_tips_1003));
			dialog.getPositiveButton().setText("重试");
			dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					// Retries the background download; if the network is still missing this dialog
					// is shown again.
					if (startUpdate(versionInfo, true)) {
						resultCallback.onResult(37254, 2, null);
					}
				}
			});
			dialog.getNegativeLayout().setVisibility(View.VISIBLE);
			dialog.getNegativeButton().setText("下次再说");
			dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					resultCallback.onResult(37254, 2, null);
				}
			});
		}else{/* 强制升级 */
			dialog.getMessageView().setText(context.getText(R.string.bbjc_tips_1002));
			dialog.getPositiveButton().setText("重试");
			dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Rebuilds the forced progress dialog, so the user must tap update again to
					// restart the download.
					showProgressDialog();
				}
			});
			dialog.getNegativeLayout().setVisibility(View.VISIBLE);
			dialog.getNegativeButton().setText("退出");
			dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Declining a forced retry reports -4, as exit does in
					// showDownloadFailedDialog.
					resultCallback.onResult(37254, -4, null);
				}
			});
		}
		dialog.show();
	}
	
	/**
	 * Shown for a failed forced download and for a failed patch merge.
	 */
	private void showDownloadFailedDialog() {
		final DefaultConfirmDialog dialog = new DefaultConfirmDialog(context);
		dialog.getMessageView().setText(context.getText(R.string.bbjc_tips_1001));
		dialog.getPositiveButton().setText("重试");
		dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog();
			}
		});
		dialog.getNegativeLayout().setVisibility(View.VISIBLE);
		dialog.getNegativeButton().setText("退出");
		dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resultCallback.onResult(37254, -4, null);
			}
		});
		dialog.show();
	}
	
	/**
	 * 根据版本号构造本地下载路径
	 * @param version	服务端返回最新版本号
	 * @param isPackage 服务端返回增量包格式
	 */
	private String buildApkPath(String version, String isPackage){
		// Example: version "3.2" with isPackage "0" gives ".../iComm_V3.2.patch"; any other
		// isPackage value, null included, gives ".../iComm_V3.2.apk".
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "iComm" + "_V" + version + ("0".equals(isPackage) ? ".patch" : ".apk");
	}
	
	/**
	 * 检查MD5码相同APK是否已经下载到本地
	 * @param version	服务端返回最新版本号
	 */
	private boolean isApkDownloaded(String version) {
		// The file counts as downloaded only if it exists and its MD5 equals the server MD5,
		// ignoring case. Any failure while hashing counts as not downloaded. The server MD5 is the
		// full package's, so the .apk file is checked (a merged patch is saved there too).
		boolean ret = false;
		File file = new File(buildApkPath(version, "1"));
		if (file.exists()) {
			try {
				String localMd5 = Md5Util.fileMd5(file);
				String serverMd5 = versionInfo.getMd5();
				ret = serverMd5.equalsIgnoreCase(localMd5);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * isRunTask true means a background download with no listener (optional update or retry);
	 * false means the forced dialog listens for progress. Returns true when the installer was
	 * launched or a download was queued.
	 */
	private boolean startUpdate(CheckVersionVo vo, boolean isRunTask) {
		// 对版本进行检测
		boolean ret = false;
		
		/* step.1 网络检测 */
		if (!NetworkUtil.isNetworkAvailable()) {/* 无网络 */
			// ret stays false, which callers read as "retry dialog already shown".
			showRetryDialog();
		}  else /* 如果存在相同的APK，且md5相等，则直接启动安装流程，如果不相同则下载 */if (isApkDownloaded(vo.getVersion())) {
			Logger.info("客户端已经存在");
			Intent _intent = new Intent(Intent.ACTION_VIEW);
			// The installer reads the package through the app's FileProvider: current Android
			// refuses file URIs to other apps and keeps this app's folder from them.
			_intent.setDataAndType(
					FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(buildApkPath(vo.getVersion(), "1"))),
					"application/vnd.android.package-archive");
			// startActivity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK. The read grant lets the installer open the package.
			_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The existing file is handed to the system installer directly, without ApkInstaller.
			context.startActivity(_intent);
			// The forced dialog ends as after a finished download: it closes and the install is
			// reported.
			if (!isRunTask) {
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
				resultCallback.onResult(37254, 3, null);
			}
			
			ret = true;
		} else {/* 启动下载过程 */
			SWDownloadFileInfo fileInfo = null;
			
			// The name ends in ".patch" only when hasIncPkg is "0", following buildApkPath.
			String apkPath = buildApkPath(vo.getVersion(), vo.getHasIncPkg());

			/* 优先检测是否增量更新包 */
			if("0".equals(vo.getHasIncPkg()) && !SWVerificationUtil.isEmpty(vo.getIncUrl()) && !SWVerificationUtil.isEmpty(vo.getIncMd5()) && !SWVerificationUtil.isEmpty(vo.getIncSize())){
				// The patch route needs hasIncPkg "0" and non-empty incUrl, incMd5 and incSize; if
				// any of these is missing the full package is downloaded.
				Logger.debug("增量更新下载");
				Logger.debug("下载地址：" + vo.getIncUrl());
				//增量更新下载
				fileInfo = new SWDownloadFileInfo(
						37254,
						vo.getIncUrl(),
						apkPath,
						"We社区商家",
						R.drawable.bbjc_notification_icon,
						2,
						vo.getIncMd5(),
						vo.getVersion());//此处设置的md5为增量包md5码
				fileInfo.nativePackageMd5 = vo.getMd5();//原生APK安装包md5码，以供合成APK安装包
			}else{
				/* 安装包下载 */
				Logger.debug("安装包下载");
				Logger.debug("下载地址：" + vo.getUrl());
				// Install type 0 and the full-package MD5 are set, so the STATUS_DONE branch
				// installs the file without merging.
				fileInfo = new SWDownloadFileInfo(
						37254,
						vo.getUrl(),
						apkPath,
						"We社区商家",
						R.drawable.bbjc_notification_icon,
						0,
						vo.getMd5(),
						vo.getVersion());
			}
			
			// The task gets the application context, not the possibly short-lived context held
			// here.
			DownloadTask downloadTask = new DownloadTask(isRunTask,
					fileInfo, context.getApplicationContext());
			if (!isRunTask) {
				downloadTask.setListener(this);
			}
			// ret true means the task was queued, not that it finished.
			DownloadManager.getInstance().addTask(downloadTask);
			ret = true;
		}
		return ret;
	}
	@Override
	public void onDownloadStatus(int status, int progress, int taskCode, SWDownloadFileInfo fileInfo) {
		// 转交主线程处理下载状态
		if (handler == null) {
			// Created lazily so status is still delivered if a download reports before any check
			// request made a handler.
			handler = new CheckVersionHandler(this);
		}
		Message msg = Message.obtain();
		// Posting through the handler moves the dialog updates onto the handler's thread.
		msg.what = 37512;
		if (status == DownloadListener.STATUS_DONE) {
			msg.obj = fileInfo;
		}
		msg.arg1 = status;
		msg.arg2 = progress;
		handler.sendMessage(msg);
	}
	

}
