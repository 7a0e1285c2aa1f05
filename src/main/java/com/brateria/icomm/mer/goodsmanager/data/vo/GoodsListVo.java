/*
 * Response carrying every group of the merchant, each with its own product list. It has no
 * setters, so records is filled from outside.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.ArrayList;

/**
 * 商品分组列表（含各组商品）
 */
public class GoodsListVo extends SysResVo {
    private ArrayList<GroupListVo> records;

    public ArrayList<GroupListVo> getRecords() {
        return records;
    }
}
