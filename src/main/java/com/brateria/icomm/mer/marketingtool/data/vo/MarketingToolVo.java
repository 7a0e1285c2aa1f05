/*
 * Holds one marketing tool: a numeric type and its display name, read-only.
 */
package com.brateria.icomm.mer.marketingtool.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 营销工具：type 为折扣类型
 */
public class MarketingToolVo extends SysResVo {
	private int type;
	private String name;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
