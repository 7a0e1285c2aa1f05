/*
 * Login request pairing a mobile number with its SMS code. Both fields are write-only here and
 * have no getters.
 */
package com.brateria.icomm.mer.login.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 登录请求参数
 */
public class LoginParam extends SysReqParam {

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 短信验证码
	 */
	private String captcha;


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

}
