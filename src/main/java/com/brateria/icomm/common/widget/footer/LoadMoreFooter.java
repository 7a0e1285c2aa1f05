/*
 * A text row for use as a list footer: centred grey 12sp text on the default background, focusable
 * and clickable, sized for placement inside an AbsListView.
 */
package com.brateria.icomm.common.widget.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.icomm.mer.szs.R;

/**
 * 上拉加载更多footer
 */
public class LoadMoreFooter extends TextView {
    public LoadMoreFooter(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        setId(38163);
        this.setBackgroundColor(getResources().getColor(R.color.ui_default_background_color));
        this.setGravity(Gravity.CENTER);
        this.setText("上拉加载更多");
        this.setTextColor(getResources().getColor(R.color.color_999999));
        this.setTextSize(12f);
        setFocusable(true);
        setClickable(true);
        // AbsListView.LayoutParams are the params type list children take; width fills the list
        // and height is the pixel value DeviceUtil.dpToPx returns for 34dp.
        setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(getContext(), 34f)));
    }
}
