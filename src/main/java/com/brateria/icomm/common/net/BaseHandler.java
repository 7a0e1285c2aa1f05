/*
 * Processes ApiTask result messages for a fragment or activity screen. It first handles the
 * dialog-cancel message by closing the screen, then drops results whose screen is gone or
 * finishing. Finally it routes failure codes to overridable hooks, or to default dialogs and
 * logout. The handled flag records whether this base logic consumed the message.
 */
package com.brateria.icomm.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.icomm.common.ResourceCatalog;
import com.brateria.icomm.common.activity.ICommBaseActivity;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {
    /**
     * Weak references let the screen be collected while a request is pending, after which get()
     * returns null.
     */
    protected WeakReference<ICommBaseActivity> activityRef;

    protected WeakReference<Fragment> fragmentRef;

    protected HttpResult currentRequest;

    /**
     * Reset at the start of each message and set true when the screen is gone or a failure was
     * dealt with here; it stays false on success and for the cancel message.
     */
    protected boolean handled = false;

    /**
     * Taken from the fragment at construction, so it is null if the fragment was not attached
     * then; the checks below treat a null context as a gone screen.
     */
    private Context context;

    public BaseHandler(Fragment fragment) {
        this.fragmentRef = new WeakReference<Fragment>(fragment);
        this.context = fragment.getActivity();
    }

    /**
     * if failed, you can handle your own logic here
     *
     * @param requestFlag
     * @return true:if handled your own logic
     */
    protected boolean onErrorWithData(int requestFlag, Object data) {
        // The default hooks return false, so the base dialog is shown; override one and return
        // true to suppress it.
        return false;
    }

    protected boolean onTimeout(final int requestFlag) {
        return false;
    }

    protected boolean onSpecialError(final int requestFlag, Object data) {
        return false;
    }

    @Override
    public void handleMessage(Message message) {

        // Every message's obj is cast to HttpResult, so any message sent here must carry an
        // HttpResult or null.
        currentRequest = (HttpResult) message.obj;
        handled = false;
        // This is the code ApiTask sends when its waiting dialog is cancelled: an activity is
        // finished, while a fragment is popped only when the back stack holds more than one entry.
        if (614697 == message.what) {
            if (activityRef != null) {
                activityRef.get().finish();
            } else if (fragmentRef != null) {
                if (fragmentRef.get().getFragmentManager().getBackStackEntryCount() > 1) {
                    fragmentRef.get().getFragmentManager().popBackStack();
                }
            }
            return;
        }

        if (activityRef != null) {
            if (activityRef.get() == null || context == null) {
                Logger.error("都是NULL");
                handled = true;
                return;
            }

            if (activityRef.get().isFinishing()) {
                handled = true;
                return;
            }

        }
        if (fragmentRef != null) {
            if (fragmentRef.get() == null || context == null) {
                Logger.error("都是NULL");
                handled = true;
                return;
            }
            if (fragmentRef.get().getActivity() == null || fragmentRef.get().getActivity().isFinishing()) {
                Logger.error("activity 已关闭");
                handled = true;
                return;
            }
        }

        if (null != currentRequest && !currentRequest.success) {
            Logger.info("state code is : " + currentRequest.code);
            Logger.info("error msg is : " + currentRequest.result);
            // "-000001" comes from ApiTask's parse failures and "000100" from its timeout mapping;
            // the other codes come from the server reply.
            if ("-000001".equals(currentRequest.code)) {
                if (!onErrorWithData(message.what, currentRequest.result)) {
                    ConfirmDialogHelper.showMessage(context, context.getText(ResourceCatalog.Strings.ui_error_2002).toString());
                }
            } else if ("201002".equals(currentRequest.code)) {
                // This code logs out directly, with no dialog and no hook.
                ICommApplication.getInstance().sessionManager.logout();
            } else if ("000100".equals(currentRequest.code)) {
                if (!onTimeout(message.what)) {
                    ConfirmDialogHelper.showMessage(context, context.getText(ResourceCatalog.Strings.ui_error_2001).toString());
                }
            } else if ("202001".equals(currentRequest.code) || "202002".equals(currentRequest.code) || "202003".equals(currentRequest.code)) {
                if (!onSpecialError(message.what, currentRequest.result)) {
                    // The dialog's click handler dismisses and clears the shared
                    // ConfirmDialogHelper.currentDialog before logging out.
                    ConfirmDialogHelper.showMessageWithListener(context, currentRequest.result.toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogHelper.currentDialog.dismiss();
                            ConfirmDialogHelper.currentDialog = null;
                            // logout
                            ICommApplication.getInstance().sessionManager.logout();
                        }
                    });
                }
            } else {
                if (!onErrorWithData(message.what, currentRequest.result)) {
                    ConfirmDialogHelper.showMessage(context, currentRequest.result.toString());
                }
            }
            handled = true;
        }
    }
}
