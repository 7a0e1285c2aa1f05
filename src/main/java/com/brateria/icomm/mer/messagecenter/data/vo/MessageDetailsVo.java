/*
 * Holds the details of one message. type tells which of the fields below to read: referenceId or
 * the nested auditMessageDetail.
 */
package com.brateria.icomm.mer.messagecenter.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 消息详情返回数据
 */
public class MessageDetailsVo extends SysResVo {

	/**
	 * 类型：2 交易提醒，3 清算通知，4 审核通知
	 */
	private int type;

	/**
	 * 引用ID，交易提醒时为订单编号
	 */
	private String referenceId;

	/**
	 * 审核通知详情
	 */
	private AuditMessageDetailVo auditMessageDetail;

	public int getType() {
		return type;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public AuditMessageDetailVo getAuditMessageDetail() {
		return auditMessageDetail;
	}

}
