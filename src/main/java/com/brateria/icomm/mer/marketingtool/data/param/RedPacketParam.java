/*
 * Requests one page of red packet activities for one state, chosen by activityType, with page and
 * size setting the paging.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 红包活动列表参数
 */
public class RedPacketParam extends SysReqParam {

	/**
	 * 0进行中，1未开始，2已结束
	 */
	private int activityType;
	private int page;
	private int size;

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
