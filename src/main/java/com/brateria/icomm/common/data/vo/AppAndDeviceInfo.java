/*
 * Plain public fields describing the app and device, filled by callers; only systemType has a
 * default.
 */
package com.brateria.icomm.common.data.vo;

/**
 * 应用与设备信息，随请求头发送
 */
public class AppAndDeviceInfo {

	public String manufacturer;
	public String model;
	public String provider;
	public String systemType = "Android";
	public String systemVersion;
	public String appVersion;
	public String imei;
	public String screenWidth;
	public String screenHeight;
	public String uuid;
	public String newUuid;
}
