/*
 * Request parameter naming the discount to delete, alongside whatever common request fields
 * SysReqParam carries.
 */
package com.brateria.icomm.mer.marketingtool.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

public class DiscountDeleteParam extends SysReqParam {
	
	private String discountId;

	public String getDiscountId() {
		return discountId;
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	
	
}
