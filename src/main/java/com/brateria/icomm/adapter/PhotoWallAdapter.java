/*
 * Backs a grid of image paths, each cell with a checkbox, and lets the user select up to maxSelect
 * images. Selection lives in checkedStates, keyed by position, while selectedCount tracks how many
 * are checked. A click toggles a cell and tints its thumbnail, but a new selection beyond the
 * limit shows a dialog and is reverted. Callers read the selection through getCheckedStates and
 * reset it with clearSelection.
 */
package com.brateria.icomm.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;

public class PhotoWallAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<String> items = null;

	private int maxSelect;

	/**
	 * Kept equal to the number of true entries in checkedStates by the click handler and
	 * clearSelection.
	 */
	private int selectedCount;

	/**
	 * Keys are adapter positions, so entries refer to whatever path sits at that index in items.
	 */
	private SparseBooleanArray checkedStates;

	private ImageLoader imageLoader;

	public PhotoWallAdapter(Context context, ArrayList<String> items,
			int maxSelect) {
		this.context = context;
		this.items = items;

		this.selectedCount = 0;
		this.maxSelect = maxSelect;
		this.imageLoader = new ImageLoader(ScreenMetrics.getWidth(),
				ScreenMetrics.getHeight());

		this.checkedStates = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imgPath = (String) getItem(position);
		PhotoWallViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.photo_wall_item, null);

			viewHolder = new PhotoWallViewHolder();
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.photo_wall_item_cb);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoWallViewHolder) convertView.getTag();
		}

		// The position and thumbnail are stored on the checkbox itself, so the click handler reads
		// the row the recycled view currently shows rather than the one it was first built for.
		viewHolder.checkBox.setTag(R.id.tag_first, position);
		viewHolder.checkBox.setTag(R.id.tag_second, viewHolder.thumbnail);

		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer rowPosition = (Integer) v.getTag(R.id.tag_first);
				ImageView thumbnail = (ImageView) v.getTag(R.id.tag_second);

				// The new state comes from checkedStates, not from the box; an unset key reads as
				// false, so a first click gives true.
				boolean checked = !checkedStates.get(rowPosition);
				checkedStates.put(rowPosition, checked);

				// With maxSelect 3 and two selected, a third check raises the count to 3. At 3,
				// unchecking drops it to 2, while a fourth check shows the dialog, stores false
				// again and unticks the box, leaving the count at 3.
				if (selectedCount < maxSelect) {

					if (checked) {
						selectedCount++;
						thumbnail.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
					} else {
						thumbnail.setColorFilter(null);
						selectedCount--;
					}

				} else {

					if (!checked) {
						thumbnail.setColorFilter(null);
						selectedCount--;
					} else {
						ConfirmDialogHelper.showMessageWithButton(context,"你最多只能选择" + maxSelect + "张照片", "知道了", null);
						checkedStates.put(rowPosition, false);
						((CompoundButton) v).setChecked(false);
					}
				}
			}

		});

		// Recycled views keep the previous row's check state, so it is restored from checkedStates
		// on every bind.
		viewHolder.checkBox.setChecked(checkedStates.get(position));

		// The tint is cleared first so a recycled cell does not keep the previous row's highlight.
		viewHolder.thumbnail.setColorFilter(null);
		if (checkedStates.get(position)) {
			viewHolder.thumbnail.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
		}

		viewHolder.thumbnail.setTag(imgPath);

		this.imageLoader.loadImage(3, imgPath, viewHolder.thumbnail);
		return convertView;
	}

	/**
	 * Returns the adapter's own array, so changes made by the caller alter the adapter's
	 * selection.
	 */
	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Visible cells keep their checkbox state and tint until getView runs for them again.
	 */
	public void clearSelection() {
		this.checkedStates.clear();
		this.selectedCount = 0;
	}

	private class PhotoWallViewHolder {

		ImageView thumbnail;

		CheckBox checkBox;
	}
}
