/*
 * Launches the GIF preview screen when a message row is tapped, with the image enter animation.
 */
package com.dalvelio.ptt.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.ui.activity.PreviewGifActivity;

/**
 * Opens the GIF preview screen for one message, passing the message's fileUrl field as the "content"
 * extra.
 */
class PreviewGifClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final MessageEntity message;
	
	PreviewGifClickListener(ChatMessageAdapter adapter, MessageEntity message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View arg0) {
		// Whatever fileUrl the message holds is passed on unchanged, including null.
		String path = message.getFileUrl();
		Intent i = new Intent(adapter.context, PreviewGifActivity.class);
		i.putExtra("content", path);
		// The adapter's context must be an Activity, because after starting the screen it is cast
		// to set the enter and stay transitions.
		adapter.context.startActivity(i);
		((Activity) adapter.context).overridePendingTransition(R.anim.tt_image_enter, R.anim.tt_stay);
	}
}
