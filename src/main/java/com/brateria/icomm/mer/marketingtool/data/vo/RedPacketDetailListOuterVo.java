/*
 * Wraps the paged claim details together with a separate overall claim count, sum.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 红包领用明细：giftcardUsedList 为分页明细，sum 为领用总数
 */
public class RedPacketDetailListOuterVo extends SysResVo {
	private RedPacketDetailListVo giftcardUsedList;
	private int sum;

	public RedPacketDetailListVo getGiftcardUsedList() {
		return giftcardUsedList;
	}

	public int getSum() {
		return sum;
	}
}
