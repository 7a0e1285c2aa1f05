/*
 * Response value holding a list of CategoryVo records alongside whatever SysResPageVo carries;
 * records stays null until setRecords is called.
 */
package com.brateria.icomm.mer.openshopfor.data.vo;

import com.brateria.icomm.common.data.vo.SysResPageVo;

import java.util.List;

/** 
* @ClassName: CategoryListVo 
* @Description: 经营范围列表返回类
* 
*/
public class CategoryListVo extends SysResPageVo {
    private List<CategoryVo> records;

    public List<CategoryVo> getRecords() {
        return records;
    }

    public void setRecords(List<CategoryVo> records) {
        this.records = records;
    }
}
