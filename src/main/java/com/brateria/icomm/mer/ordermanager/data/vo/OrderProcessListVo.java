/*
 * One processing step of an order: when it happened and the display name of the status it reached.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 订单处理记录
 */
public class OrderProcessListVo extends SysResVo {
	private String time;
	private String statusName;

	public String getTime() {
		return time;
	}

	public String getStatusName() {
		return statusName;
	}
}
