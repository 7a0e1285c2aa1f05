/*
 * One page of a day's orders; total counts the whole day, not just this page.
 */
package com.brateria.icomm.mer.businesssummary.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 日账单明细：records 为当前页订单，total 为当天订单总数
 */
public class DayCountVo extends SysResVo {
	private List<OrderVo> records;
	private int total;

	public List<OrderVo> getRecords() {
		return records;
	}

	public int getTotal() {
		return total;
	}
}
