/*
 * Plain holder for one download job: task code, source URL, save path, notification title and
 * icon, install type, md5 and version. Fields are public and mutable, and the constructor fills
 * all of them except nativePackageMd5, which stays null until it is assigned directly.
 */
package com.brateria.icomm.common.net.download.data;

/**
 * 下载文件信息
 */
public class SWDownloadFileInfo {

	/** 下载任务标识 */
	public int taskCode;

	/** 下载地址 */
	public String url;

	/** 本地保存路径 */
	public String fileCreatePath;

	/** 通知栏标题 */
	public String title;

	/** 通知栏图标 */
	public int iconRes;

	/** 安装方式：0 安装包，2 增量包（合成后安装） */
	public int installType;

	/** 下载文件的md5码 */
	public String md5;

	/** 版本号 */
	public String version;

	/** 增量包时，合成后安装包的md5码 */
	public String nativePackageMd5;

	public SWDownloadFileInfo(int taskCode, String url, String fileCreatePath, String title, int iconRes,
			int installType, String md5, String version) {
		this.taskCode = taskCode;
		this.url = url;
		this.fileCreatePath = fileCreatePath;
		this.title = title;
		this.iconRes = iconRes;
		this.installType = installType;
		this.md5 = md5;
		this.version = version;
	}
}
