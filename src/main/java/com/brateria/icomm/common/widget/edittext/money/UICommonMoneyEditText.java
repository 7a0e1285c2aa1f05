/*
 * Amount input that limits the text to at most eight integer digits and two decimals.
 * setupFilters, called from the base constructor, sets a decimal number keyboard. It then replaces
 * any layout filters with a single filter that checks each edit against MONEY_PATTERN as the text
 * would read afterwards.
 */
package com.brateria.icomm.common.widget.edittext.money;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import com.brateria.icomm.common.widget.edittext.UICommonEditText;

/**
 * 金额输入框（最多8位整数、两位小数）
 */
public class UICommonMoneyEditText extends UICommonEditText {

	/**
	 * 输入完成后的文本须符合的格式：空串，或不以0开头的整数（单个0除外），可带最多两位小数
	 */
	private static final String MONEY_PATTERN = "^$|^(0|[1-9]\\d{0,7})(\\.\\d{0,2})?$";

	public UICommonMoneyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UICommonMoneyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UICommonMoneyEditText(Context context) {
		super(context);
	}

	@Override
	protected void setupFilters() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		InputFilter[] filters = { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				// 删除总是允许
				if (start == end) {
					return null;
				}
				// 拼出输入后的完整文本，不合格式时拒绝本次输入
				String result = dest.subSequence(0, dstart).toString()
						+ source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length()).toString();
				if (!result.matches(MONEY_PATTERN)) {
					// Returning the replaced span keeps the old text. For example, typing 5 after
					// 0 would give 05, which fails, so the edit is dropped; returning null accepts
					// the edit.
					return dest.subSequence(dstart, dend);
				}
				return null;
			}
		} };
		setFilters(filters);
	}
}
