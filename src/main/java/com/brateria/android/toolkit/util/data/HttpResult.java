/*
 * Mutable holder for one API request. The caller fills what, handler, path and params, and
 * success, code and result are filled in from the reply.
 */
package com.brateria.android.toolkit.util.data;

import android.os.Handler;

/**
 * 一次接口请求：请求参数与返回结果
 */
public class HttpResult {

	public int what;

	public Handler handler;

	public String path;

	public String params;

	public boolean showProgress = true;

	public boolean cancelable = true;

	public boolean needCallback = true;

	public boolean success;

	public String code;

	/** 成功时为返回的 entity，失败时为错误信息 */
	public Object result;

	public HttpResult(int what, Handler handler) {
		this.what = what;
		this.handler = handler;
	}
}
