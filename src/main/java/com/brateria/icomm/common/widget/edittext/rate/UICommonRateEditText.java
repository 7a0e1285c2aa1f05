/*
 * A decimal number field that allows at most ten characters and two digits after the point.
 * setupFilters forces the decimal keyboard and installs one filter that tests each insertion
 * against the current text. The filter returns an empty string to reject the insertion, or null to
 * keep it. The filter uses its own literal limits, not the two getters.
 */
package com.brateria.icomm.common.widget.edittext.rate;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.widget.edittext.UICommonEditText;

/**
 * 数值输入框（最多两位小数）
 */
public class UICommonRateEditText extends UICommonEditText {


    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性可选
     * @param defStyle 样式资源ID/R.xxx.xxx
     */
    public UICommonRateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性可选
     */
    public UICommonRateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public UICommonRateEditText(Context context) {
        super(context);
    }


    @Override
    protected void setupFilters() {

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            InputFilter[] filters = {new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart,
                                           int dend) {

                    // The rules run in order, and the first one that matches rejects the whole
                    // insertion.
                    String sourceText = source.toString();
                    String destText = dest.toString();

                    //获取下标 如果没有 则为-1，如果本身就有小数点，则不允许再输入小数点
                    int index = destText.indexOf(".");

                    //验证最大长度
                    if (sourceText.length() + destText.length() > (12 - 2)) {
                        // The full current length is counted even when a selection is being
                        // replaced. With 9 characters present, pasting 2 more gives 11, which is
                        // above 10, so the paste is refused.
                        return "";
                    }

                    //已达最大长度
                    if (dest.length() >= 10) {

                        return "";
                    }

                    //不允许在第一位输入小数点
                    if (dstart == 0) {
                        // A point typed at the front, as in ".5", is refused.
                        if (".".equals(sourceText)) {
                            Logger.debug("不允许在第一位输入小数点");
                            return "";
                        }
                    }

                    //如果第一位已经是0，且在第二位输入的不是小数点
                    if (destText.startsWith("0") && 1 == dstart) {
                        // After a leading 0, only a point may go at position 1, so "05" is refused
                        // and "0." is allowed.
                        if (!".".equals(sourceText)) {
                            Logger.debug("如果第一位已经是0，且在第二位输入的不是小数点，则不允许输入");
                            return "";
                        }
                    }

                    //存在小数点
                    if (index != -1) {

                        //如果已包含小数点，不允许输入包含小数点的数据
                        if (sourceText.contains(".")) {
                            Logger.debug("如果已包含小数点，不允许复制包含小数点的数据");
                            return "";
                        }

                        // 如果在小数点后输入，且小数点后位数已大于等于最大小数位，则不允许输入
                        if (destText.substring(index + 1).length() >= 2
                                //光标在小数点后
                                && dstart > index) {
                            Logger.debug("如果在小数点后输入，且小数点后位数已大于等于最大小数位，则不允许输入");
                            return "";
                        }

                        //已有整数部分时，不允许在首位输入0
                        if (destText.length() > 0
                                && "0".equals(sourceText)
                                //光标在第一位
                                && dstart == 0
                                //小数点在第一位之后
                                && index > 0) {
                            return "";
                        }
                    }
                    //不存在小数点
                    else {

                        //当长度大于3位数，且小数点后会超过两位时，不允许输入小数点
                        if (destText.length() > 3 && ".".equals(sourceText)) {
                            // In "12345", a point at dstart 3 gives "123.45" and is allowed, while
                            // dstart 2 would leave three decimals and is refused.
                            if (dstart < (dest.length() - 2)) {
                                return "";
                            }
                        }

                        //当已存在0，想输入0
                        if (dest.toString().startsWith("0") && "0".equals(sourceText)) {
                            // Blocks "00", which results from typing 0 at position 0 or 1 next to
                            // a leading 0.
                            if (dstart <= 1) {
                                return "";
                            }
                        }
                    }

                    // Null keeps the source text as typed.
                    return null;

                }
            }
            };
            setFilters(filters);

        }
    }

    /**
     * 获取小数点后位数
     */
    public int getDecimalNum() {
        // This matches the two-decimal limit written into the filter.
        return 2;
    }

    /**
     * 获取最大长度
     */
    public int getMaxLength() {
        return 10;
    }

}
