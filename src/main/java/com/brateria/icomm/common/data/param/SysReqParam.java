/*
 * Base request parameter that holds a token id and a user id.
 */
package com.brateria.icomm.common.data.param;

import com.brateria.icomm.common.environment.AppConfig;

public class SysReqParam {
	public String getTokenID() {
		// Each read increments the shared AppConfig.tokenId and overwrites the field, so starting
		// from 5 the first read yields "6" and the next "7".
		tokenID = "" + (++AppConfig.tokenId);
		return tokenID;
	}// token ID

	public Long getUserId() {
		return userId;
	}// id of user

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setTokenID(String tokenId) {
		this.tokenID = tokenId;
	}

	private String tokenID;// token ID

	private Long userId;
}
