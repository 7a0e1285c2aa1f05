/*
 * Holds one node of a business category tree, with its children nested as the same type, so the
 * tree can be walked recursively from any node.
 */
package com.brateria.icomm.mer.openshopfor.data.vo;

import java.util.List;

/**
 * 经营类别：subCategoryList 为 null 时是可选择的末级类别
 */
public class CategoryVo {

    private String categoryId;// 类别ID
    private String name;// 类别名称
    private List<CategoryVo> subCategoryList;// 子类别

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public List<CategoryVo> getSubCategoryList() {
        return subCategoryList;
    }
}
