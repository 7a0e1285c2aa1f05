/*
 * Carries the update type and the new public phone string for a merchant information update, both
 * set only through setters.
 */
package com.brateria.icomm.mer.shopinfo.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 修改对外联系电话入参（/merchant/info/update，applyType 3）
 */
public class ContactPhoneParam extends SysReqParam {

    private int applyType;// 修改类型
    private String phone;// 联系电话，多个以逗号分隔

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
