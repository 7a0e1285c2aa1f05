/*
 * One red packet used on an order: its batch name and the display text for its amount.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 订单使用的红包
 */
public class GiftCardsVo extends SysResVo {
	private String batchName;
	private String giftcardAmtName;

	public String getBatchName() {
		return batchName;
	}

	public String getGiftcardAmtName() {
		return giftcardAmtName;
	}
}
