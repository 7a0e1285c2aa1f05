/*
 * Backs a list of photo albums, one row per PhotoItem, showing a thumbnail and a "name(count)"
 * title. Rows reuse their views through an AlbumViewHolder stored in the row's tag. Thumbnails are
 * requested from an ImageLoader sized to the screen dimensions.
 */
package com.brateria.icomm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.model.PhotoItem;
import com.brateria.icomm.mer.szs.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumListAdapter extends BaseAdapter {

	private ArrayList<PhotoItem> items;

	private Context context;

	private ImageLoader imageLoader;
	
	public AlbumListAdapter(Context context, ArrayList<PhotoItem> items) {
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(ScreenMetrics.getWidth(),
				ScreenMetrics.getHeight());
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never indexes into it.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters from the row's root element are not
			// applied against the list.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.photo_album_lv_item, null);
			viewHolder = new AlbumViewHolder();

			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.select_img_gridView_img);
			viewHolder.pathText = (TextView) convertView
					.findViewById(R.id.select_img_gridView_path);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only once per
			// inflated view.
			viewHolder = (AlbumViewHolder) convertView.getTag();
		}

		String imgPath = items.get(position).getImagePath();
		// The tag is overwritten on every bind, so a recycled thumbnail always carries the path of
		// the row it now shows.
		viewHolder.thumbnail.setTag(imgPath);

		this.imageLoader.loadImage(4, imgPath, viewHolder.thumbnail);

		viewHolder.pathText.setText(formatTitle(items.get(position)));
		return convertView;
	}

	private String formatTitle(PhotoItem item) {
		// /xxx/xxx/xxx/相册名称(相册数量) ==> 相册名称(相册数量)
		String dir = item.getDirPath();
		// For "/sdcard/DCIM/Camera" with 12 images, this finds the last separator, keeps "Camera"
		// and builds "Camera(12)". With no separator, lastIndexOf returns -1 and the whole path is
		// kept. A trailing separator leaves an empty name, giving "(12)".
		int start = dir.lastIndexOf(File.separator);
		dir = dir.substring(start + 1);

		StringBuffer sb = new StringBuffer();
		sb.append(dir);
		sb.append("(");
		sb.append(item.getImageCount());
		sb.append(")");
		return sb.toString();
	}

	private class AlbumViewHolder {

		ImageView thumbnail;

		TextView pathText;
	}
}
