/*
 * Generic wrapper whose single field becomes the "entity" key when Gson serialises it.
 */
package com.brateria.icomm.common.data.param;

/**
 * 请求体：{"entity": 请求参数}
 */
public class SysEntityParam<T> {

	private T entity;

	public SysEntityParam(T entity) {
		this.entity = entity;
	}
}
