/*
 * Request parameter that adds to SysReqParam a list of GroupSortParam entries; the setter stores
 * the given list reference as it is.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

import java.util.List;

public class GroupListSortParam extends SysReqParam {
    private List<GroupSortParam> sortList;

    public List<GroupSortParam> getSortList() {
        return sortList;
    }

    public void setSortList(List<GroupSortParam> sortList) {
        this.sortList = sortList;
    }
}
