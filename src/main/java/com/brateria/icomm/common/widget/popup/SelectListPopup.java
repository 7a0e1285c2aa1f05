/*
 * Presents a list of strings in a ListView with a cancel button, in a transparent popup that fills
 * its parent's height and also closes on login timeout. The private constructor applies window
 * settings, then the public one stores the listener and items and builds the view. OptionsAdapter
 * reads the items array directly, and a tapped row's position is passed to the listener once
 * before the popup dismisses.
 */
package com.brateria.icomm.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.icomm.mer.szs.R;

/**
 * 选择操作的popupWindow (样式为：取消 + 选项列表)
 */
public class SelectListPopup extends TimeoutPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private OnItemSelectedListener listener;
    // 数据源
    private String[] items;
    // listView对象
    private ListView listView;
    private OptionsAdapter adapter;
    /**
     * Shared holder that getView overwrites on every call; it points to the last row bound, not to
     * any particular row.
     */
    public SelectListPopup.ViewHolder holder;

    private SelectListPopup(Context context) {
        super(context);
        this.context = context;
        this.setWidth(NetworkUtil.getScreenSize(context)[0]);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @param items    数据源
     * @param listener 选项条目点击事件
     */
    public SelectListPopup(Context context, String[] items, SelectListPopup.OnItemSelectedListener listener) {
        this(context);
        this.listener = listener;
        // items must be non-null before initView, since the adapter's getCount reads items.length
        // without a check.
        this.items = items;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_selectoperations, null);
        Button cancelBtn = (Button) view.findViewById(R.id.ui_selectpopup_cancel_button);
        cancelBtn.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.ui_selectpopup_lv);
        // initView runs once per instance, so the adapter is always created and set on the list at
        // this point.
        if (adapter == null) {
            adapter = new OptionsAdapter();
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);
        listView.setFocusable(true);
        adapter.notifyDataSetChanged();

        this.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_selectpopup_cancel_button) {
            dismiss();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position);
            // The listener is cleared after its first call, so one selection is reported per popup
            // even if another row is tapped later.
            listener = null;
        }
        dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }


    private class OptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A recycled row already has its holder in the tag, so only new rows are inflated;
            // when a row scrolls off screen it is rebound here with items[position].
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.ui_item_selectoperations, null);
                holder = new SelectListPopup.ViewHolder();
                holder.label =
                        (TextView) convertView.findViewById(R.id.selectpop_btn);
                convertView.setTag(holder);
            } else {
                holder = (SelectListPopup.ViewHolder) convertView.getTag();
            }

            holder.label.setText(items[position]);
            return convertView;
        }
    }

    private final class ViewHolder {
        TextView label;
    }

}
