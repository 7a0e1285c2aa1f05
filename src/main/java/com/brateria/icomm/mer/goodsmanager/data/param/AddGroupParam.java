/*
 * Request parameter for adding a goods group, holding only the group name.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 添加商品分组
 */
public class AddGroupParam extends SysReqParam {
    private String groupName;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
