/*
 * Holds the merchant home header data returned as a response object. It carries the user's name,
 * mobile and type, the avatar and merchant logo images with their names, and today's order counts
 * and deal amount in several forms. It also carries the announcement status and text, the discount
 * pay switch and the merchant id. Every value is a plain field with a getter and setter and no
 * checks. Counts and amounts are kept as strings, so formatting or arithmetic is left to callers.
 */
package com.brateria.icomm.mer.shopindex.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class ShopInfoTopVo  extends  SysResVo{
	
	/**
	 * 折扣交易类型名称
	 */
	private String strikeAmountName;
	
	
	/**
	 * 用户头像URL
	 */
	private String imagePath;
	
	/**
	 * 商家logo名称
	 */
	private String merchantLogoImageName;
	
	/**
	 * 用户头像名称
	 */
	private String imagePathName;
	
	/**
	 * 商家logo
	 */
	private String merchantLogoImage;
	/**
	 * 是否显示折扣支付类型
	 */
	private int discountPaySwitch;
	/**
	 * 用户类型
	 */
	private int type;

	/**
	 * 用户名称
	 */
	private String name;

	/**
	 * 用户登录手机号
	 */
	private String mobile;


	/**
	 * 今日，总交易笔数
	 */
	private String todayTotalOrder;


	/**
	 * 今日，成功交易笔数
	 */
	private String todaySuccOrder;


	/**
	 * 今日，撤销交易笔数
	 */
	private String todayRevokeOrder;


	/**
	 * 今日，交易金额
	 */
	private String todayDealAmount;


	/**
	 * 今日，交易金额（元）
	 */
	private String todayDealAmountYuan;;


	/**
	 * 今日，交易金额名称
	 */
	private String todayDealAmountName;


	/**
	 * 公告状态
	 */
	private int noticeStatus;


	/**
	 * 公告内容
	 */
	private String noticeContent;
	
	/**
	 * 商户ID
	 */
	private String merchantId;
	
	
	/**
	 * Nothing here ties this name to discountPaySwitch; both are stored independently.
	 */
	public String getStrikeAmountName() {
		return strikeAmountName;
	}
	public void setStrikeAmountName(String strikeAmountName) {
		this.strikeAmountName = strikeAmountName;
	}
	public String getImagePathName() {
		return imagePathName;
	}
	public void setImagePathName(String imagePathName) {
		this.imagePathName = imagePathName;
	}
	public String getMerchantLogoImage() {
		return merchantLogoImage;
	}
	public void setMerchantLogoImage(String merchantLogoImage) {
		this.merchantLogoImage = merchantLogoImage;
	}
	public String getMerchantLogoImageName() {
		return merchantLogoImageName;
	}
	public void setMerchantLogoImageName(String merchantLogoImageName) {
		this.merchantLogoImageName = merchantLogoImageName;
	}
	/**
	 * An int field, so it reads 0 when never set, as do type and noticeStatus; the String getters
	 * return null instead.
	 */
	public int getDiscountPaySwitch() {
		return discountPaySwitch;
	}
	public void setDiscountPaySwitch(int discountPaySwitch) {
		this.discountPaySwitch = discountPaySwitch;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * The total, success and revoke counts are separate strings; no relation between them is
	 * enforced here.
	 */
	public String getTodayTotalOrder() {
		return todayTotalOrder;
	}
	public void setTodayTotalOrder(String todayTotalOrder) {
		this.todayTotalOrder = todayTotalOrder;
	}
	public String getTodaySuccOrder() {
		return todaySuccOrder;
	}
	public void setTodaySuccOrder(String todaySuccOrder) {
		this.todaySuccOrder = todaySuccOrder;
	}
	public String getTodayRevokeOrder() {
		return todayRevokeOrder;
	}
	public void setTodayRevokeOrder(String todayRevokeOrder) {
		this.todayRevokeOrder = todayRevokeOrder;
	}
	/**
	 * todayDealAmount and todayDealAmountYuan are separate fields, and this class derives neither
	 * from the other.
	 */
	public String getTodayDealAmount() {
		return todayDealAmount;
	}
	public void setTodayDealAmount(String todayDealAmount) {
		this.todayDealAmount = todayDealAmount;
	}
	public String getTodayDealAmountYuan() {
		return todayDealAmountYuan;
	}
	public void setTodayDealAmountYuan(String todayDealAmountYuan) {
		this.todayDealAmountYuan = todayDealAmountYuan;
	}
	public String getTodayDealAmountName() {
		return todayDealAmountName;
	}
	public void setTodayDealAmountName(String todayDealAmountName) {
		this.todayDealAmountName = todayDealAmountName;
	}
	public int getNoticeStatus() {
		return noticeStatus;
	}
	public void setNoticeStatus(int noticeStatus) {
		this.noticeStatus = noticeStatus;
	}
	/**
	 * The content is stored independently of noticeStatus; no check links them.
	 */
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	
	

}
