/*
 * Holds one day's claim count. statDate is a String holding milliseconds, so it must be parsed to
 * a long before it is formatted as a date.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 某日的红包领用数
 */
public class RedPacketInfoDetailVo extends SysResVo {
	/**
	 * 日期，毫秒时间戳
	 */
	private String statDate;
	private int used;

	public String getStatDate() {
		return statDate;
	}

	public int getUsed() {
		return used;
	}
}
