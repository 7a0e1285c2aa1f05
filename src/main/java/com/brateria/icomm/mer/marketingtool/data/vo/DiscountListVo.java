/*
 * Response listing discounts. records is filled from outside, and no setters exist.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 折扣列表
 */
public class DiscountListVo extends SysResVo {
	private List<DiscountVo> records;

	public List<DiscountVo> getRecords() {
		return records;
	}
}
