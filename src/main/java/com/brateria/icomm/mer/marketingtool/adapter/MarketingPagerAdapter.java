/*
 * Provides three tabs, one per activity state, each filled with a new RedPacketListFragment that
 * is given the tab position as its state index.
 */
package com.brateria.icomm.mer.marketingtool.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brateria.icomm.mer.marketingtool.fragment.RedPacketListFragment;

/**
 * 按活动状态分页的适配器
 */
public class MarketingPagerAdapter extends FragmentStatePagerAdapter {

	public static final String[] titles = { "进行中", "未开始", "已结束" };

	public MarketingPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new RedPacketListFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the lookup inside the three-entry array, e.g. position 4 reads index 1.
		return titles[position % titles.length];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

}
