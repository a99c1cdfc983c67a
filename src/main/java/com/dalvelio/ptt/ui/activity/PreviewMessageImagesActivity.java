/*
 * Holds the state and views that the service callback and back listener drive for a message-image
 * pager. onCreate reads CUR_MESSAGE into curMessageId and binds serviceListener, which is built
 * with this activity. setupAdapter rebuilds the pager from message and pttService, producing one
 * MessageImageFragment when message is set and none otherwise. addDots and onPageSelected keep one
 * dot per non-null entry of messages, with the selected page's dot drawn as down.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.fragment.MessageImageFragment;

import java.util.ArrayList;

/**
 * Shows a message image in a ViewPager. Message data arrives through serviceListener, which is
 * bound in onCreate and unbound in onDestroy. Exceptions during setup are swallowed silently.
 */
public class PreviewMessageImagesActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private ImageView backButton;

	PttService pttService;
	Long curMessageId;
	private int currentIndex = -1;
	MessageEntity message;
	ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	ArrayList<MessageImageFragment> fragments = new ArrayList<MessageImageFragment>();
	private ArrayList<MessageEntity> messages = null;
	PttServiceConnector serviceListener = new MessageImagesServiceCallback(this);

	private void initViews() {
		try {
			viewPager = findViewById(R.id.viewpager);
			viewPager.setOnPageChangeListener(this);

			dotContainer = findViewById(R.id.viewGroup);

			backButton = findViewById(R.id.back_btn);

			backButton.setOnClickListener(new MessageImagesBackClickListener(this));
		}
		catch (Exception e) {

		}
	}

	final void setupAdapter() {
		// Does nothing until initViews has found the pager.
		if (viewPager == null || fragments == null) return;

		try {
			// Old pages and fragments are dropped first, so repeated calls don't stack pages.
			viewPager.removeAllViews();
			fragments.clear();

			if (message != null) {
				MessageImageFragment mf = new MessageImageFragment();
				mf.setMessage(message);
				mf.setPttService(pttService);
				fragments.add(mf);
			}

			viewPager.setAdapter(new ImagePagerAdapter(this, getSupportFragmentManager(), fragments));
			// currentIndex starts at -1, so the pager keeps its first page unless the index has
			// been set.
			if (currentIndex >= 0) viewPager.setCurrentItem(currentIndex);
		}
		catch (Exception e) {

		}
	}

	private void addDots() {
		try {
			// Without messages no dots are drawn and the existing ones stay.
			if (messages == null || messages.size() == 0) return;

			dotContainer.removeAllViews();
			dotViews.clear();

			for (int i=0; i<messages.size(); i++) {
				MessageEntity message = messages.get(i);
				// A null entry gets no dot, so after one the dotViews index is lower than the
				// message index, while the currentIndex check still uses i.
				if (message == null) continue;

				ImageView imageView = new ImageView(PreviewMessageImagesActivity.this);

				if (i == currentIndex) imageView.setBackgroundResource(R.drawable.tt_default_dot_down);
				else imageView.setBackgroundResource(R.drawable.tt_default_dot_up);

				dotViews.add(imageView);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(12, 12));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				dotContainer.addView(imageView, layoutParams);
			}
		}
		catch (Exception e) {

		}
	}

	@Override
	public void onPageSelected(int position) {
		try {
			int i;
			if (dotViews == null) addDots();
			if (dotViews == null) return;
	
			// Only the dot at the new page index is drawn down.
			for (i = 0; i<dotViews.size(); i++) {
				if (i == position) dotViews.get(i).setBackgroundResource(R.drawable.tt_default_dot_down);
				else dotViews.get(i).setBackgroundResource(R.drawable.tt_default_dot_up);
			}
		}
		catch (Exception e) {
			
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_message_images);

        try {
        		// -1 is the value when the extra is missing.
        		curMessageId = getIntent().getLongExtra("CUR_MESSAGE", -1);
            
        		initViews();
            serviceListener.bind(this);
        }
        catch (Exception e) {
			
        }
    }

	@Override
    protected void onDestroy() {
        // Fragments are released and the service unbound before the base class tears down.
        fragments.clear();
        serviceListener.unbind(this);
        super.onDestroy();
    }
}
