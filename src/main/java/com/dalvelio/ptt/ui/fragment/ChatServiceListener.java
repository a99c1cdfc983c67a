/*
 * Connects ChatFragment to the PTT service. When the service is ready it stores it on the
 * fragment, refreshes the chat list and title, then subscribes the fragment to EventBus. On
 * disconnect it unsubscribes the fragment.
 */
package com.dalvelio.ptt.ui.fragment;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * Service connector for ChatFragment. It reads the service from the fragment's serviceConnector.
 */
class ChatServiceListener extends PttServiceConnector{
	
	final ChatFragment chatFragment;
	
	ChatServiceListener(ChatFragment chatFragment){
		this.chatFragment = chatFragment;
	}
	
	@Override
	public void onServiceReady() {
		log.info("onServiceConnected");
		// The fragment's pttService stays null until this runs, and everything below depends on
		// it.
		chatFragment.pttService = chatFragment.serviceConnector.getService();
		if (chatFragment.pttService != null){
			chatFragment.refreshChatList();
			chatFragment.updateTitleForStatus(chatFragment.pttService.getPttManager().getRegistState());
			// Sticky registration also delivers the most recent sticky event of each subscribed
			// type at once. It comes after the list and title are filled.
			EventBus.getDefault().registerSticky(chatFragment);
		}
	}

	@Override
	public void onDisconnected() {
		// The guard makes this a no-op when onServiceReady never registered the fragment, e.g.
		// because the service was null.
		if (EventBus.getDefault().isRegistered(chatFragment)){
			EventBus.getDefault().unregister(chatFragment);
		}
	}
	
}
