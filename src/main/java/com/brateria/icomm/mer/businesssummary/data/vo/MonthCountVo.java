/*
 * Read-only statistics for one day of a month: order and revoked-order counts and an amount
 * already formatted as text, keyed by the yyyyMMdd day.
 */
package com.brateria.icomm.mer.businesssummary.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 月度统计中的一天
 */
public class MonthCountVo extends SysResVo {
	/**
	 * 日期，yyyyMMdd
	 */
	private String day;
	private int orderCount;
	private int revokeOrderCount;
	private String orderAmountDayCountName;

	public String getDay() {
		return day;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getRevokeOrderCount() {
		return revokeOrderCount;
	}

	public String getOrderAmountDayCountName() {
		return orderAmountDayCountName;
	}
}
