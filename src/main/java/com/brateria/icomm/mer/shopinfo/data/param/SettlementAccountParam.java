/*
 * Carries new settlement account details for a merchant information update: bank, account number,
 * the holder's ID number and the account name, plus the update type.
 */
package com.brateria.icomm.mer.shopinfo.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 修改结算账户入参（/merchant/info/update，applyType 4）
 */
public class SettlementAccountParam extends SysReqParam {

    private int applyType;// 修改类型
    /**
     * Unlike the string fields, the bank code is an int, so it is 0 rather than null if never set.
     */
    private int bankCode;// 银行代码
    private String bankAccount;// 结算账号
    private String idCardNo;// 持卡人身份证号
    private String accountName;// 账户名称

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public void setBankCode(int bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
