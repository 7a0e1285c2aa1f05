/*
 * Shows three fixed help images as swipeable pages. The last image is wrapped in a FrameLayout.
 * All page views are built once in onCreate and kept in a list, which the inline PagerAdapter adds
 * to and removes from the pager by position. The next button sets result 0 and finishes. Because
 * the back key is ignored, that button is the only way out. The gesture and touch callbacks do
 * nothing and return false.
 */
package com.brateria.icomm.szs.launch.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎视图
 */
public class ICommNoviceHelpActivity extends FragmentActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * The array order is the page order, and its last entry becomes the wrapped final page.
     */
    private int[] pageImageIds = new int[]{
            R.drawable.novice1, R.drawable.novice2, R.drawable.novice3
    };

    private ViewPager viewPager;
    private List<View> pages;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novice_help);

        viewPager = (ViewPager) findViewById(R.id.viewpage);
        // The pages must exist before setAdapter, because getCount reads the list as soon as the
        // adapter is attached.
        pages = createPages(pageImageIds);
        viewPager.setAdapter(pagerAdapter);

        nextButton = (Button)findViewById(R.id.novice_next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch screen acts only on the request code, so the value 0 is not inspected
                // there.
                setResult(0);
                finish();
            }
        });
    }

    private List<View> createPages(int[] pageImageIds) {
        List<View> pages = new ArrayList<>();
        for (int index = 0; index < pageImageIds.length; index++) {
            // The last index is built by createLastPage, which reads the last id from the field
            // itself.
            if (index == pageImageIds.length - 1) {
                pages.add(createLastPage());
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(pageImageIds[index]);
                pages.add(imageView);
            }
        }
        return pages;
    }

    private View createLastPage() {
        FrameLayout layout = new FrameLayout(this);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(pageImageIds[pageImageIds.length - 1]);
        layout.addView(imageView, -2);

        return layout;
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        /**
         * 判断view与instantiateItem方法创建的Object的关联关系，即判断是是不是同一个页面对象
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in the list, so it can be added again when
            // the page comes back.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // Each page has one reused view instance, and adding a view that still has a parent
            // throws. This relies on destroyItem having removed it first.
            container.addView(page);
            return page;
        }
    };

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false means none of these gesture or touch callbacks consume the event.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }



    /**
     * The empty body ignores the back key, leaving the next button as the only way to finish.
     */
    @Override
    public void onBackPressed() {

    }

}
