/*
 * Carries the result of uploading shop-opening licence pictures: a code and a message beside the
 * list of stored pictures. toString prints all three for logging.
 */
package com.brateria.icomm.mer.openshopfor.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 开店证照上传返回：entity 列出每张上传成功的图片
 */
public class OpenShopPicListVo extends SysResVo {

    private String code;
    private String message;
    private List<OpenShopPicVo> entity;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OpenShopPicVo> getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        // The entity list prints through each OpenShopPicVo's own toString.
        return "OpenShopPicListVo{code=" + code + ", message=" + message + ", entity=" + entity + "}";
    }
}
