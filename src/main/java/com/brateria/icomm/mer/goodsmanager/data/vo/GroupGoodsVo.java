/*
 * Response listing the products of a single group. records has no setter and is filled from
 * outside.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 一个分组下的商品列表
 */
public class GroupGoodsVo extends SysResVo {
    private List<GoodsVo> records;

    public List<GoodsVo> getRecords() {
        return records;
    }
}
