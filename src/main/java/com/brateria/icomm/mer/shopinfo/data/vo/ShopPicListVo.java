/*
 * Holds the parsed reply to the shop photo upload. ResultHandler branches on its code and message,
 * and commitShopPics joins each entity's stored URL.
 */
package com.brateria.icomm.mer.shopinfo.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 店铺照片上传返回：entity 按上传顺序列出每张照片
 */
public class ShopPicListVo extends SysResVo {

    private String code;
    private String message;
    private List<ShopPicVo> entity;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ShopPicVo> getEntity() {
        return entity;
    }
}
