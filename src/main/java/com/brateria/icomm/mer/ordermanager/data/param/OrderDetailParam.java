package com.brateria.icomm.mer.ordermanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 订单详情查询参数
 */
public class OrderDetailParam extends SysReqParam {

	private Long merchantId;
	private String orderId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
