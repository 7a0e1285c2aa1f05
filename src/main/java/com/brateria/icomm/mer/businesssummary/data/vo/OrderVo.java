/*
 * Read-only order row within a bill detail page: id, pay time, payment mode and status names, and
 * amounts held as display strings. The getters return fields as stored, with no formatting.
 */
package com.brateria.icomm.mer.businesssummary.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细中的订单
 */
public class OrderVo extends SysResVo {
	private String orderId;
	private String payTime;
	private String payModeName;
	private String strikeAmountName;
	private String settleAmountName;
	private String statusName;
	/**
	 * 实付金额，为空时不显示
	 */
	private String payAmountName;
	/**
	 * 平台补贴，没有时为空列表
	 */
	private List<OrderSettlesVo> orderSettles = new ArrayList<OrderSettlesVo>();

	public String getOrderId() {
		return orderId;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPayModeName() {
		return payModeName;
	}

	public String getStrikeAmountName() {
		return strikeAmountName;
	}

	public String getSettleAmountName() {
		return settleAmountName;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getPayAmountName() {
		return payAmountName;
	}

	/**
	 * Initialised to an empty list, so an instance that never receives data returns an empty list
	 * rather than null.
	 */
	public List<OrderSettlesVo> getOrderSettles() {
		return orderSettles;
	}
}
