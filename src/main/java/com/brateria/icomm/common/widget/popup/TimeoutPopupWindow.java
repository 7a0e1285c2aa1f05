/*
 * Ties a PopupWindow to the application's login timeout Observable: showing registers it as an
 * observer, dismissing unregisters it, and a timeout notification dismisses it if it is still
 * showing. The popups in this package extend or wrap it and get this behaviour by showing and
 * dismissing through these overrides.
 */
package com.brateria.icomm.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.android.toolkit.log.Logger;

import java.util.Observable;
import java.util.Observer;

/**
 * 响应超时的PopupWindow重写
 */
public class TimeoutPopupWindow extends PopupWindow implements Observer {
    public TimeoutPopupWindow() {
        super();
    }

    public TimeoutPopupWindow(Context context) {
        super(context);
    }

    public TimeoutPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        // 注册对session超时的监听器
        SWApplication.getInstance().loginTimeoutObservable.addObserver(this);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);

        // 注册对session超时的监听器
        SWApplication.getInstance().loginTimeoutObservable.addObserver(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // 注册对session超时的监听器
        SWApplication.getInstance().loginTimeoutObservable.addObserver(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // 取消注册对session超时的监听器
        SWApplication.getInstance().loginTimeoutObservable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Logger.info("收到登录超时通知");

        // The isShowing check skips the dismiss when the window was already closed some other way.
        if (isShowing()) {
            dismiss();
        }
    }


}
