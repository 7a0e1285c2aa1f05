/*
 * Response listing groups to choose from, holding only ids and names. records is filled from
 * outside.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 供选择的商品分组列表（只有分组 id 和名称）
 */
public class GroupShowListVo extends SysResVo {
    private List<GroupShowVo> records;

    public List<GroupShowVo> getRecords() {
        return records;
    }
}
