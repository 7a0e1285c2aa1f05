/*
 * Base for paged replies; total is filled only by deserialisation because there is no setter.
 */
package com.brateria.icomm.common.data.vo;

/**
 * 分页返回数据基类：total 为记录总数
 */
public class SysResPageVo extends SysResVo {

	private long total;

	public long getTotal() {
		return total;
	}
}
