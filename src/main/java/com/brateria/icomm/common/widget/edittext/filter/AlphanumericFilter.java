/*
 * Rejects an inserted chunk unless every character is an ASCII digit or letter, by returning an
 * empty replacement; an accepted chunk is returned unchanged.
 */
package com.brateria.icomm.common.widget.edittext.filter;

import android.text.InputFilter;
import android.text.Spanned;

/** 
 * 字母数字输入过滤器
 */
public class AlphanumericFilter implements InputFilter {

  @Override
  public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {

    if (charSequence != null && !"".equals(charSequence)) {
      String pattern = "^[\\da-zA-Z]*$";
      if (!charSequence.toString().matches(pattern)) {
        charSequence = "";
      }
    } else {
      // Returning empty for a deletion still lets the deletion happen.
      charSequence = "";
    }

    return charSequence;
  }
}
