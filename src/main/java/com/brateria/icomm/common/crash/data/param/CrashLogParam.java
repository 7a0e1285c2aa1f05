/*
 * Request body for uploading one crash report. It has the fields of CrashHandler.CrashInfo plus
 * deviceId and system. It is write-only from Java: Gson, as ApiRequest2 uses it, reads the private
 * fields directly, so no getters are needed.
 */
package com.brateria.icomm.common.crash.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 崩溃日志上传请求参数
 */
public class CrashLogParam extends SysReqParam {

	/**
	 * 异常堆栈
	 */
	private String crashInfo;

	/**
	 * 崩溃时间
	 */
	private String crashTime;

	/**
	 * 是否有SD卡：1 有，0 无
	 */
	private String hasSdCard;

	/**
	 * 手机生产商
	 */
	private String manufacturer;

	/**
	 * 手机型号
	 */
	private String model;

	/**
	 * 网络类型
	 */
	private String networkState;

	/**
	 * 应用包名
	 */
	private String packageName;

	/**
	 * 网络运营商
	 */
	private String provider;

	/**
	 * 设备号
	 */
	private String deviceId;

	/**
	 * 系统类型
	 */
	private String system;

	/**
	 * 系统版本
	 */
	private String systemCode;

	/**
	 * 应用版本
	 */
	private String versionName;

	/**
	 * Holds the full stack-trace text; no length limit is applied here.
	 */
	public void setCrashInfo(String crashInfo) {
		this.crashInfo = crashInfo;
	}

	public void setCrashTime(String crashTime) {
		this.crashTime = crashTime;
	}

	public void setHasSdCard(String hasSdCard) {
		this.hasSdCard = hasSdCard;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetworkState(String networkState) {
		this.networkState = networkState;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Not part of CrashInfo, so it has to be set apart from the saved crash record.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Also absent from CrashInfo and must be set separately.
	 */
	public void setSystem(String system) {
		this.system = system;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
