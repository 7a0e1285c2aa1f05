/*
 * Request parameters for a merchant announcement, carrying an apply type and the announcement text
 * on top of the fields inherited from SysReqParam.
 */
package com.brateria.icomm.mer.shopindex.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商户公告请求参数
 */
public class ShopAnnouncementParam extends SysReqParam {

	/**
	 * 申请类型
	 */
	private int applyType;

	/**
	 * 公告内容
	 */
	private String detail;

	public int getApplyType() {
		return applyType;
	}

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
