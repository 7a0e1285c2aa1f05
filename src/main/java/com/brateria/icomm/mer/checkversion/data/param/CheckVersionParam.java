/*
 * Version-check request that carries the md5 of the installed package on top of the base request
 * fields.
 */
package com.brateria.icomm.mer.checkversion.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 版本检测请求参数
 */
public class CheckVersionParam extends SysReqParam {

	/**
	 * 当前安装包的md5码
	 */
	private String md5;

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
