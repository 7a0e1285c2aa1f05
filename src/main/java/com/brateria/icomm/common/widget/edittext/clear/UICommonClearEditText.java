/*
 * An EditText that shows a clear icon in its right drawable slot only while it has focus and holds
 * text, and empties itself when that icon is tapped. The focus listener stores focus in a field,
 * and the text-change handler reads that field to decide whether the icon is shown.
 */
package com.brateria.icomm.common.widget.edittext.clear;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brateria.icomm.mer.szs.R;

/**
 * 可清除文本的编辑框（删除后面的小叉）
 */
public class UICommonClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    // 删除图标
    private Drawable clearIcon;

    // 控件是否获得焦点
    private boolean focused;

    /**
     * 处理初始化
     */
    public UICommonClearEditText(Context context) {
        this(context, null);
    }

    public UICommonClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public UICommonClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so an icon given in the layout is reused instead of the
        // default.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.delete_selector);
        }
        // Bounds are needed because setCompoundDrawables draws each drawable with the bounds it
        // already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 点击叉号，处理清空事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tap counts when x lies between the start of the right padding area, which holds
            // the icon, and the inner padding edge. For width 300, total right padding 60 and
            // padding 10, x must be between 240 and 290.
            boolean touchable = getCompoundDrawables()[2] != null
                    && event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                // Emptying the text fires onTextChanged, which hides the icon while focused.
                this.setText("");
            }
        }

        // The event still reaches the superclass, so cursor placement goes on as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 焦点事件处理
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field starts false, so text set during construction leaves the icon hidden.
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标是否可见
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the other three drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 输入框内容变化处理事件
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        super.onTextChanged(s, start, count, after);
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 输入前事件
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 输入后事件
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
