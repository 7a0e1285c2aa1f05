package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailVo extends SysResVo {
	private String orderId;
	/**
	 * 状态取值同订单列表 OrderVo
	 */
	private int status;
	private String statusName;
	private String payTime;
	/**
	 * 1货到付款，其他为在线支付
	 */
	private int payMode;
	/**
	 * 0到店，1外送，5一站通
	 */
	private int businessType;
	private String contacts;
	private String telephone;
	/**
	 * 一站通订单为网点地址的JSON
	 */
	private String deliveryAddress;
	private List<ProductsVo> products;
	/**
	 * 商品金额，元
	 */
	private double productAmountYuan;
	private String productAmountName;
	private String deliveryChargeName;
	private List<GiftCardsVo> giftCards;
	private List<MerchantDiscountsVo> merchantDiscounts;
	private String payAmountName;
	private String note;
	private List<OrderProcessListVo> orderProcessList;

	public String getOrderId() {
		return orderId;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getPayTime() {
		return payTime;
	}

	public int getPayMode() {
		return payMode;
	}

	public int getBusinessType() {
		return businessType;
	}

	public String getContacts() {
		return contacts;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public List<ProductsVo> getProducts() {
		return products;
	}

	public double getProductAmountYuan() {
		return productAmountYuan;
	}

	public String getProductAmountName() {
		return productAmountName;
	}

	public String getDeliveryChargeName() {
		return deliveryChargeName;
	}

	public List<GiftCardsVo> getGiftCards() {
		return giftCards;
	}

	public List<MerchantDiscountsVo> getMerchantDiscounts() {
		return merchantDiscounts;
	}

	public String getPayAmountName() {
		return payAmountName;
	}

	public String getNote() {
		return note;
	}

	public List<OrderProcessListVo> getOrderProcessList() {
		return orderProcessList;
	}
}
