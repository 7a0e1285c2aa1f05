/*
 * Request parameter for submitting shop photos, built on SysReqParam. It holds three parallel sets
 * of fields. String image ids cover the legal person's ID card front and back, the business
 * license, three industry qualifications and an other qualification. ShopPic objects cover only
 * the two ID card sides and the three industry qualifications. String Net fields cover the ID card
 * sides, the business license and the three industry qualifications. Every field is independent
 * and setting one never touches another, so callers fill each set they need themselves.
 */
package com.brateria.icomm.mer.openshopfor.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;

/**
 * @ClassName: ShopPicInfoParam
 * @Description: 提交店铺照片是入参类
 * 
 */
public class ShopPicInfoParam extends SysReqParam {
    /**
     * The seven Image id fields are the ones the five-argument constructor partly fills;
     * industryQualifiedImage2 and 3 can only be set through their setters.
     */
    private String idCardImageHead;// 法人身份证正面 imgId

    private String idCardImageEmblem;// 法人身份证反面 imgId

    private String businessLicenseImage;// 营业执照 imgId

    private String industryQualifiedImage1;// 01行业资质 imgId

    private String industryQualifiedImage2;// 02行业资质 imgId
    
    private String industryQualifiedImage3;// 03行业资质 imgId

    private String otherQualifiedImage;// 其他资质 imgId

    /**
     * Each ShopPic field holds the object reference it was given, not a copy, so later changes to
     * that ShopPic are visible through this param.
     */
    private ShopPic idCardImageHeadPic;// 法人身份证正面 图片
    private ShopPic idCardImageEmblemPic;// 法人身份证反面 图片
    private ShopPic industryQualifiedImage1Pic;// 01行业资质 图片
    private ShopPic industryQualifiedImage2Pic;// 02行业资质 图片
    private ShopPic industryQualifiedImage3Pic;// 03行业资质 图片

    /**
     * Net fields for the three industry qualifications; nothing in this class derives them from
     * the id or ShopPic fields.
     */
    private String industryQualifiedNetImage1;

    private String industryQualifiedNetImage2;
    private String industryQualifiedNetImage3;
    
    /**
     * Net fields for the ID card sides and business license, whose accessors sit at the top of the
     * class; there is no Net field for the other qualification.
     */
    private String idCardImageHeadNet;
    private String idCardImageEmblemNet;
    private String businessLicenseImageNet;

    public String getIdCardImageHeadNet() {
        return idCardImageHeadNet;
    }

    public void setIdCardImageHeadNet(String idCardImageHeadNet) {
        this.idCardImageHeadNet = idCardImageHeadNet;
    }

    public String getIdCardImageEmblemNet() {
        return idCardImageEmblemNet;
    }

    public void setIdCardImageEmblemNet(String idCardImageEmblemNet) {
        this.idCardImageEmblemNet = idCardImageEmblemNet;
    }

    public String getBusinessLicenseImageNet() {
        return businessLicenseImageNet;
    }

    public void setBusinessLicenseImageNet(String businessLicenseImageNet) {
        this.businessLicenseImageNet = businessLicenseImageNet;
    }

    /**
     * Leaves every field null so the param can be filled through setters alone.
     */
    public ShopPicInfoParam() {

    }

    /**
     * Fills the ID card front and back, business license, first industry qualification and other
     * qualification ids; the second and third industry ids, every ShopPic and every Net field stay
     * null.
     */
    public ShopPicInfoParam(String idCardImageHead, String idCardImageEmblem, String businessLicenseImage,
            String industryQualifiedImage1, String otherQualifiedImage) {
        // Runs SysReqParam's no-argument constructor before any field here is assigned, the same
        // as an implicit super call.
        super();
        this.idCardImageHead = idCardImageHead;
        this.idCardImageEmblem = idCardImageEmblem;
        this.businessLicenseImage = businessLicenseImage;
        this.industryQualifiedImage1 = industryQualifiedImage1;
        this.otherQualifiedImage = otherQualifiedImage;
    }

    /**
     * ShopPic accessors return and store the same reference they are given; passing null simply
     * leaves the field null.
     */
    public ShopPic getIdCardImageHeadPic() {
        return idCardImageHeadPic;
    }

