package com.brateria.icomm.mer.ordermanager.data.param;

/**
 * 订单处理参数
 */
public class OrderOperateParam extends OrderDetailParam {

	/**
	 * 处理动作：accept接单，notaccept拒绝接单，delivery发货，agree同意退款，notagree不同意退款
	 */
	private String operate;

	public void setOperate(String operate) {
		this.operate = operate;
	}
}
