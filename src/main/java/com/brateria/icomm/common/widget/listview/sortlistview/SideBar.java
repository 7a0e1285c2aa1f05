/*
 * Vertical A to Z index drawn into equal slots of the view's height. A touch maps its y position
 * to a slot. On a press, or when the slot changes, it notifies the listener, shows the letter in
 * the optional hint TextView and highlights it. On release or cancel it hides the hint.
 * setIndexLetter sets the highlight from outside without a callback.
 */
package com.brateria.icomm.common.widget.listview.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

/**
 * 字母索引条（A-Z），触摸时回调所触摸的字母，并在提示框中放大显示
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	// 当前高亮的字母下标，-1表示没有
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textView;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置触摸时显示当前字母的提示框
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 按首字母设置高亮的字母，需要调用invalidate刷新
	 */
	public void setIndexLetter(String letter) {
		// Only the first character is compared, after upper-casing; digits or symbols such as #
		// leave no highlight.
		choose = -1;
		if (letter != null && letter.length() > 0) {
			String first = letter.substring(0, 1).toUpperCase();
			for (int i = 0; i < LETTERS.length; i++) {
				if (LETTERS[i].equals(first)) {
					choose = i;
					break;
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = (float) getHeight() / LETTERS.length;
		// Text is 80% of a slot but never larger than 12 scaled sp, so a tall bar keeps small
		// letters.
		float textSize = Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(getResources().getColor(R.color.font_3098f6));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(getResources().getColor(R.color.color_999999));
			}
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits half a text size below the slot centre to roughly centre the
			// glyph. With 26-pixel slots and 12-pixel text, B's baseline is 26 + 19 = 45.
			float y = singleHeight * i + (singleHeight + textSize) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The slot index comes from the touch y: y 130 on a 520-pixel bar gives 130 / 520 * 26 =
		// 6.5, truncated to 6, which is G. Touches below the bar give 26 or more, which the range
		// check skips.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);

		// Release leaves choose unchanged, so the last touched letter stays highlighted after the
		// hint hides.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
		} else if ((action == MotionEvent.ACTION_DOWN || index != choose)
				&& index >= 0 && index < LETTERS.length) {
			// ACTION_DOWN fires even when the touched letter is already chosen, while a move fires
			// only when its slot differs from choose.
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			choose = index;
			invalidate();
		}
		// Consumes every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 触摸字母变化监听
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}
}
