/*
 * Backs an editable goods description made of image and text items, shown with two row layouts.
 * addImage inserts images ahead of the list's last entry, or replaces that entry once five items
 * are present. The delete button on an image row removes the item at the row's bound position
 * after a confirmation dialog, and it appends an empty text item when a list of five ending in an
 * image loses one. convert binds each row, loads the item's source asynchronously and uses the
 * row's current position to drop stale results. getDataList hands out the same items list the
 * adapter renders.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.mer.goodsmanager.ViewHolder;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemTypeResolver;
import com.brateria.icomm.mer.goodsmanager.recycler.MultiTypeListAdapter;

import java.util.List;

/**
 * 商品图文描述适配器
 */
public class GoodsDescribeAdapter extends MultiTypeListAdapter<GoodsDescribeMessage> {
    private Context context;
    private ImageLoader imageLoader;

    public GoodsDescribeAdapter(Context context, List<GoodsDescribeMessage> list) {
        super(context, list, new ItemTypeResolver<GoodsDescribeMessage>() {
            @Override
            public int getLayoutId(int viewType) {
                // View type 1 gets the item_goods_pic layout and type 0, a "detail" item, gets
                // item_goods_detail_pic.
                if (viewType == 1) return R.layout.item_goods_pic;
                else return R.layout.item_goods_detail_pic;
            }

            @Override
            public int getViewTypeForItem(int position, GoodsDescribeMessage data) {
                // Only items whose type equals "detail" map to view type 0; "img", "text" and any
                // other type map to 1.
                if (data.getType().equals("detail")) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        this.context = context;
        if (imageLoader == null)
            imageLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
    }

    /**
     * 添加图片；传入空串时在末尾追加一个空的文本项
     */
    public void addImage(String path) {
        if (path.length() == 0) {
            items.add(items.size(), new GoodsDescribeMessage("text", ""));
        } else {
            // With five items the last slot is overwritten instead of growing the list, so this
            // path never takes it past five, and only that row is refreshed; e.g.
            // [img,img,img,img,text] plus a path becomes five images.
            if (items.size() == 5) {
                items.set(4, new GoodsDescribeMessage("img", path));
                notifyItemChanged(items.size() - 1);
                return;
            }

            // Inserting at size minus one keeps the current last entry at the end, e.g. [img,text]
            // plus a path gives [img,img(path),text]; the list must be non-empty here.
            items.add(items.size() - 1, new GoodsDescribeMessage("img", path));
        }
        notifyDataSetChanged();
    }

    /**
     * 返回当前的描述列表
     */
    public List<GoodsDescribeMessage> getDataList() {
        // Returns the adapter's own list, so the caller sees later additions and deletions, and
        // changes the caller makes show up in the adapter.
        return items;
    }

    @Override
    public void convert(final ViewHolder holder, GoodsDescribeMessage data) {
        // The position is captured once per bind. The delete dialog acts on this index later.
        final int position = getItemPosition(holder);
        // The delete icon is set in both branches because rows are recycled: only image items show
        // it.
        if (items.get(position).getType().equals("img")) {
            holder.findView(R.id.shoppic_pic1_del_iv).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.shoppic_pic1_del_iv).setVisibility(View.GONE);
        }
        // Items with an empty source skip loading and show the upload_pic placeholder.
        if (!SWVerificationUtil.isEmpty(items.get(position).getSrc())) {
            // Only onImageLoaded updates the row; onBitmapReady has an empty body.
            imageLoader.loadImage(items.get(position).getSrc(), 1, new ImageLoader.ImageLoadListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                }

                @Override
                public void onImageLoaded(Bitmap bitmap, String uri) {
                    // The bitmap is applied only if the item the row holds now still has this
                    // source. A load that finishes after the list changed therefore doesn't
                    // paint a stale image.
                    int current = getItemPosition(holder);
                    if (current >= 0 && current < items.size() && items.get(current).getSrc().equals(uri)) {
                        // A null bitmap leaves the row showing shoppic_default.
                        if (bitmap != null) {
                            holder.setImageBitmap(R.id.shoppic_pic1_iv, bitmap);
                        } else {
                            holder.setImageResource(R.id.shoppic_pic1_iv, R.drawable.shoppic_default);
                        }
                    }
                }
            });
        } else {
            holder.setImageResource(R.id.shoppic_pic1_iv, R.drawable.upload_pic);
        }

        holder.findView(R.id.shoppic_pic1_del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已满五张图片时，删除后在末尾补回一个空的文本项
                if (items.size() == 5 && items.get(4).getType().equals("img")) {
                    // Both branches show the same confirmation dialog and differ only in whether a
                    // text item is appended after the removal.
                    ConfirmDialogHelper.showCancelable(context, "要删除这张图片吗？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The removal runs only when the clicked view has the
                            // ui_default_confirm_dialog_negative_button id; any other button does
                            // nothing in this listener.
                            if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
                                if (ConfirmDialogHelper.currentDialog != null) {
                                    ConfirmDialogHelper.currentDialog.dismiss();
                                }
                                // Removes by the position captured at bind time; e.g. deleting
                                // index 2 of five images leaves four, and the appended text entry
                                // brings the list back to five with an empty slot at index 4.
                                items.remove(position);
                                items.add(items.size(), new GoodsDescribeMessage("text", ""));
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // Here the list holds fewer than five items or ends in a non-image entry, and
                    // that entry stays last after the removal.
                    Logger.debug("delete-->" + position);
                    ConfirmDialogHelper.showCancelable(context, "要删除这张图片吗？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
                                if (ConfirmDialogHelper.currentDialog != null) {
                                    ConfirmDialogHelper.currentDialog.dismiss();
                                }
                                items.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }
}
