/*
 * One class serves three group requests. Each request sets only the fields its comment lists, and
 * the others stay null. merchantId is a Long, so it too can be left unset.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 分组请求：查询分组商品（groupId、source），修改分组名（merchantId、groupId、groupName），删除分组（groupId）
 */
public class GroupGoodsParam extends SysReqParam {
    private String groupId;
    private String source;
    private Long merchantId;
    private String groupName;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
