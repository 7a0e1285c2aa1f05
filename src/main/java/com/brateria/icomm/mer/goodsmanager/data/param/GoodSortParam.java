/*
 * Holds one product's new position for a reorder request. The fields have setters but no getters,
 * so nothing in this class reads them back.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商品排序的一项：sort 为商品在列表中的位置，从 0 开始
 */
public class GoodSortParam extends SysReqParam {
    private String productId;
    private int sort;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
