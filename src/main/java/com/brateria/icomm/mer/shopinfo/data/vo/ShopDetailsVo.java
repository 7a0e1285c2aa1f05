/*
 * Holds the full shop record that the details endpoint returns and lets the shop-info screens hand
 * it to one another as a Parcelable. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order: twenty-two strings, then three ints, then the typed category
 * list. Only fields declared here travel, so anything held by SysResVo is not written. Setters
 * exist only for values the edit screens change, such as phone, hours, delivery amounts, status
 * and account details, so every other field stays as loaded.
 */
package com.brateria.icomm.mer.shopinfo.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 店铺详情（/merchant/info/details 返回），在各资料页面间以 Parcelable 传递
 */
public class ShopDetailsVo extends SysResVo implements Parcelable {
    private String name;// 店铺名称
    private String address;// 店铺地址
    private String phone;// 对外联系电话，多个以逗号分隔
    private String imagePathName;// 门店照片地址，多个以逗号分隔
    private String merchantLogoImageName;// 店标地址
    private String merchantIntroduction;// 商家简介
    private String businessStartTime;// 营业开始时间 HH:mm
    private String businessEndTime;// 营业结束时间 HH:mm
    /**
     * Amounts come in pairs, a display string and a yuan value, each with its own setter, so
     * updating one leaves the other as it was.
     */
    private String minDeliveryAmountName;// 起送价（显示用）
    private String minDeliveryAmountYuan;// 起送价（元）
    private String deliveryChargeName;// 配送费（显示用）
    private String deliveryChargeYuan;// 配送费（元）
    private String businessLicense;// 营业执照注册号
    private String principal;// 法人代表
    private String idCardNo;// 法人身份证号
    private String idCardImageHeadName;// 身份证人像面照片地址
    private String idCardImageEmblemName;// 身份证国徽面照片地址
    private String businessLicenseImageName;// 营业执照照片地址
    private String industryQualifiedImageName;// 行业资质照片地址，多个以逗号分隔
    private String accountName;// 结算账户名称
    private String bankAccount;// 结算账号
    private String acctIdCard;// 持卡人身份证号
    private int businessStatus;// 营业状态：0 营业，1 暂停营业
    private int supportDelivery;// 是否配送：0 是，1 否
    private int merchantType;// 商户类型：0 个人，1 对公
    private List<CategoryVo> categoryList;// 经营类别

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the default one.
     * It leaves every field null or 0.
     */
    public ShopDetailsVo() {
    }

    /**
     * A Parcel carries no field names, so a mismatch with writeToParcel shifts every later value
     * into the wrong field.
     */
    protected ShopDetailsVo(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        imagePathName = in.readString();
        merchantLogoImageName = in.readString();
        merchantIntroduction = in.readString();
        businessStartTime = in.readString();
        businessEndTime = in.readString();
        minDeliveryAmountName = in.readString();
        minDeliveryAmountYuan = in.readString();
        deliveryChargeName = in.readString();
        deliveryChargeYuan = in.readString();
        businessLicense = in.readString();
        principal = in.readString();
        idCardNo = in.readString();
        idCardImageHeadName = in.readString();
        idCardImageEmblemName = in.readString();
        businessLicenseImageName = in.readString();
        industryQualifiedImageName = in.readString();
        accountName = in.readString();
        bankAccount = in.readString();
        acctIdCard = in.readString();
        // The ints come after all the strings, matching the write side. Reading them earlier would
        // misread string data.
        businessStatus = in.readInt();
        supportDelivery = in.readInt();
        merchantType = in.readInt();
        // Rebuilds the list through CategoryVo's CREATOR. A list written as null reads back as
        // null, and an empty list reads back as an empty list.
        categoryList = in.createTypedArrayList(CategoryVo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: a new field must be added at the
        // same position in both.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(imagePathName);
        dest.writeString(merchantLogoImageName);
        dest.writeString(merchantIntroduction);
        dest.writeString(businessStartTime);
        dest.writeString(businessEndTime);
        dest.writeString(minDeliveryAmountName);
        dest.writeString(minDeliveryAmountYuan);
        dest.writeString(deliveryChargeName);
        dest.writeString(deliveryChargeYuan);
        dest.writeString(businessLicense);
        dest.writeString(principal);
        dest.writeString(idCardNo);
        dest.writeString(idCardImageHeadName);
        dest.writeString(idCardImageEmblemName);
        dest.writeString(businessLicenseImageName);
        dest.writeString(industryQualifiedImageName);
        dest.writeString(accountName);
        dest.writeString(bankAccount);
        dest.writeString(acctIdCard);
        dest.writeInt(businessStatus);
        dest.writeInt(supportDelivery);
        dest.writeInt(merchantType);
        // Each CategoryVo writes itself through its own writeToParcel, so only each category's
        // name is carried.
        dest.writeTypedList(categoryList);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this to rebuild the object from an Intent or Bundle and to create arrays of it.
     */
    public static final Creator<ShopDetailsVo> CREATOR = new Creator<ShopDetailsVo>() {
        @Override
        public ShopDetailsVo createFromParcel(Parcel in) {
            return new ShopDetailsVo(in);
        }

        @Override
        public ShopDetailsVo[] newArray(int size) {
            return new ShopDetailsVo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Takes the whole comma-separated string, not a single number.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImagePathName() {
        return imagePathName;
    }

    public String getMerchantLogoImageName() {
        return merchantLogoImageName;
    }

    public String getMerchantIntroduction() {
        return merchantIntroduction;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    /**
     * Start and end are set separately. Nothing here checks that start comes before end or that
     * the text is in HH:mm form.
     */
    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getMinDeliveryAmountName() {
        return minDeliveryAmountName;
    }

    public void setMinDeliveryAmountName(String minDeliveryAmountName) {
        this.minDeliveryAmountName = minDeliveryAmountName;
    }

    public String getMinDeliveryAmountYuan() {
        return minDeliveryAmountYuan;
    }

    public void setMinDeliveryAmountYuan(String minDeliveryAmountYuan) {
        this.minDeliveryAmountYuan = minDeliveryAmountYuan;
    }

    public String getDeliveryChargeName() {
        return deliveryChargeName;
    }

    public void setDeliveryChargeName(String deliveryChargeName) {
        this.deliveryChargeName = deliveryChargeName;
    }

    public String getDeliveryChargeYuan() {
        return deliveryChargeYuan;
    }

    public void setDeliveryChargeYuan(String deliveryChargeYuan) {
        this.deliveryChargeYuan = deliveryChargeYuan;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIdCardImageHeadName() {
        return idCardImageHeadName;
    }

    public String getIdCardImageEmblemName() {
        return idCardImageEmblemName;
    }

    public String getBusinessLicenseImageName() {
        return businessLicenseImageName;
    }

    public String getIndustryQualifiedImageName() {
        return industryQualifiedImageName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * Account name and number can be set, but acctIdCard has no setter.
     */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getAcctIdCard() {
        return acctIdCard;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    /**
     * There is no range check, so any int is stored, although the field comment defines only 0 and
     * 1. The same holds for setSupportDelivery.
     */
    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getSupportDelivery() {
        return supportDelivery;
    }

    public void setSupportDelivery(int supportDelivery) {
        this.supportDelivery = supportDelivery;
    }

    public int getMerchantType() {
        return merchantType;
    }

    /**
     * Returns the list itself, so changes made through it also change what the next writeToParcel
     * sends. It may be null.
     */
    public List<CategoryVo> getCategoryList() {
        return categoryList;
    }
}
