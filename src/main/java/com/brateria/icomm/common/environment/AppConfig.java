package com.brateria.icomm.common.environment;

/**
 *<br>功能简述:Android APP公共参数配置
 */
public class AppConfig {

	/** 环境标识, 1: 测试，0: 生产 */
	public static final int environmentFlag = ServerConfig.environment == ServerEnvironment.ServerEnvironmentsRelease ? 0:1;
	
	/** TokenId 标识 */
	public static long tokenId = 1001;
	
}
