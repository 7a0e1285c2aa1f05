/*
 * Request parameter that adds to SysReqParam a list of GoodSortParam entries; the setter stores
 * the given list reference as it is.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

import java.util.List;

public class GoodListSortParam extends SysReqParam {
    private List<GoodSortParam> sortList;

    public List<GoodSortParam> getSortList() {
        return sortList;
    }

    public void setSortList(List<GoodSortParam> sortList) {
        this.sortList = sortList;
    }
}
