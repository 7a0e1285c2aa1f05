/*
 * Holds one address entry for an order as a SysResVo subclass whose getters and setters store and
 * return values unchanged.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class OrderAddressVo extends SysResVo{
	private int networksId;
	private String networksAddress;
	private String networksTel;
	/**
	 * Distance is kept as a String, so its unit and formatting come from whoever sets it, and no
	 * numeric comparison happens here.
	 */
	private String distance;
	private String networksName;

	public int getNetworksId() {
		return networksId;
	}
	public void setNetworksId(int networksId) {
		this.networksId = networksId;
	}
	public String getNetworksAddress() {
		return networksAddress;
	}
	public void setNetworksAddress(String networksAddress) {
		this.networksAddress = networksAddress;
	}
	public String getNetworksTel() {
		return networksTel;
	}
	public void setNetworksTel(String networksTel) {
		this.networksTel = networksTel;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getNetworksName() {
		return networksName;
	}
	public void setNetworksName(String networksName) {
		this.networksName = networksName;
	}
}
