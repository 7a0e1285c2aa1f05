/*
 * Holds one page of red packet claims. For example, total 45 with page size 20 gives 3 pages, the
 * last holding 5.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 红包领用明细分页：count 为本页条数，total 为总条数
 */
public class RedPacketDetailListVo extends SysResVo {
	private int count;
	private int total;
	private List<RedPacketInfoDetailVo> records;

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public List<RedPacketInfoDetailVo> getRecords() {
		return records;
	}
}
