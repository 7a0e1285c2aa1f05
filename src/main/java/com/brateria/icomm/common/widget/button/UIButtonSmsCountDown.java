/*
 * Button whose enabled state drives a 60 second countdown. Disabling it saves the current text and
 * starts a CountDownTimer that rewrites the text every second. Enabling it, either by hand or when
 * the timer finishes, cancels the timer and restores the saved text.
 */
package com.brateria.icomm.common.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取短信验证码按钮：禁用后开始60秒倒计时，倒计时结束后恢复原文字并重新可用
 */
public class UIButtonSmsCountDown extends Button {

	// 倒计时总时长（毫秒）
	private static final long COUNT_DOWN_MS = 60 * 1000L;

	// 按钮原来的文字
	private CharSequence normalText;

	private CountDownTimer timer;

	public UIButtonSmsCountDown(Context context) {
		super(context);
	}

	public UIButtonSmsCountDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIButtonSmsCountDown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设为不可用时开始倒计时；设为可用时停止倒计时并恢复原文字
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			stopCountDown();
		} else if (timer == null) {
			startCountDown();
		}
	}

	private void startCountDown() {
		normalText = getText();
		timer = new CountDownTimer(COUNT_DOWN_MS, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 59001 ms left shows 60 and 58999 ms shows 59.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				// Goes through the overridden setEnabled, so the finish path also runs
				// stopCountDown and restores the text.
				setEnabled(true);
			}
		};
		setText(COUNT_DOWN_MS / 1000 + "秒后重新获取");
		timer.start();
	}

	private void stopCountDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			setText(normalText);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开界面时不再计时
		if (timer != null) {
			timer.cancel();
			timer = null;
			setText(normalText);
			// Calls super directly so that re-enabling does not run stopCountDown after the timer
			// was already cleared.
			super.setEnabled(true);
		}
		super.onDetachedFromWindow();
	}
}
