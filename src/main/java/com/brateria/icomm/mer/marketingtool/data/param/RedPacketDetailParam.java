/*
 * Requests one page of the claim details of a red packet batch. activityId and batchId are ints,
 * matching the ids in RedPacketInfoVo.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 红包领用明细参数
 */
public class RedPacketDetailParam extends SysReqParam {

	private int activityId;
	private int batchId;
	private int page;
	private int size;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setBatchId(int batchId) {
		this.batchId = batchId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
