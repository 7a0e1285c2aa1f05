/*
 * Shows a title and text body in a popup at the top of an Activity's window, capped at a height
 * worked out once from the visible display frame. The context must be an Activity, since both the
 * height computation and showing cast it. The popup and its views are created on the first
 * showAgreement call with non-null content and reused afterwards; each later call sets the new
 * text and toggles the window, hiding it if shown and showing it if hidden.
 */
package com.brateria.icomm.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.android.toolkit.util.DeviceUtil;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.icomm.mer.szs.R;

public class AgreementPopup {
    private Context context;
    private int maxHeight; // 弹出框最大高度
    private TimeoutPopupWindow popupWindow;
    private TextView titleView;
    private TextView contentView;
    private ImageView dividerView;

    public AgreementPopup(Context context) {
        this.context = context;
        computeMaxHeight();
    }

    /**
     * 计算弹出框最大高度
     */
    private void computeMaxHeight() {
        // The top of the visible frame is taken as the status bar height; if the second
        // getScreenSize value is 1920, dpToPx gives 30 for 10dp and the top is 75, maxHeight is
        // 1815.
        Rect visibleRect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // 视图的上边距值
        int statusBarHeight = visibleRect.top;
        // 留10dp边距
        maxHeight = NetworkUtil.getScreenSize(context)[1] - DeviceUtil.dpToPx(context, 10f) -
                statusBarHeight;
    }

    public void showAgreement(String title, String content) {
        // Null content makes the call do nothing, so a first call with null content builds nothing
        // either.
        if (content != null) {
            if (popupWindow == null) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.ui_black_transparent_popview, null);
                titleView = (TextView) view.findViewById(R.id.agreement_title_txt);
                contentView = (TextView) view.findViewById(R.id.text);
                dividerView = (ImageView) view.findViewById(R.id.agreement_splite_dotted_line);
                dividerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);

                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != popupWindow && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });

                popupWindow = new TimeoutPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight,
                        false);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color
                        .TRANSPARENT));

            }

            // Text is set before the toggle, so a call that closes the popup still replaces its
            // contents for the next show.
            titleView.setText(title);
            contentView.setText(content);

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                        Gravity.TOP, 0, 0);
            }
        }
    }

}
