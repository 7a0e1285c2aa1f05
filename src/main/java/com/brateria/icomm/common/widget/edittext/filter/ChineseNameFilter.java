/*
 * Rejects an inserted chunk unless every character is an ASCII letter, a CJK ideograph from U+4E00
 * to U+9FA5, or the middle dot ·. Digits and spaces are refused.
 */
package com.brateria.icomm.common.widget.edittext.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 *  姓名输入框 限制只能输入中文、字母和间隔号
 */
public class ChineseNameFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {

        if (charSequence != null && !"".equals(charSequence)) {
            String pattern = "^[a-zA-Z\u4e00-\u9fa5·]*$";
            if (!charSequence.toString().matches(pattern)) {
                charSequence = "";
            }
        } else {
            charSequence = "";
        }

        return charSequence;
    }

}
