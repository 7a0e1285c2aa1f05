package com.brateria.icomm.common.environment;

/**
 *<br>功能简述:服务器环境
 */
public enum ServerEnvironment {
	
	/** 生产 */
	ServerEnvironmentsRelease,
	
	/** 预发布 */
	ServerEnvironmentsBeta, 
	
	/** 测试	 */
	ServerEnvironmentsAlpha, 
	
	/** 本地	 */
	ServerEnvironmentsLocal
}
