/*
 * Reply to an image upload. entity should only be read after getCode matches the success value
 * above, because it lists files in upload order only in that case.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 图片上传的整个回复：code 为 "000000" 时 entity 按上传顺序列出各文件
 */
public class GoodsPicListVo extends SysResVo {
    private String code;
    private String message;
    private List<GoodsPicVo> entity;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<GoodsPicVo> getEntity() {
        return entity;
    }
}
