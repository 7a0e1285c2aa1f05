/*
 * One order as returned by the order list query. Ready-to-show text for status and amounts sits
 * beside the codes, along with nested lists of products, red packets, merchant discounts and
 * processing steps. The detail screen fills its lists from these nested lists.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 订单：列表项，订单详情也读它的商品、红包、优惠和处理记录
 */
public class OrderVo extends SysResVo {
	private String orderId;
	/**
	 * 1待接单，2待发货，3待收货，4已完成，5退款中，6已退款，8待自提，-1已取消
	 */
	private int status;
	private String statusName;
	private String payTime;
	/**
	 * 收货人
	 */
	private String contacts;
	private String telephone;
	/**
	 * 一站通订单（businessType 5）为网点地址的JSON
	 */
	private String deliveryAddress;
	/**
	 * 0到店，1外送，5一站通
	 */
	private int businessType;
	/**
	 * 1货到付款，其他为在线支付
	 */
	private int payMode;
	/**
	 * The detail screen shows the *Name amount strings after its currency label. productAmountYuan
	 * is the only numeric amount, and discounts are worked out from it.
	 */
	private String strikeAmountName;
	/**
	 * May be null or empty, and the detail screen then hides its product section.
	 */
	private List<ProductsVo> products;
	/**
	 * 商品金额，元
	 */
	private double productAmountYuan;
	private String productAmountName;
	/**
	 * When this is null or empty, the detail screen hides the delivery fee row.
	 */
	private String deliveryChargeName;
	private List<GiftCardsVo> giftCards;
	private List<MerchantDiscountsVo> merchantDiscounts;
	private String payAmountName;
	/**
	 * Shown as 无 when empty.
	 */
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

	public String getContacts() {
		return contacts;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public int getBusinessType() {
		return businessType;
	}

	public int getPayMode() {
		return payMode;
	}

	public String getStrikeAmountName() {
		return strikeAmountName;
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
