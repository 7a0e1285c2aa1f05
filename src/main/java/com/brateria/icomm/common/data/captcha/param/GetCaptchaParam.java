/*
 * Request body that asks for an SMS verification code for a phone number and a business type.
 */
package com.brateria.icomm.common.data.captcha.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 获取短信验证码请求参数
 */
public class GetCaptchaParam extends SysReqParam {

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 业务类型：6 登录，7 开店申请
	 */
	private String bizType;


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	/**
	 * The numeric codes are passed as strings, for example "6".
	 */
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

}
