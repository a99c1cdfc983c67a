/*
 * Service connection of ConfRoomActivity. Once the service is ready, it stores the service,
 * registers the activity on the default EventBus and builds the view. If a CcpHelper device
 * exists, it also asks that device for the chat rooms of the demo account.
 */
package com.dalvelio.ptt.ui.activity;

import de.greenrobot.event.EventBus;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.voice.CcpHelper;

class ConfRoomServiceCallback extends PttServiceConnector {
	
	final ConfRoomActivity owner;
	
	ConfRoomServiceCallback(ConfRoomActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onServiceReady() {
		log.info("onServiceConnected");
		owner.pttService = owner.listener.getService();
		// Without a service nothing is registered or built, and no room query is sent.
		if (owner.pttService != null) {
			
			EventBus.getDefault().register(owner);
			
			owner.initView();
			
			// 发起刷新
			if (CcpHelper.getDevice() != null) {
				CcpHelper.getDevice().queryChatrooms(CcpHelper.getDemoAccountId(), null);
			}
		}
	}

	@Override
	public void onDisconnected() {
	}
}
