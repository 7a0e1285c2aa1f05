/*
 * Holds a new discount's type, name, value and validity range. The value and both dates go as
 * pre-formatted strings, so the caller is responsible for the ranges and formats noted below.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 新建折扣参数
 */
public class DiscountInfoChangeParam extends SysReqParam {

	private int type;
	private String name;
	/**
	 * 折扣值，0.1-0.99
	 */
	private String value1;
	/**
	 * 开始、结束日期，yyyy-M-d
	 */
	private String validStartTime;
	/**
	 * Same format as validStartTime.
	 */
	private String validEndTime;

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public void setValidStartTime(String validStartTime) {
		this.validStartTime = validStartTime;
	}

	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}
}
