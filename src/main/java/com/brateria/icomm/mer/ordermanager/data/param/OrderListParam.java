/*
 * Holds the filters and paging for an order list query, and it has only setters. The order detail
 * screen sets the merchant, the order ID, page 1 and size 1 to fetch one order.
 */
package com.brateria.icomm.mer.ordermanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 订单列表查询参数
 */
public class OrderListParam extends SysReqParam {

	/**
	 * Boxed, so it can stay null, unlike page and size.
	 */
	private Long merchantId;
	/**
	 * 订单类型：空为全部，"0"到店，"1"外送
	 */
	private String businessType;
	/**
	 * 订单状态：空为全部
	 */
	private String status;
	private String orderId;
	/**
	 * 搜索关键词
	 */
	private String keyword;
	/**
	 * "1"当日订单，"0"历史订单
	 */
	private String queryHistoryFalg;
	/**
	 * page and size stay 0 unless set.
	 */
	private int page;
	private int size;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setQueryHistoryFalg(String queryHistoryFalg) {
		this.queryHistoryFalg = queryHistoryFalg;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
