/*
 * Response value that adds to SysResVo a records list of GoodsDescribeMessage entries; the getter
 * and setter pass the list reference through unchanged, and it stays null until set.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;

import java.util.List;

public class GoodsDescribeListVo extends SysResVo{
    private List<GoodsDescribeMessage> records;

    public List<GoodsDescribeMessage> getRecords() {
        return records;
    }

    public void setRecords(List<GoodsDescribeMessage> records) {
        this.records = records;
    }
}
