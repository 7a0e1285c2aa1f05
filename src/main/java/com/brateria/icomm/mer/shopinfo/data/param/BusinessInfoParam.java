/*
 * Carries the business status, opening hours and delivery settings sent when the merchant edits
 * business information. The fields are set only through setters, and the int flags use 0 for the
 * first state named in their comments.
 */
package com.brateria.icomm.mer.shopinfo.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 修改经营信息入参（/merchant/info/update，applyType 5）
 */
public class BusinessInfoParam extends SysReqParam {

    /**
     * Tells this update apart from the others that share the endpoint. The class comment gives the
     * value 5.
     */
    private int applyType;// 修改类型
    private int businessStatus;// 营业状态：0 营业，1 暂停营业
    private String businessStartTime;// 营业开始时间 HH:mm
    private String businessEndTime;// 营业结束时间 HH:mm
    private int supportDelivery;// 是否配送：0 是，1 否
    /**
     * Amounts are sent as yuan strings, not as the display-only *Name strings that ShopDetailsVo
     * also holds.
     */
    private String minDeliveryAmountYuan;// 起送价（元）
    private String deliveryChargeYuan;// 配送费（元）

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public void setSupportDelivery(int supportDelivery) {
        this.supportDelivery = supportDelivery;
    }

    public void setMinDeliveryAmountYuan(String minDeliveryAmountYuan) {
        this.minDeliveryAmountYuan = minDeliveryAmountYuan;
    }

    public void setDeliveryChargeYuan(String deliveryChargeYuan) {
        this.deliveryChargeYuan = deliveryChargeYuan;
    }
}
