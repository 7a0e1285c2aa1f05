/*
 * Holds one page of red packet activities plus the overall count. records is filled from outside.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 红包活动列表：records 为当前页，total 为总数
 */
public class RedPacketListVo extends SysResVo {
	private List<RedPacketInfoVo> records;
	private int total;

	public List<RedPacketInfoVo> getRecords() {
		return records;
	}

	public int getTotal() {
		return total;
	}
}
