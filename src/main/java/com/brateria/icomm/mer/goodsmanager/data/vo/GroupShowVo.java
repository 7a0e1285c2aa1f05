/*
 * One selectable group: its id and name, read-only, with no products attached.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 供选择的一个商品分组
 */
public class GroupShowVo extends SysResVo {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
