/*
 * Request parameter for fetching one product's details by its product id.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商品详情请求
 */
public class GoodDetailsParam extends SysReqParam {
    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
