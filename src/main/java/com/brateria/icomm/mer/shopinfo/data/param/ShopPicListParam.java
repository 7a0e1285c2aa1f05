/*
 * One class serves two update types. Fields that are not set stay null, and applyType decides
 * which of them the update is about.
 */
package com.brateria.icomm.mer.shopinfo.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 修改店铺照片（applyType 1）或商家简介（applyType 6）入参（/merchant/info/update）
 */
public class ShopPicListParam extends SysReqParam {

    private int applyType;// 修改类型
    private String imagePath;// 店铺照片地址，多个以逗号分隔
    private String merchantIntroduction;// 商家简介

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMerchantIntroduction(String merchantIntroduction) {
        this.merchantIntroduction = merchantIntroduction;
    }
}
