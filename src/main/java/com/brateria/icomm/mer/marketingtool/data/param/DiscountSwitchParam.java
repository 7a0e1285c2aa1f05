/*
 * Turns discount payment on or off for one merchant. The switch is a plain int, written as given.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 折扣支付开关切换参数
 */
public class DiscountSwitchParam extends SysReqParam {

	private Long merchantId;

	private int discountPaySwitch;

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public void setDiscountPaySwitch(int discountPaySwitch) {
		this.discountPaySwitch = discountPaySwitch;
	}
}
