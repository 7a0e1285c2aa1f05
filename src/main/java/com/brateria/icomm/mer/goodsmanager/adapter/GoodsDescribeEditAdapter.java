/*
 * Edits a product description as a list of text rows and image rows, changing the inherited items
 * list in place. Typing writes the row's text back into its item through DescribeTextWatcher.
 * Delete controls remove items, which also sets the edited flag. addTextItem appends a blank text
 * row, and getItems hands back the same live list for saving.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.goodsmanager.ViewHolder;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemTypeResolver;
import com.brateria.icomm.mer.goodsmanager.recycler.MultiTypeListAdapter;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;

import java.util.List;

/**
 * 功能描述：商品详情编辑界面Adapter
 */
@SuppressWarnings("ALL")
public class GoodsDescribeEditAdapter extends MultiTypeListAdapter<GoodsDescribeMessage> {

    private Context context;
    private ImageLoader mLoader;
    /**
     * Set only by removeItem; text edits do not change it.
     */
    private boolean isEdited;

    public GoodsDescribeEditAdapter(Context context, List<GoodsDescribeMessage> datas) {
        super(context, datas, new ItemTypeResolver<GoodsDescribeMessage>() {
            @Override
            public int getLayoutId(int viewType) {
                // The layout is chosen by view type: type 0, a "text" item, uses the text layout,
                // type 1 the image layout.
                return viewType == 0 ? R.layout.item_goods_describe_text : R.layout.item_goods_describe_img;
            }

            @Override
            public int getViewTypeForItem(int position, GoodsDescribeMessage item) {
                // Any type other than "text" is treated as an image row; a null type throws here.
                return item.getType().equals("text") ? 0 : 1;
            }
        });
        this.context = context;
        mLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());

        isEdited = false;
    }

    @Override
    public void convert(final ViewHolder holder, final GoodsDescribeMessage item) {
        // Captured at bind time. The image loader and the image row's delete click use this value,
        // while the text row's delete reads the current adapter position when clicked.
        final int position = holder.getAdapterPosition();
        if (holder.getViewType() == R.layout.item_goods_describe_text) {
            ((EditText) holder.findView(R.id.goods_describe_text_edt)).addTextChangedListener(new DescribeTextWatcher(holder));
            // Setting the text fires the watcher just added, which stores the same text back.
            holder.setText(R.id.goods_describe_text_edt, item.getSrc());
            holder.findView(R.id.goods_describe_text_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(holder.getAdapterPosition());
                }
            });
        } else if (holder.getViewType() == R.layout.item_goods_describe_img) {
            // Shows the placeholder and resets both image views to the background drawable, so a
            // recycled row does not keep a previous bitmap while the new one loads.
            holder.findView(R.id.goods_describe_img_b).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.goods_describe_img_w, R.drawable.goods_describe_bg);
            holder.setImageResource(R.id.goods_describe_img_h, R.drawable.goods_describe_bg);
            mLoader.loadImage(items.get(position).getSrc(), 1, new ImageLoader.ImageLoadListener() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                }

                @Override
                public void onImageLoaded(Bitmap bitmap, String imgSrc) {
                    int current = holder.getAdapterPosition();
                    // Drops a late result if the row has moved off the list or now holds a
                    // different src.
                    if (current >= 0 && current < items.size() && items.get(current).getSrc().equals(imgSrc)) {
                        if (bitmap != null) {
                            holder.findView(R.id.goods_describe_img_b).setVisibility(View.GONE);
                            // Wider-than-tall bitmaps go to img_w and all others to img_h. For
                            // example, 800×600 uses img_w, while 600×600 and 600×800 use img_h.
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                holder.findView(R.id.goods_describe_img_h).setVisibility(View.GONE);
                                holder.findView(R.id.goods_describe_img_w).setVisibility(View.VISIBLE);
                                holder.setImageBitmap(R.id.goods_describe_img_w, bitmap);
                            } else {
                                holder.findView(R.id.goods_describe_img_w).setVisibility(View.GONE);
                                holder.findView(R.id.goods_describe_img_h).setVisibility(View.VISIBLE);
                                holder.setImageBitmap(R.id.goods_describe_img_h, bitmap);
                            }
                        }
                    }
                }
            });
            holder.findView(R.id.goods_describe_img_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items typed "img" ask for confirmation first; any other non-text type
                    // is removed at once.
                    if (items.get(position).getType().equals("img")) {
                        ConfirmDialogHelper.showCancelable(context, "要删除这张图片吗？", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removal happens only when the clicked view is the dialog's
                                // negative button; the open dialog is dismissed before the item
                                // goes.
                                if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
                                    if (ConfirmDialogHelper.currentDialog != null) {
                                        ConfirmDialogHelper.currentDialog.dismiss();
                                    }
                                    removeItem(position);
                                }
                            }
                        });
                    } else {
                        removeItem(position);
                    }
                }
            });
        }
    }

    public void addTextItem() {
        // Refuses to append while the last row is an empty text row. For example, with the last
        // item ("text", "") a toast is shown and nothing is added. An empty list always accepts
        // the new row.
        if (items.size() > 0) {
            GoodsDescribeMessage last = items.get(items.size() - 1);
            if (last.getType().equals("text") && SWVerificationUtil.isEmpty(last.getSrc())) {
                ToastUtil.show(context, "请先输入文字简介！");
                return;
            }
        }
        // The row is appended at the end, and the new last index is passed to notifyItemInserted.
        items.add(items.size(), new GoodsDescribeMessage("text", ""));
        notifyItemInserted(items.size() - 1);
    }

    public void onImageSelected(String imgSrc) {
        // Announces the current last row as inserted; the list itself is not changed here.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Index-based, so an out-of-range index makes the List throw. The whole list is rebound
     * because every later row's position shifts.
     */
    public void removeItem(int postion) {
        items.remove(postion);
        notifyDataSetChanged();
        isEdited = true;
    }

    /**
     * Looks up the holder's adapter position on every change, so the text lands in whichever item
     * the row is bound to at that moment.
     */
    class DescribeTextWatcher implements TextWatcher {
        private ViewHolder holder;

        public DescribeTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cleared text is stored too, so an emptied row counts as empty when saving.
            if (s == null)
                return;
            int position = holder.getAdapterPosition();
            items.get(position).setSrc(s.toString());
        }
    }

    /**
     * True once any row has been removed since the adapter was created.
     */
    public boolean isEdited() {
        return isEdited;
    }

    /**
     * Returns the live list, so changes made through it are seen by the adapter.
     */
    public List<GoodsDescribeMessage> getItems() {
        return items;
    }
}
