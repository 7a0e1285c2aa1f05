/*
 * Holds one red packet activity and batch, as listed. The amounts come as display strings, and the
 * threshold comes in fen.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 红包活动
 */
public class RedPacketInfoVo extends SysResVo {
	private int activityId;
	private String activityName;
	private int batchId;
	private String batchName;
	/**
	 * 为1时不能查看领用明细
	 */
	private int display;
	/**
	 * 满减条件，单位分
	 */
	private String ruleParam;
	private String giftcardAmtName;
	private String settleAmtName;
	/**
	 * 开始、结束时间，yyyy-MM-dd开头
	 */
	private String activityStart;
	private String activityEnd;

	public int getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getBatchId() {
		return batchId;
	}

	public String getBatchName() {
		return batchName;
	}

	public int getDisplay() {
		return display;
	}

	public String getRuleParam() {
		return ruleParam;
	}

	public String getGiftcardAmtName() {
		return giftcardAmtName;
	}

	public String getSettleAmtName() {
		return settleAmtName;
	}

	public String getActivityStart() {
		return activityStart;
	}

	public String getActivityEnd() {
		return activityEnd;
	}
}
