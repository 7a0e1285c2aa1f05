/*
 * Requests one message's details by its int id, as read from MessageVo.getId.
 */
package com.brateria.icomm.mer.messagecenter.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 消息详情（标记已读）请求参数
 */
public class MessageDetailsParam extends SysReqParam {

	/**
	 * 消息ID
	 */
	private int messageId;

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

}
