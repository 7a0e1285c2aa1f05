/*
 * Requests one page of messages, with page and size setting the paging.
 */
package com.brateria.icomm.mer.messagecenter.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 消息列表请求参数
 */
public class MessageListParam extends SysReqParam {

	/**
	 * 页码，从1开始
	 */
	private int page;

	/**
	 * 每页条数
	 */
	private int size;

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
