package com.dalvelio.ptt.ui.adapter;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelio.ptt.util.CryptoUtil;

/**
 * 功能描述：缓存图片项，方便重用
 * 
 */
public class ImageItemHolder {
	/**
	 * The adapter whose context builds the views.
	 */
	final ResourceImageAdapter owner;
	// 外部容器，用于包含图片项
	public LinearLayout container;

	// 图片视图
	public ImageView imageView;

	/**
	 * Builds the row in code: a vertical container that fills the list width and centers its
	 * child, holding a square image view whose side is CryptoUtil.getScreenWidth.
	 */
	public ImageItemHolder(ResourceImageAdapter adapter) {
		owner = adapter;
		// If building fails, container may stay null, and getView then returns no view.
		try {
			// 创建容器
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
			container = new LinearLayout(owner.context);
			imageView = new ImageView(owner.context);

			container.setLayoutParams(layoutParams);
			container.setOrientation(LinearLayout.VERTICAL);
			// 容器的位置重力设置为中间,使图片能够自动居中显示
			container.setGravity(Gravity.CENTER);

			// 图片布局参数，方便屏幕适配
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CryptoUtil.getScreenWidth(owner.context),CryptoUtil.getScreenWidth(owner.context));
			params.gravity = Gravity.CENTER;
			container.addView(imageView, params);
		} catch (Exception ex) {
			ResourceImageAdapter.LOG.error(ex.getMessage());
		}
	}

}
