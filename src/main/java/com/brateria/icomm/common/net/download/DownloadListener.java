package com.brateria.icomm.common.net.download;

import com.brateria.icomm.common.net.download.data.SWDownloadFileInfo;

/**
 * 下载状态监听，在下载线程中回调
 */
public interface DownloadListener {

	/** 开始下载 */
	int STATUS_START = 9931017;

	/** 下载进度 */
	int STATUS_PROGRESS = 9931027;

	/** 下载失败 */
	int STATUS_FAILED = 9931026;

	/** 下载完成 */
	int STATUS_DONE = 9931024;

	/**
	 * @param status   状态，见上面的常量
	 * @param progress 已下载的百分比 0-100
	 * @param taskCode 下载任务标识
	 * @param fileInfo 下载文件信息
	 */
	void onDownloadStatus(int status, int progress, int taskCode, SWDownloadFileInfo fileInfo);
}
