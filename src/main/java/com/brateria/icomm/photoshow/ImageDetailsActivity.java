/*
 * Pages through a list of images in a ViewPager, one ImageLoader request per page. The list comes
 * from the intent, and the position of "image_path" in it picks the first page. Deleting removes
 * the current entry from images, the same list the adapter counts. Every change rewrites the
 * activity result, and the adapter's POSITION_NONE makes the pager rebuild its pages. The title
 * shows "position/count" and is refreshed on page changes and after each deletion.
 */
package com.brateria.icomm.photoshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.navigation.UINavigationBar;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;

import java.util.ArrayList;

/**
 * 图片查看：左右翻看"image_list"中的图片（本地路径或http地址），从"image_path"开始，可双指或双击缩放。
 * "delete"为0（或不传）时可删除图片。结果总是以"image_list"返回剩下的图片。
 */
public class ImageDetailsActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * The single list behind the pager, the title count and the returned result, so all three stay
     * in step after deletions.
     */
    private ArrayList<String> images;

    private ViewPager viewPager;

    private ImagePagerAdapter adapter;

    private UINavigationBar navigationBar;

    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_details);
        ScreenMetrics.loadMetrics(this);
        imageLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());

        String imagePath = getIntent().getStringExtra("image_path");
        images = getIntent().getStringArrayListExtra("image_list");
        // A missing list becomes empty, and an empty list with a single "image_path" shows just
        // that image.
        if (images == null) {
            images = new ArrayList<String>();
        }
        if (images.isEmpty() && imagePath != null) {
            images.add(imagePath);
        }
        // Any value other than 0 hides the delete button.
        boolean deletable = getIntent().getIntExtra("delete", 0) == 0;

        navigationBar = (UINavigationBar) findViewById(R.id.navigationBar);
        navigationBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (deletable) {
            navigationBar.getRightButton().setVisibility(View.VISIBLE);
            navigationBar.getRightButton().setText("删除");
            navigationBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // indexOf gives -1 when image_path is absent or not in the list, so the pager starts at
        // page 0.
        int current = Math.max(0, images.indexOf(imagePath));
        viewPager.setCurrentItem(current);
        viewPager.addOnPageChangeListener(this);
        updateTitle(current);
        // The result is set before any deletion, so closing without changes still returns
        // RESULT_OK with the full list.
        returnImages();
    }

    private void confirmDelete() {
        // Nothing to delete on an empty list, so no dialog is shown.
        if (images.isEmpty()) {
            return;
        }
        ConfirmDialogHelper.showCancelable(this, "要删除这张图片吗？", "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogHelper.currentDialog.dismiss();
                deleteCurrent();
            }
        });
    }

    private void deleteCurrent() {
        int position = viewPager.getCurrentItem();
        // Guards against a stale position; the list is only changed at an index that exists.
        if (position < images.size()) {
            images.remove(position);
        }
        // The result is rewritten after each removal so the caller sees the remaining images
        // however the screen is closed.
        returnImages();
        if (images.isEmpty()) {
            // Deleting the last image closes the screen, and the result holds an empty list.
            finish();
            return;
        }
        // notifyDataSetChanged plus POSITION_NONE rebuilds every page, and ViewPager keeps the
        // current index within the new count.
        adapter.notifyDataSetChanged();
        // Example: deleting page 3 of 3 leaves 2 images, the pager moves to index 1, and the title
        // reads "2/2".
        updateTitle(viewPager.getCurrentItem());
    }

    /**
     * 把剩下的图片设为返回结果
     */
    private void returnImages() {
        Intent data = new Intent();
        data.putStringArrayListExtra("image_list", images);
        setResult(RESULT_OK, data);
    }

    private void updateTitle(int position) {
        // Example: position 0 of 5 images shows "1/5".
        navigationBar.getTitleTextView().setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ImageDetailsActivity.this).inflate(R.layout.zoom_image_layout,
                    container, false);
            final ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_image_view);
            // sizeMode 1 decodes to about the full screen width.
            imageLoader.loadImage(images.get(position), 1, new ImageLoader.ImageLoadListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                }

                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUri) {
                    // A failed load leaves the page blank. No tag check is needed because each
                    // page inflates its own view.
                    if (bitmap != null) {
                        zoomImageView.setImageBitmap(bitmap);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 删除图片后重建所有页面
         */
        @Override
        public int getItemPosition(Object object) {
            // Treating every page as removed forces the pager to recreate them all; otherwise
            // pages after a deleted one would keep showing old bitmaps.
            return POSITION_NONE;
        }
    }
}
