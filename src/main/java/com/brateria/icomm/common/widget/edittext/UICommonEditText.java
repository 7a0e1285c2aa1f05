/*
 * EditText base class whose constructors all chain to the three-argument one, which calls the
 * setupFilters hook once after the super constructor.
 */
package com.brateria.icomm.common.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框基类，子类在setupFilters中设置自己的输入过滤器
 */
public class UICommonEditText extends EditText {

	/**
	 * 构造函数
	 */
	public UICommonEditText(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 */
	public UICommonEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * 构造函数
	 */
	public UICommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs before subclass constructor bodies and field initializers, so overrides must not
		// rely on subclass fields.
		setupFilters();
	}

	/**
	 * 设置输入过滤器，默认保留布局中设置的过滤器
	 */
	protected void setupFilters() {
	}
}
