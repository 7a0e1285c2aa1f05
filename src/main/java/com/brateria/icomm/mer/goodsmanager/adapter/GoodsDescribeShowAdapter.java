/*
 * Displays a saved product description read-only, as text rows and image rows in list order. Text
 * rows get their string directly. Image rows load their bitmap asynchronously and size the image
 * view to the bitmap's pixel dimensions once it arrives. The constructor also builds Universal
 * Image Loader options: an empty_photo placeholder while loading and for empty URIs, memory and
 * disk caching, EXACTLY_STRETCHED scaling, RGB_565 bitmaps, EXIF handling and a 300 ms fade-in.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.goodsmanager.ViewHolder;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemTypeResolver;
import com.brateria.icomm.mer.goodsmanager.recycler.MultiTypeListAdapter;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;

import java.util.List;

/**
 * 功能描述：商品详情查看界面Adapter
 */
@SuppressWarnings("ALL")
public class GoodsDescribeShowAdapter extends MultiTypeListAdapter<GoodsDescribeMessage> {

    private Context context;
    private ImageLoader mLoader;
    /**
     * Built once in the constructor and kept for the adapter's lifetime.
     */
    private DisplayImageOptions options;

    public GoodsDescribeShowAdapter(Context context, List<GoodsDescribeMessage> datas) {
        super(context, datas, new ItemTypeResolver<GoodsDescribeMessage>() {
            @Override
            public int getLayoutId(int viewType) {
                // Type 0, a "text" item, uses the text layout and type 1 the image layout.
                return viewType == 0 ? R.layout.item_goods_describe_text_show : R.layout.item_goods_describe_img_show;
            }

            @Override
            public int getViewTypeForItem(int position, GoodsDescribeMessage item) {
                // Same mapping as the edit screen: "text" is type 0, and everything else is type
                // 1, which uses the image layout.
                return item.getType().equals("text") ? 0 : 1;
            }
        });
        this.context = context;

        if (mLoader == null){
            mLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
        }

        if (options == null){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.empty_photo)
                    .showImageForEmptyUri(R.drawable.empty_photo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build()
                    ;
        }
    }

    /**
     * Returns the live list backing the adapter.
     */
    public List<GoodsDescribeMessage> getItems() {
        return items;
    }

    @Override
    public void convert(final ViewHolder holder, final GoodsDescribeMessage item) {
        // Captured when the row is bound and used to pick the src to load.
        final int position = holder.getAdapterPosition();
        if (holder.getViewType() == R.layout.item_goods_describe_text_show) {
            // The show layout reuses the goods_describe_text_edt id for its text view.
            holder.setText(R.id.goods_describe_text_edt, item.getSrc());
        } else if (holder.getViewType() == R.layout.item_goods_describe_img_show) {
            mLoader.loadImage(items.get(position).getSrc(), 1, new ImageLoader.ImageLoadListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                }

                @Override
                public void onImageLoaded(Bitmap bitmap, String imgSrc) {
                    // Drops a late result if the row now holds a different src or no item.
                    int current = holder.getAdapterPosition();
                    if (current >= 0 && current < items.size() && items.get(current).getSrc().equals(imgSrc)) {
                        if (bitmap != null) {
                            ImageView imageView = holder.findView(R.id.goods_describe_img_w);
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // The view takes the bitmap's raw pixel size. For example, a 1080×720
                            // bitmap makes the view 1080 px wide and 720 px tall, whatever the
                            // screen width.
                            params.height = bitmap.getHeight();
                            params.width = bitmap.getWidth();

                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);

                            Logger.debug("width--->" + bitmap.getWidth() + ";height---" + bitmap.getHeight());
                        }
                    }
                }
            });
        }
    }
}
