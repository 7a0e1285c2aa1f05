/*
 * One page of orders. total counts every matching order, so it can exceed the number of records.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 订单列表：records 为当前页订单，total 为订单总数
 */
public class OrderListVo extends SysResVo {
	private List<OrderVo> records;
	private int total;

	public List<OrderVo> getRecords() {
		return records;
	}

	public int getTotal() {
		return total;
	}
}
