package com.brateria.icomm.common.network;

/**
 * 网络辅助对象，由 ICommApplication 创建
 */
public class NetworkHelper {
}
