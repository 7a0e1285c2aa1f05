/*
 * Feeds a grid of shop pictures, each shown from whichever source it has. A ready bitmap is used
 * first, then a remote URL loaded through Universal Image Loader with the default picture as
 * placeholder, then a local path loaded through the project's ImageLoader sized to the screen. The
 * first cell also shows an extra overlay image. setPics must be given a list before rows are
 * bound.
 */
package com.brateria.icomm.mer.shopinfo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

public class ShopPicAdapter extends BaseAdapter {

	/**
	 * Must be a FragmentActivity, since the constructor casts it to load screen metrics.
	 */
	private Context context;
	private List<ShopPic> pics;

	private PicHolder holder;
	private ImageLoader imageLoader;
	/**
	 * 图像显示配置
	 */
	private DisplayImageOptions displayOptions;

	public ShopPicAdapter(Context context) {
		super();
		this.context = context;

		// The default picture is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, decoded as RGB_565 and faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shoppic_default).showImageForEmptyUri(R.drawable.shoppic_default)
				.showImageOnFail(R.drawable.shoppic_default).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		ScreenMetrics.loadMetrics((FragmentActivity) context);
		// Screen width and height are read once here, so the local-path loader keeps the size it
		// was built with.
		imageLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
	}

	public void setPics(List<ShopPic> pics) {
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics != null ? pics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pics != null ? pics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppic_gv, null);

			holder = new PicHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.shoppic_show_iv);
			holder.beforeImage = (ImageView) convertView.findViewById(R.id.shoppic_before_show_iv);

			convertView.setTag(holder);
		} else {
			holder = (PicHolder) convertView.getTag();
		}

		// A null entry leaves the recycled view showing whatever it last displayed.
		if (pics.get(position) != null) {
			if(pics.get(position).getBitmap() != null) {
				holder.image.setImageBitmap(pics.get(position).getBitmap());	
				holder.beforeImage.setVisibility(View.GONE);
			} else if (SWVerificationUtil.isEmpty(pics.get(position).getUrl()) == false) {
				// A URL load starts only on a view whose tag is not yet this URL; the URL is set as
				// its tag before loading.
				if(!pics.get(position).getUrl().equals(holder.image.getTag())) {
					holder.image.setTag(pics.get(position).getUrl());
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(position).getUrl(), holder.image, displayOptions);	
				}
			} else if(SWVerificationUtil.isEmpty(pics.get(position).getPath()) == false) {
				// Local-path loads always restart and overwrite the tag, unlike the URL branch
				// above.
				holder.image.setTag(pics.get(position).getPath());
				imageLoader.loadImage(3, pics.get(position).getPath(), holder.image);
			}
			
			// This check runs after the source branches, so the overlay visibility depends only on
			// position: visible for cell 0, gone elsewhere, overriding the GONE set in the bitmap
			// branch.
			if(position == 0) {
				holder.beforeImage.setVisibility(View.VISIBLE);
			} else {
				holder.beforeImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public final class PicHolder {
		ImageView image;
		ImageView beforeImage;
	}
}
