/*
 * Shows a screen whose view pager pages through navigation fragments, and changes what the back
 * button does.
 */
package com.brateria.icomm.mer.function.navigation.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.activity.ICommBaseActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.function.navigation.adapter.NavigationPagerAdapter;

import java.util.Observable;

public class ICommFunctionNavigationActivity extends ICommBaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before the pager is looked up, or findViewById would
        // return null.
        setContentView(R.layout.function_naviagtion_acivity_main);
        ((ViewPager) findViewById(R.id.function_navigation_pager)).setAdapter(new NavigationPagerAdapter(getSupportFragmentManager()));
    }

    // Back closes the screen only when it was not opened with a "parent" extra.
    public void onBackPressed() {
        // super.onBackPressed() is not called, so when a non-empty parent extra is present the
        // press is consumed and nothing happens.
        if (getIntent() == null || SWVerificationUtil.isEmpty(getIntent().getStringExtra("parent"))) {
            finish();
        }
    }

    /**
     * Observable notifications arrive here but change nothing on this screen.
     */
    public void update(Observable observable, Object data) {
    }
}
