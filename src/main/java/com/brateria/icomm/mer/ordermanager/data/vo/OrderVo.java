package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 订单列表项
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
	private String strikeAmountName;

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
}
