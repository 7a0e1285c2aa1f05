/*
 * Carries one uploaded photo's server URL, which commitShopPics appends to the final list.
 */
package com.brateria.icomm.mer.shopinfo.data.vo;

/**
 * 上传成功的一张店铺照片
 */
public class ShopPicVo {

    private String fileSetUrl;// 服务器保存地址

    public String getFileSetUrl() {
        return fileSetUrl;
    }
}
