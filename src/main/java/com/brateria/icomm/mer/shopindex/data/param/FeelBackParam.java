/*
 * Carries the feedback text and the sender's contact details for a feedback request. Both fields
 * are set only, with no getters.
 */
package com.brateria.icomm.mer.shopindex.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 意见反馈请求参数
 */
public class FeelBackParam extends SysReqParam {

	/**
	 * 意见和建议
	 */
	private String content;

	/**
	 * 联系方式
	 */
	private String contact;


	public void setContent(String content) {
		this.content = content;
	}


	public void setContact(String contact) {
		this.contact = contact;
	}

}
