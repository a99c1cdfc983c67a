/*
 * Shows a fixed array of drawable resource ids as a list of full-width square images. getView
 * builds or reuses an ImageItemHolder, decodes the resource at that position on every bind, and
 * sizes the image view. The last position instead gets wrap-content size with a top margin. Errors
 * are logged through the shared LOG and turned into a null result.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.Logger;

public class ResourceImageAdapter extends BaseAdapter {
	/* 日志 */
	static Logger LOG = Logger.getLogger(ResourceImageAdapter.class);

	/**
	 * Package-visible because ImageItemHolder builds its views with it.
	 */
	Context context = null;

	private int[] resourceIds = null;

	public ResourceImageAdapter(Context context, int[] resourceIds) {
		super();
		this.context = context;
		this.resourceIds = resourceIds;
	}

	/**
	 * Decodes without caching, so each bind decodes again; any exception is logged and null is
	 * returned, which leaves the image view empty.
	 */
	private Bitmap decodeBitmap(int position) {
		Bitmap bitmap = null;
		try {

			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resourceIds[position]);
		} catch (Exception ex) {
			LOG.error(ex.getMessage());
		}

		return bitmap;
	}

	@Override
	public int getCount() {

		return resourceIds.length;
	}

	/**
	 * Both getItem and getItemId return the resource id at that index, not the index itself.
	 */
	@Override
	public Object getItem(int id) {

		return resourceIds[id];
	}

	@Override
	public long getItemId(int id) {
		return resourceIds[id];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ImageItemHolder itemHolder = null;
			View resultView = null;

			// 保存为null则重新创建
			if (convertView == null && context != null) {
				itemHolder = new ImageItemHolder(this);
				resultView = itemHolder.container;
				// 如holder中容器不为空，则将重新new出来的holder保存到convertView中
				if (resultView != null) {
					resultView.setTag(itemHolder);
				}
			} else {
				// 保存需要的时候直接取出来
				itemHolder = (ImageItemHolder) convertView.getTag();
				resultView = convertView;
			}

			// 放入图片
			if (itemHolder == null || resultView == null)
				return null;
			itemHolder.imageView.setImageBitmap(decodeBitmap(position));

			//放到最后一张的时候设置下margin
			if(position == resourceIds.length-1){
				// The last image gets a top margin of a third of CryptoUtil.getScreenWidth; for
				// example, 1080 gives 360.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//上边距为屏幕尺寸的1/3
				params.topMargin = CryptoUtil.getScreenWidth(context)/3;
				itemHolder.imageView.setLayoutParams(params);
			} else {
				// A recycled view gets back the square size the holder built it with.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						CryptoUtil.getScreenWidth(context), CryptoUtil.getScreenWidth(context));
				params.gravity = Gravity.CENTER;
				itemHolder.imageView.setLayoutParams(params);
			}

			return resultView;

		} catch (Exception ex) {
			// Any failure while binding is logged, and null is returned instead of a view.
			LOG.error(ex.getMessage());
		}

		return null;
	}
}
