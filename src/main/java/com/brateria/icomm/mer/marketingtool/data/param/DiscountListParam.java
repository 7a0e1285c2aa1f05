/*
 * Requests the discount list of one merchant. merchantId is a Long, so it can stay null.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 折扣列表查询参数
 */
public class DiscountListParam extends SysReqParam {

	private Long merchantId;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
}
