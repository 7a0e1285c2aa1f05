/*
 * Holds one group's new position for a reorder request. The fields are set through setters and are
 * never read back here.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 分组排序的一项：sort 为分组在列表中的位置，从 0 开始
 */
public class GroupSortParam extends SysReqParam {
    private String groupId;
    private int sort;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
