/*
 * Horizontal layout that pairs a CheckBox with a line of text whose trailing agreement title is a
 * clickable span. initView inflates the layout, resolves the link colour once, and attaches the
 * span. Clicking the title calls the listener's showAgreement with that colour, and isChecked
 * reports only the box state.
 */
package com.brateria.icomm.common.widget.checkbox;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

/**
 * 带协议链接的勾选框："我已阅读并同意《入驻协议》"，点击链接部分时通知监听器显示协议
 */
public class UICheckBoxWithLinkers extends LinearLayout {

	private static final String PREFIX_TEXT = "我已阅读并同意";
	private static final String LINK_TEXT = "《入驻协议》";

	private CheckBox checkBox;
	private TextView linkText;
	private int linkColor;
	private OnAgreementCheckedListener listener;

	public UICheckBoxWithLinkers(Context context) {
		super(context);
		initView(context);
	}

	public UICheckBoxWithLinkers(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.ui_checkbox_with_linkers, this);
		checkBox = (CheckBox) findViewById(R.id.ui_check_box_with_linkers_box);
		linkText = (TextView) findViewById(R.id.ui_check_box_with_linkers_text);
		linkColor = getResources().getColor(R.color.font_3098f6);

		SpannableString text = new SpannableString(PREFIX_TEXT + LINK_TEXT);
		// The span runs from the end of PREFIX_TEXT to the end of the text, so only LINK_TEXT is
		// clickable. The click reads listener at click time, so setListener can be called after
		// construction; with no listener set, a click does nothing.
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.showAgreement(linkColor);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Replaces the default link look with linkColor and no underline.
				ds.setColor(linkColor);
				ds.setUnderlineText(false);
			}
		}, PREFIX_TEXT.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkText.setText(text);
		// Without LinkMovementMethod, the ClickableSpan would not receive taps in the TextView.
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setListener(OnAgreementCheckedListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否已勾选同意
	 */
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * 协议链接点击监听
	 */
	public interface OnAgreementCheckedListener {
		/**
		 * @param color 链接文字的颜色
		 */
		void showAgreement(int color);
	}
}
