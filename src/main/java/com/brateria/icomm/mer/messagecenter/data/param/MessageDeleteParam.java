/*
 * Requests deletion of one message by its int id, as read from MessageVo.getId.
 */
package com.brateria.icomm.mer.messagecenter.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 删除消息请求参数
 */
public class MessageDeleteParam extends SysReqParam {

	/**
	 * 消息ID
	 */
	private int messageId;

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

}
