/*
 * Hosts the red packet pages in a ViewPager, with a PagerSlidingTabStrip showing one tab per page.
 * MarketingPagerAdapter supplies the pages, and up to two pages on either side of the visible one
 * are kept loaded. The strip is styled and then bound to the pager in initNavigationBar.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.marketingtool.adapter.MarketingPagerAdapter;

public class RedPacketFragment extends BaseFragment implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MarketingPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_redpackage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        viewPager = (ViewPager) getView().findViewById(R.id.content_pager);
        // The pages live inside this fragment, so the adapter uses the child fragment manager
        // rather than the activity's.
        pagerAdapter = new MarketingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 设置预先加载页面的个数
        viewPager.setOffscreenPageLimit(2);

        // Binding the strip ties tab selection and its indicator to the pager's current page.
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
        tabStrip.setTextColorResource(R.color.light_gray_text);
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.phone_blue);
        tabStrip.setSelectedTextColorResource(R.color.phone_blue);
        tabStrip.setViewPager(viewPager);

    }


    @Override
    public void onClick(View v) {

    }


}
