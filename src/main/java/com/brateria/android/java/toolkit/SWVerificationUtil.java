/*
 * Two plain input checks: a blank-string test and an exact match for mobile numbers.
 */
package com.brateria.android.java.toolkit;

import java.util.regex.Pattern;

/**
 * 常用校验
 */
public class SWVerificationUtil {

	/** 手机号：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String value) {
		// Whitespace-only input counts as empty, so "   " returns true, as does null.
		return value == null || value.trim().length() == 0;
	}

	public static boolean validateIsMobile(String value) {
		// matches() must cover the whole string, so a trailing space or a twelfth digit makes the
		// check fail.
		return value != null && MOBILE.matcher(value).matches();
	}
}
