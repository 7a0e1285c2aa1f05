/*
 * Shows the login portal: it sets the portal layout on a translucent window, puts a new
 * LoginFragment into the portal container under the back-stack name "portal", and on every resume
 * cancels the notifications this app has posted.
 */
package com.brateria.icomm.mer.login.activity;

import android.app.NotificationManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.activity.ICommBaseActivity;
import com.brateria.icomm.mer.login.portal.LoginFragment;
import com.brateria.icomm.resources.AppResource;

import java.util.Observable;

public class ICommLoginActivity extends ICommBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResource.Layouts.rt_activity_login_portal);
        // 使其背景为半透明
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Popping "portal" inclusively first drops any earlier login entry, so a recreated
        // activity does not stack a second copy of the fragment.
        this.fragmentManager.popBackStack("portal",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        this.fragmentTransaction = this.fragmentManager.beginTransaction();

        LoginFragment loginFrag = new LoginFragment();
        this.fragmentTransaction.replace(AppResource.Ids.ui_portal_login_layout,
                loginFrag, "portal");
        // Recording the transaction under "portal" is what lets the pop above find it next time.
        this.fragmentTransaction.addToBackStack("portal");
        this.fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        Logger.debug("ICommLoginActivity---->清除之前的所有推送信息！");
    }

    @Override
    public void update(Observable o, Object data) {

    }

}
