/*
 * Request parameters for one day's order details: the day, plus page and size for paging. Fields
 * can only be written here.
 */
package com.brateria.icomm.mer.businesssummary.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 日账单明细参数
 */
public class DayCountParam extends SysReqParam {

	/**
	 * 日期，yyyyMMdd
	 */
	private String date;
	private int page;
	private int size;

	public void setDate(String date) {
		this.date = date;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
