/*
 * Builds a popup list of text options, one per string, where the option at selectedIndex gets a
 * fixed highlight colour and the rest use a colour state list. The private constructor sets up the
 * window, and the public one records the listener and selection and then builds the items. Each
 * option's view id is its index, so onClick reports that index to the listener once and dismisses;
 * login timeout also closes it through TimeoutPopupWindow.
 */
package com.brateria.icomm.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.icomm.mer.szs.R;

/**
 * 选择操作的popupWindow
 */
public class SelectOperationsPopup extends TimeoutPopupWindow implements View.OnClickListener {
    private Context context;
    private OnOperationClickListener listener;
    private int selectedIndex = 0;

    private SelectOperationsPopup(Context context) {
        super(context);
        this.context = context;
        this.setWidth(NetworkUtil.getScreenSize(context)[0]);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public SelectOperationsPopup(Context context, int colunm, String[] items, int selectedIndex, OnOperationClickListener listener) {
        this(context);
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        buildItems(items, colunm);
    }

    private void buildItems(String[] items, int colunm) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_popup_selectoperations, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ui_popup_select_operations_layout);

        // With more than one column the container shrinks to a share of the screen width: colunm 3
        // with a first getScreenSize value of 1080 gives 360, plus a fixed 20 px left margin.
        // Values of 1 or less keep the layout's own params and never reach the division.
        if (1 < colunm) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = NetworkUtil.getScreenSize(context)[0] / (colunm);

            params.leftMargin = 20;
            container.setLayoutParams(params);
        }

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                addItem(container, i, items[i]);
            }
        }

        this.setContentView(view);
    }

    /**
     * 添加一个选项
     */
    private void addItem(LinearLayout container, int index, String label) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setText(label);
        item.setTextSize(12f);
        // A selectedIndex outside 0..items.length-1, such as -1, highlights nothing.
        if (selectedIndex == index) {
            item.setTextColor(context.getResources().getColor(R.color.font_3098f6));
        } else {
            item.setTextColor(context.getResources().getColorStateList(R.color.ui_select_popup_tv_color));
        }

        item.setBackgroundResource(R.drawable.ui_select_popup_bg_color);
        item.setId(index);
        item.setOnClickListener(this);

        // Each option is 32dp high and followed by a 1dp divider, so the container holds two views
        // per option.
        container.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(context, 32f)));

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtil.dpToPx(context, 1f));
        View splite = new View(context);
        splite.setBackgroundColor(context.getResources().getColor(R.color.ui_default_splite_line_color));

        // 设置无障碍属性
        splite.setContentDescription(null);
        container.addView(splite, params);
    }

    @Override
    public void onClick(View v) {
        // Only option views have this listener, so every click here is an option; after the first
        // call the listener is dropped.
        if (null != listener) {
            listener.onOperationClick(v.getId());
            listener = null;
        }

        dismiss();
    }

    /**
     * 选项点击监听器
     */
    public interface OnOperationClickListener {
        void onOperationClick(int index);
    }
}
