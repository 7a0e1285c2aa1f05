/*
 * Dialog base that watches the application's login-timeout observable only while shown: show
 * registers it, dismiss unregisters it, and any notification dismisses a dialog that is showing.
 */
package com.brateria.icomm.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.android.toolkit.log.Logger;

import java.util.Observable;
import java.util.Observer;

/**
 *
 * 收到登录超时通知时自动关闭的对话框
 *
 */
public class LoginTimeoutDialog extends Dialog implements Observer {


    /**
     * 构造方法
     *
     * @param context    环境
     * @param themeResId 主题
     */
    public LoginTimeoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void show() {
        super.show();
        // java.util.Observable ignores a second addObserver call for the same dialog, so showing
        // it twice does not duplicate notifications.
        SWApplication.getInstance().loginTimeoutObservable.addObserver(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        SWApplication.getInstance().loginTimeoutObservable.deleteObserver(this);
    }

    /**
     * 观察者更新方法。
     * 这个方法在收到被观察者对象状态已经发生改变的通知后会被调用
     *
     * @param observable 被观察者对象
     * @param data       附加对象
     */
    @Override
    public void update(Observable observable, Object data) {
        Logger.info("收到登录超时通知");
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
