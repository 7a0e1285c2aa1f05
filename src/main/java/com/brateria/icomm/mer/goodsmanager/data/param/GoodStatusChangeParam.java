/*
 * Holds the status to apply to one product. One int covers both listing state and deletion, so the
 * value sent must be one of the three codes above.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商品上下架或删除：status 0 上架，1 下架，-1 删除
 */
public class GoodStatusChangeParam extends SysReqParam {
    private String productId;
    private int status;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
