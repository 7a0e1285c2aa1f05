/*
 * Pairs the form field name that a picture was uploaded under with the address where the server
 * stored it, so callers can match each result to its field.
 */
package com.brateria.icomm.mer.openshopfor.data.vo;

/**
 * 上传成功的一张开店证照图片
 */
public class OpenShopPicVo {

    private String imageName;// 上传时的文件字段名，如 idCardImageHead
    private String fileSetUrl;// 服务器保存地址

    public String getImageName() {
        return imageName;
    }

    public String getFileSetUrl() {
        return fileSetUrl;
    }

    @Override
    public String toString() {
        return "OpenShopPicVo{imageName=" + imageName + ", fileSetUrl=" + fileSetUrl + "}";
    }
}
