/*
 * Response listing the available marketing tools. records is filled from outside.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 营销工具列表
 */
public class MarketingToolListVo extends SysResVo {
	private List<MarketingToolVo> records;

	public List<MarketingToolVo> getRecords() {
		return records;
	}
}
