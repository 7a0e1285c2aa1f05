/*
 * Builds an action sheet with an optional title, one button per string in items and a cancel
 * button, inside a transparent popup that fills its parent and closes on login timeout through
 * TimeoutPopupWindow. The public constructor first runs the private one for window settings, then
 * inflates the layout and adds the buttons. Each item button carries its array index as its view
 * id, so the shared onClick turns a tap into that index for the listener, which is called at most
 * once before the sheet dismisses.
 */
package com.brateria.icomm.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.icomm.mer.szs.R;

/**
 * 选择菜单
 */
public class ActionSheetPopup extends TimeoutPopupWindow implements View.OnClickListener {

    private Context context;
    private OnButtonClickListener listener;

    /**
     * 初始化基本属性
     */
    private ActionSheetPopup(Context context) {
        // The window fills the parent with a transparent background, so the inflated layout
        // decides where the sheet sits; outside touches do not close it, and it is focusable so it
        // takes key input.
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示一个ActionSheet对话框
     *
     * @param title    标题，如果为空串或者null不显示
     * @param items    选项内容
     * @param listener 选项点击监听器
     */
    public ActionSheetPopup(Context context, CharSequence title, String[] items, OnButtonClickListener listener) {
        this(context);
        this.listener = listener;
        initView(title, items);
    }

    /**
     * 根据参数初始化布局内容
     */
    private void initView(CharSequence title, String[] items) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_popup_window_operations, null);
        TextView titleText = (TextView) view.findViewById(R.id.ui_popup_window_operations_title_text);
        // A null or empty title hides the title row, and GONE also removes its space; any other
        // text is shown as given.
        if (title == null || "".equals(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ui_popup_window_operations_layout);
        // 添加选项按钮
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                addButton(container, i, items[i]);
            }
        }
        Button cancelButton = (Button) view.findViewById(R.id.ui_popup_window_operations_cancel_button);
        cancelButton.setOnClickListener(this);

        this.setContentView(view);
    }

    /**
     * 添加一个选项按钮
     */
    private void addButton(LinearLayout container, int index, String label) {
        Button btn = new Button(context);
        btn.setText(label);
        btn.setTextSize(18);
        btn.setTextColor(-13264395);
        btn.setBackgroundResource(R.drawable.ui_custom_write_button_bg);
        // The id is the item's position, which onClick reports back; a 1dp divider follows each
        // button, so each option adds two children to the container.
        btn.setId(index);
        btn.setOnClickListener(this);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtil.dpToPx(context, 40f));
        // 设置按钮的左右margin
        int margin = DeviceUtil.dpToPx(context, 10f);
        params.setMargins(margin, 0, margin, 0);
        container.addView(btn, params);

        // 添加的线
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dpToPx(context, 1f));
        View splite = new View(context);
        splite.setBackgroundColor(context.getResources().getColor(R.color.ui_default_splite_line_color));
        // 设置无障碍属性
        splite.setContentDescription(null);
        container.addView(splite, params);
    }

    @Override
    public void onClick(View v) {
        // The cancel button is matched by its resource id and closes without calling the listener;
        // any other view is treated as an item button.
        if (v.getId() == R.id.ui_popup_window_operations_cancel_button) {
            dismiss();
        } else {
            if (null != listener) {
                listener.onButtonClick(v.getId());
                // Clearing the listener means later clicks on this instance dismiss without
                // notifying.
                listener = null;
            }

            dismiss();
        }
    }

    /**
     * 按钮点击监听器
     */
    public interface OnButtonClickListener {
        void onButtonClick(int index);
    }
}
