/*
 * Holds one discount as returned by the server. It is read-only. value1Yuan arrives as a double,
 * while DiscountInfoChangeParam sends the value as a String.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 折扣
 */
public class DiscountVo extends SysResVo {
	private String discountId;
	private String name;
	/**
	 * 折扣值，如0.8
	 */
	private double value1Yuan;
	/**
	 * The start and end dates are kept as raw strings and are not parsed here.
	 */
	private String validStartTime;
	private String validEndTime;
	/**
	 * 0进行中，1未开始，2已结束
	 */
	private int status;

	public String getDiscountId() {
		return discountId;
	}

	public String getName() {
		return name;
	}

	public double getValue1Yuan() {
		return value1Yuan;
	}

	public String getValidStartTime() {
		return validStartTime;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public int getStatus() {
		return status;
	}
}
