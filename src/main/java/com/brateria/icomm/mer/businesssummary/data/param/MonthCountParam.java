/*
 * Request parameter for a month's business statistics, carrying only the yyyyMM month.
 */
package com.brateria.icomm.mer.businesssummary.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 月度营业统计参数
 */
public class MonthCountParam extends SysReqParam {

	/**
	 * 月份，yyyyMM
	 */
	private String date;

	public void setDate(String date) {
		this.date = date;
	}
}
