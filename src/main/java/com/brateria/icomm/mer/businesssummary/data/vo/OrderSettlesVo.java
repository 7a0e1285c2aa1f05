/*
 * Carries settlement details for an activity and a gift card: the settlement amount and prime cost
 * as strings, plus a free-text comment. Like the other value object here it extends the shared
 * response type and has only plain accessors.
 */
package com.brateria.icomm.mer.businesssummary.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class OrderSettlesVo extends SysResVo {
	
	private String activityId;
	private String giftcardId;
	/**
	 * Both amounts are held as text, so no arithmetic is done on them here.
	 */
	private String settleAmtName;
	private String primeCostName;
	private String settleComment;
	
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getGiftcardId() {
		return giftcardId;
	}
	public void setGiftcardId(String giftcardId) {
		this.giftcardId = giftcardId;
	}
	public String getSettleAmtName() {
		return settleAmtName;
	}
	public void setSettleAmtName(String settleAmtName) {
		this.settleAmtName = settleAmtName;
	}
	public String getPrimeCostName() {
		return primeCostName;
	}
	public void setPrimeCostName(String primeCostName) {
		this.primeCostName = primeCostName;
	}
	public String getSettleComment() {
		return settleComment;
	}
	public void setSettleComment(String settleComment) {
		this.settleComment = settleComment;
	}	

}
