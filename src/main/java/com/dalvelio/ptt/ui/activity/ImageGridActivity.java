/*
 * Shows a grid of the images passed in the imagelist extra and lets the user select, preview,
 * clear and send them. The adapter, the finish label and the context are static, so the separate
 * listener and handler classes can reach the selection through getAlbumAdapter, updateFinishText
 * and syncSelection without a reference to this activity. These static methods work only after
 * onCreate has run initViews and initAdapter. onDestroy clears the selection before unbinding from
 * the service.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.album.ImageGridAdapter;
import com.dalvelio.ptt.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片选择GridView界面，此界面显示传入的图片列表
 * 关联布局文件tt_activity_image_grid
 */
public class ImageGridActivity extends Activity implements View.OnTouchListener {

	private List imageList = null;
	private GridView gridView = null;
	private TextView titleText = null;
	private TextView cancelText = null;
	private static TextView finishText = null;
	private TextView previewText = null;
	private String title = null;
	private ImageView backButton = null;
	static ImageGridAdapter albumAdapter = null;
	Logger logger = Logger.getLogger(ImageGridActivity.class);

	PttServiceConnector serviceListener = new ImageGridServiceCallback(this);
	PttService pttService;

	private static Context context = null;

	public static ImageGridAdapter getAlbumAdapter() {
		return albumAdapter;
	}

	/**
	 * 设置finishText显示，用于告知用户选择了多少张图片
	 * @param count	图片数目
	 */
	public static void updateFinishText(int count) {
		if (count == 0) {
			finishText.setText(context.getResources().getString(
					R.string.send));
		} else {
			finishText.setText(context.getResources().getString(
						R.string.send)
						+ "(" + count + ")");
		}
	}

    /**
     * 根据对Map选择记录去刷新图片的选择状态
     * @param selectItem 选中的图片记录，为null时清空选择
     */
	public static void syncSelection(Map selectItem) {
		Iterator<Integer> iterator = albumAdapter.getSelectedItems()
				.keySet().iterator();

		if (selectItem != null) {

			while (iterator.hasNext()) {
				int id = iterator.next();
				if (selectItem.containsKey(id)) {
					albumAdapter.setItemSelected(id, true);
					continue;
				}
				albumAdapter.setItemSelected(id, false);
			}
			albumAdapter.setSelectedItems(selectItem);
			albumAdapter.setSelectedCount(selectItem.size());
		} else {
			while (iterator.hasNext()) {
				int id = iterator.next();
				albumAdapter.setItemSelected(id, false);
			}
			albumAdapter.setSelectedItems(null);
			albumAdapter.setSelectedCount(0);
		}

		albumAdapter.notifyDataSetChanged();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceListener.bind(this);
		setContentView(R.layout.tt_activity_image_grid);
		// Set before initViews and initAdapter, so updateFinishText can read resources once
		// finishText exists.
		context = this;
		title = (String) getIntent().getSerializableExtra("name");
		imageList = (List) getIntent().getSerializableExtra("imagelist");
		initViews();
		initAdapter();
	}

	private void initAdapter() {
		// handler and scrollListener are field initializers, so they already exist by the time
		// onCreate calls this method.
		albumAdapter = new ImageGridAdapter(this, imageList, handler);
		albumAdapter.setSelectionListener(new ImageGridSelectListener(this));
		gridView.setAdapter(albumAdapter);
		gridView.setOnScrollListener(scrollListener);
	}

	/**
	 * 初始化所有的UI控件，设置用户点击事件
	 */
	private void initViews() {
		gridView = findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		gridView.setOnTouchListener(this);

		titleText = findViewById(R.id.base_fragment_title);
		// Titles longer than 12 characters are cut to their first 11 plus "...", so 15 characters
		// become 14. The name extra must not be null.
		if (title.length() > 12)
			title = title.substring(0, 11) + "...";
		titleText.setText(title);
		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(new ImageGridBackListener(this));
		cancelText = findViewById(R.id.cancel);

		cancelText.setOnClickListener(new ImageGridClearListener(this));
		finishText = findViewById(R.id.finish);
		finishText.setOnClickListener(new ImageGridSendListener(this));
		previewText = findViewById(R.id.preview);
		previewText.setOnClickListener(new ImageGridPreviewListener(this));
	}


	@Override
	protected void onDestroy() {
		// The selection is cleared while albumAdapter still points at this screen's adapter.
		syncSelection(null);
		serviceListener.disconnect(this);
		super.onDestroy();
	}

	private Handler handler = new ImageGridHandler(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch down re-enables image loading in the adapter. Returning false leaves the touch
		// to the grid, so clicks and scrolling still work.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			albumAdapter.enableImageLoading();
			break;

		default:
			break;
		}
		return false;
	}

	AbsListView.OnScrollListener scrollListener = new ImageGridScrollListener(this);
}
