/*
 * Pager adapter for a three-page image guide. getItem builds a new PageFragment whose arguments
 * carry one drawable id, and the fragment shows that image filling the page.
 */
package com.brateria.icomm.mer.function.navigation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brateria.icomm.mer.szs.R;

/**
 * 功能导航：每页一张导航图
 */
public class NavigationPagerAdapter extends FragmentPagerAdapter {

	private static final int[] PAGE_IMAGES = new int[] { R.drawable.novice1, R.drawable.novice2, R.drawable.novice3 };

	public NavigationPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// Passing the id through arguments rather than a constructor lets the system recreate the
		// fragment with its image; position must be below PAGE_IMAGES.length.
		args.putInt("image", PAGE_IMAGES[position]);
		PageFragment page = new PageFragment();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return PAGE_IMAGES.length;
	}

	public static class PageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
			imageView.setImageResource(getArguments().getInt("image"));
			return imageView;
		}
	}
}
