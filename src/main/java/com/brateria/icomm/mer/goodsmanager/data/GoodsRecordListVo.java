/*
 * Read-only list of goods records, each a map from field name to string value.
 */
package com.brateria.icomm.mer.goodsmanager.data;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.HashMap;
import java.util.List;

/**
 * 本地保存的商品记录，每条为字段名到值的表
 */
public class GoodsRecordListVo extends SysResVo {
    private List<HashMap<String, String>> records;

    public List<HashMap<String, String>> getRecords() {
        return records;
    }
}
