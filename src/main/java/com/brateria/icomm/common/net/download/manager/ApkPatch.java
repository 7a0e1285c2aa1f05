package com.brateria.icomm.common.net.download.manager;

/**
 * 增量包合成，native 实现在 libAPKPatch（由 ICommApplication 加载）
 */
public class ApkPatch {

	/**
	 * 用增量包和旧安装包合成新安装包
	 *
	 * @param oldApkPath 当前安装包路径
	 * @param newApkPath 合成后的安装包路径
	 * @param patchPath  增量包路径
	 * @return 0 成功，其他 失败
	 */
	public static native int patch(String oldApkPath, String newApkPath, String patchPath);
}
