/*
 * Shows a full-screen, focusable popup with an optional title, one button per option string and a
 * cancel button, and reports a tap through OnItemClickListener. The public constructor first
 * chains to the private one for the window settings. It then calls populate, which inflates the
 * layout and has addOption build each option button and its divider. Every button routes to
 * onClick, which passes the tapped view's id to the listener and dismisses the popup. An option
 * reports its index, while cancel reports its own resource id.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.widget.popup.TimeoutPopupWindow;

public class OperationPopupWindow extends TimeoutPopupWindow implements View.OnClickListener {
    /**
     * Cleared after the first click, so a second tap before the popup closes reaches the listener
     * no more than once.
     */
    private OnItemClickListener listener;
    private Context context;

    /**
     * Sets the window to fill the screen with a fully transparent background, so only the inflated
     * layout is visible.
     */
    private OperationPopupWindow(Context context) {
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * The listener may be null; clicks then only dismiss the popup.
     */
    public OperationPopupWindow(Context context, CharSequence title, String[] options, OnItemClickListener listener) {
        this(context);
        this.listener = listener;
        populate(title, options);
    }

    private void populate(CharSequence title, String[] options) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ui_popup_window_operations, null);

        TextView titleText = (TextView) view.findViewById(R.id.ui_popup_window_operations_title_text);
        // A null or empty title hides the title view with GONE, so it takes no space.
        if (title != null && !"".equals(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ui_popup_window_operations_layout);
        // With null options, only the cancel button is offered.
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                addOption(layout, i, options[i]);
            }
        }

        Button cancelButton = (Button) view.findViewById(R.id.ui_popup_window_operations_cancel_button);
        cancelButton.setOnClickListener(this);

        setContentView(view);
    }

    private void addOption(LinearLayout layout, int index, String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextSize(18);
        b.setTextColor(0xFF3599F5);
        b.setBackgroundResource(R.drawable.ui_custom_write_button_bg);
        // The id equals the option's index, so tapping the third option makes onClick report which
        // = 2.
        b.setId(index);
        b.setOnClickListener(this);

        // Each option is 40dp tall with 10dp side margins and is followed by a 1dp divider, so the
        // last option also has a line under it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(context, 40f));
        int marLeftRight = DeviceUtil.dpToPx(context, 10f);
        layoutParams.setMargins(marLeftRight, 0, marLeftRight, 0);
        layout.addView(b, layoutParams);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(context, 1f));
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.ui_default_splite_line_color));
        line.setContentDescription(null);
        layout.addView(line, lineParams);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v.getId());
            listener = null;
        }

        dismiss();
    }

    public interface OnItemClickListener {
        public void onItemClick(int which);
    }
}
