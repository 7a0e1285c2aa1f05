package com.brateria.icomm.common.environment;

/**
 *<br>功能简述:Android APP 参数配置
 */
public class ServerConfig {

	
	/**
	 * 服务器环境配置：{@linkplain ServerEnvironment#ServerEnvironmentsAlpha 测试},
	 * {@linkplain ServerEnvironment#ServerEnvironmentsBeta 预发布},
	 * {@linkplain ServerEnvironment#ServerEnvironmentsRelease 生产},
	 * {@linkplain ServerEnvironment#ServerEnvironmentsLocal 本地}
	 */
	public static ServerEnvironment environment = ServerEnvironment.ServerEnvironmentsRelease;
	
	/**
	 * 配置文件版本
	 */
	public static String configVersion = "0";

}
