/*
 * Holds one message list row. It uses Serializable rather than Parcelable and declares no
 * serialVersionUID, so the default computed one applies.
 */
package com.brateria.icomm.mer.messagecenter.data.vo;

import java.io.Serializable;

/**
 * 消息列表中的一条消息
 */
public class MessageVo implements Serializable {

	/**
	 * 消息ID
	 */
	private int id;

	/**
	 * 状态：0 未读，1 已读
	 */
	private int status;

	/**
	 * 类型：2 交易提醒，3 清算通知，4 审核通知
	 */
	private int type;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 创建时间
	 */
	private String createTime;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

}
