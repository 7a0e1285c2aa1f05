/*
 * Version-check response holding flags and data for both a full package and an incremental patch.
 * Every value, flags and sizes included, is kept as a string, so a flag must be compared as text,
 * for example hasIncPkg against 0, not as a number. The getters only expose the stored fields and
 * apply no defaults.
 */
package com.brateria.icomm.mer.checkversion.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 版本检测返回数据
 */
public class CheckVersionVo extends SysResVo {

	/**
	 * 是否有新版本：空或0 无
	 */
	private String update;

	/**
	 * 是否可选更新：0 可选，其他 强制
	 */
	private String isOptional;

	/**
	 * 是否有增量包：0 有
	 */
	private String hasIncPkg;

	/**
	 * 增量包下载地址
	 */
	private String incUrl;

	/**
	 * 增量包md5码
	 */
	private String incMd5;

	/**
	 * 增量包大小（M）
	 */
	private String incSize;

	/**
	 * 安装包下载地址
	 */
	private String url;

	/**
	 * 安装包md5码
	 */
	private String md5;

	/**
	 * 新版本号
	 */
	private String version;

	/**
	 * 安装包大小（M）
	 */
	private String size;

	/**
	 * 更新内容
	 */
	private String description;

	public String getUpdate() {
		return update;
	}

	public String getIsOptional() {
		return isOptional;
	}

	public String getHasIncPkg() {
		return hasIncPkg;
	}

	public String getIncUrl() {
		return incUrl;
	}

	public String getIncMd5() {
		return incMd5;
	}

	public String getIncSize() {
		return incSize;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getDescription() {
		return description;
	}

}
