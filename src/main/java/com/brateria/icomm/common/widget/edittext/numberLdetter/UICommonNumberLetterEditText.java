package com.brateria.icomm.common.widget.edittext.numberLdetter;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.brateria.icomm.common.widget.edittext.UICommonEditText;
import com.brateria.icomm.common.widget.edittext.filter.AlphanumericFilter;

/**
 * 字母数字输入框
 */
public class UICommonNumberLetterEditText extends UICommonEditText{

	private int maxLength;

	/**
	 * 构造函数
	 */
	public UICommonNumberLetterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMaxLength(32);
	}

	/**
	 * 构造函数
	 */
	public UICommonNumberLetterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLength(32);
	}

	/**
	 * 构造函数
	 */
	public UICommonNumberLetterEditText(Context context) {
		super(context);
		setMaxLength(32);
	}

	/**
	 * 获取最大支持输入长度
	 * 
	 * @return 最大长度
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * 设置最大支持输入长度
	 * 
	 * @param maxLength 最大长度
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		setupFilters();
	}

	/**
	 * 设置输入过滤器
	 */
	@Override
	protected void setupFilters() {
		InputFilter[] filters = { new AlphanumericFilter(), new InputFilter.LengthFilter(maxLength) };
		// This replaces all existing filters, including any length filter from XML, and leaves
		// only the alphanumeric check and the stored maximum length.
		setFilters(filters);
		
	}
}
