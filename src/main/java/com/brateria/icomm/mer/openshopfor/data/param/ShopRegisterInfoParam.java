/*
 * Holds every field of a merchant application. It is both sent to the server and kept as a local
 * JSON draft, so a missing value must remain representable. Most fields have getters and setters
 * for filling a form step by step. The four ID-card and business-licence image fields plus the
 * three qualification images have no accessors: they are set only through the full constructor.
 * captcha can only be written, through setCaptcha.
 */
package com.brateria.icomm.mer.openshopfor.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 商家入驻申请入参（/merchant/apply/save），也作为本地草稿以 JSON 保存
 */
public class ShopRegisterInfoParam extends SysReqParam {

    private String businessLicense;// 营业执照注册号
    private String name;// 商家名称
    private String principal;// 法人代表
    private String idCardNo;// 法人身份证号
    /**
     * Pairs with categoryIds by position, so both lists must keep the same order and count. For
     * example, "A,B" goes with "1,2".
     */
    private String category;// 经营类别名称，多个以逗号分隔
    private String categoryIds;// 经营类别ID，多个以逗号分隔
    private String phone;// 联系电话
    private String address;// 店铺地址
    /**
     * latitude and longitude are primitive doubles and default to 0.0. A draft without a location
     * therefore holds 0,0 rather than null.
     */
    private double latitude;// 纬度
    private double longitude;// 经度
    private String bankAccount;// 结算账号
    private String accountName;// 账户名称或持卡人姓名
    private String mobile;// 登录手机号
    /**
     * Defaults to 0, so an unset type reads as personal.
     */
    private int merchantType;// 商户类型：0 个人，1 对公
    /**
     * The image fields have no setters, so changing one means rebuilding the object through the
     * full constructor.
     */
    private String idCardImageHead;// 法人身份证正面
    private String idCardImageEmblem;// 法人身份证反面
    private String businessLicenseImage;// 营业执照
    private String industryQualifiedImage1;// 01行业资质
    private String industryQualifiedImage2;// 02行业资质
    private String industryQualifiedImage3;// 03行业资质
    private String acctIdCard;// 持卡人身份证号
    private String captcha;// 短信验证码

    public ShopRegisterInfoParam() {
    }

    /**
     * Arguments are positional and most are Strings, so a swapped pair would compile. latitude
     * comes before longitude. captcha is not among them and must be added with setCaptcha before
     * submitting.
     */
    public ShopRegisterInfoParam(String businessLicense, String name, String principal,
            String idCardNo, String category, String categoryIds, String phone, String address,
            double latitude, double longitude, String bankAccount, String accountName,
            String mobile, int merchantType, String idCardImageHead, String idCardImageEmblem,
            String businessLicenseImage, String industryQualifiedImage1,
            String industryQualifiedImage2, String industryQualifiedImage3, String acctIdCard) {
        this.businessLicense = businessLicense;
        this.name = name;
        this.principal = principal;
        this.idCardNo = idCardNo;
        this.category = category;
        this.categoryIds = categoryIds;
        this.phone = phone;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bankAccount = bankAccount;
        this.accountName = accountName;
        this.mobile = mobile;
        this.merchantType = merchantType;
        this.idCardImageHead = idCardImageHead;
        this.idCardImageEmblem = idCardImageEmblem;
        this.businessLicenseImage = businessLicenseImage;
        this.industryQualifiedImage1 = industryQualifiedImage1;
        this.industryQualifiedImage2 = industryQualifiedImage2;
        this.industryQualifiedImage3 = industryQualifiedImage3;
        this.acctIdCard = acctIdCard;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public String getAcctIdCard() {
        return acctIdCard;
    }

    public void setAcctIdCard(String acctIdCard) {
        this.acctIdCard = acctIdCard;
    }

    /**
     * The only way to fill captcha, since neither constructor takes it.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
