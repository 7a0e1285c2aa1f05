/*
 * Requests the grouped product list of one merchant. status is a nullable String rather than an
 * int, so it can be left unset, and the comment above maps an unset status to all products.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商品分组列表请求：source 固定 "merchant"，status 不传为全部，"0" 已上架，"1" 未上架
 */
public class GoodsListParam extends SysReqParam {
    private String source;
    private Long merchantId;
    private String status;

    public void setSource(String source) {
        this.source = source;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
