/*
 * Holds one page of messages plus the overall count. For example, page 2 with size 10 and total 25
 * means more remain, since 20 < 25.
 */
package com.brateria.icomm.mer.messagecenter.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 消息列表返回数据
 */
public class MessageListVo extends SysResVo {

	/**
	 * 当前页的消息
	 */
	private List<MessageVo> records;

	/**
	 * 消息总数
	 */
	private int total;

	public List<MessageVo> getRecords() {
		return records;
	}

	public int getTotal() {
		return total;
	}

}