    public void setIdCardImageHeadPic(ShopPic idCardImageHeadPic) {
        this.idCardImageHeadPic = idCardImageHeadPic;
    }

    public ShopPic getIdCardImageEmblemPic() {
        return idCardImageEmblemPic;
    }

    public void setIdCardImageEmblemPic(ShopPic idCardImageEmblemPic) {
        this.idCardImageEmblemPic = idCardImageEmblemPic;
    }

    public ShopPic getIndustryQualifiedImage1Pic() {
        return industryQualifiedImage1Pic;
    }

    public void setIndustryQualifiedImage1Pic(ShopPic industryQualifiedImage1Pic) {
        this.industryQualifiedImage1Pic = industryQualifiedImage1Pic;
    }

    public ShopPic getIndustryQualifiedImage2Pic() {
        return industryQualifiedImage2Pic;
    }

    public void setIndustryQualifiedImage2Pic(ShopPic industryQualifiedImage2Pic) {
        this.industryQualifiedImage2Pic = industryQualifiedImage2Pic;
    }

    public ShopPic getIndustryQualifiedImage3Pic() {
        return industryQualifiedImage3Pic;
    }

    public void setIndustryQualifiedImage3Pic(ShopPic industryQualifiedImage3Pic) {
        this.industryQualifiedImage3Pic = industryQualifiedImage3Pic;
    }

    /**
     * Id accessors below pass Strings straight through, with no check for null or empty values.
     */
    public String getIdCardImageHead() {
        return idCardImageHead;
    }

    public void setIdCardImageHead(String idCardImageHead) {
        this.idCardImageHead = idCardImageHead;
    }

    public String getIdCardImageEmblem() {
        return idCardImageEmblem;
    }

    public void setIdCardImageEmblem(String idCardImageEmblem) {
        this.idCardImageEmblem = idCardImageEmblem;
    }

    public String getBusinessLicenseImage() {
        return businessLicenseImage;
    }

    public void setBusinessLicenseImage(String businessLicenseImage) {
        this.businessLicenseImage = businessLicenseImage;
    }

    public String getIndustryQualifiedImage1() {
        return industryQualifiedImage1;
    }

    public void setIndustryQualifiedImage1(String industryQualifiedImage1) {
        this.industryQualifiedImage1 = industryQualifiedImage1;
    }

    public String getIndustryQualifiedImage2() {
        return industryQualifiedImage2;
    }

    public void setIndustryQualifiedImage2(String industryQualifiedImage2) {
        this.industryQualifiedImage2 = industryQualifiedImage2;
    }
    
    public String getIndustryQualifiedImage3() {
        return industryQualifiedImage3;
    }

    public void setIndustryQualifiedImage3(String industryQualifiedImage3) {
        this.industryQualifiedImage3 = industryQualifiedImage3;
    }

    public String getOtherQualifiedImage() {
        return otherQualifiedImage;
    }

    public void setOtherQualifiedImage(String otherQualifiedImage) {
        this.otherQualifiedImage = otherQualifiedImage;
    }

    /**
     * The industryQualifiedNetImage accessors are numbered 1 to 3 to match the
     * industryQualifiedImage id fields of the same number.
     */
    public String getIndustryQualifiedNetImage1() {
        return industryQualifiedNetImage1;
    }

    public void setIndustryQualifiedNetImage1(String industryQualifiedNetImage1) {
        this.industryQualifiedNetImage1 = industryQualifiedNetImage1;
    }

    public String getIndustryQualifiedNetImage2() {
        return industryQualifiedNetImage2;
    }

    public void setIndustryQualifiedNetImage2(String industryQualifiedNetImage2) {
        this.industryQualifiedNetImage2 = industryQualifiedNetImage2;
    }

    public String getIndustryQualifiedNetImage3() {
        return industryQualifiedNetImage3;
    }

    public void setIndustryQualifiedNetImage3(String industryQualifiedNetImage3) {
        this.industryQualifiedNetImage3 = industryQualifiedNetImage3;
    }
}
