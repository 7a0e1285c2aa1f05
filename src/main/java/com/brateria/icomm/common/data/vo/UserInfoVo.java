/*
 * Logged-in user data, filled by deserialisation and read-only from Java.
 */
package com.brateria.icomm.common.data.vo;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfoVo extends SysResVo implements Serializable {

	/**
	 * Boxed, so a missing id reads as null, not 0.
	 */
	private Long userId;

	private Long merchantId;

	private String accessToken;

	public Long getUserId() {
		return userId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
