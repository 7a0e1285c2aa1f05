package com.brateria.android.toolkit.natives.common;

/**
 * 本地方法，由 libICommNative 提供
 */
public class SWCommonNative {

	/** 服务器地址 */
	public static native String b2(int index);

	/** 还原 d4 编码的内容 */
	public static native String c3(String value);

	/** 编码存储的键和值 */
	public static native String d4(String value);
}
