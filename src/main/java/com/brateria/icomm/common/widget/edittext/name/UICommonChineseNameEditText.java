/*
 * A name field that overrides the setupFilters hook of UICommonEditText so that its only filter is
 * the name filter, which allows letters, CJK ideographs and the middle dot.
 */
package com.brateria.icomm.common.widget.edittext.name;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.brateria.icomm.common.widget.edittext.UICommonEditText;
import com.brateria.icomm.common.widget.edittext.filter.ChineseNameFilter;

/**
 * 姓名输入框，限制输入空格
 */

public class UICommonChineseNameEditText extends UICommonEditText {


    public UICommonChineseNameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UICommonChineseNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICommonChineseNameEditText(Context context) {
        super(context);
    }




    @Override
    protected void setupFilters() {

        InputFilter[] filters = { new ChineseNameFilter() };
        // setFilters replaces the whole filter array, so any earlier filter, such as a maxLength
        // limit from XML, is dropped.
        setFilters(filters);

    }


}
