/*
 * Handles message 1, which ReconnectManager queues after a connectivity change. Without a network,
 * it clears the stored local IP and posts ToggleState.DISABLE on EventBus. When the device IP has
 * changed to a non-empty value, it stores the new IP and posts ToggleState.ABLE.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.os.Handler;
import android.os.Message;

import com.dalvelio.ptt.pttservice.event.ToggleState;
import com.dalvelio.ptt.util.UrlUtils;

import de.greenrobot.event.EventBus;

class ReconnectHandler extends Handler {
	final ReconnectManager owner;
	
	ReconnectHandler(ReconnectManager owner) {
		super();
		this.owner = owner;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
		case 1:
			if (!UrlUtils.isNetworkAvailable(owner.context)) {
				owner.logger.error("handleMessage#network invalid");
				owner.localIp = "";
				EventBus.getDefault().post(
						ToggleState.DISABLE);
				return;
			}
			String curIp = UrlUtils
					.getLocalIpAddress(owner.getContext());
			owner.logger.info(
					"handleMessage localIp "
							+ owner.localIp
							+ " curIp: "
							+ curIp);
			// An empty current IP, or one equal to the stored IP, leaves everything unchanged.
			if (!"".equals(curIp)
					&& !curIp
							.equals(owner.localIp)) {
				owner.logger
						.info("onAction#ip address change");
				owner.localIp = UrlUtils
						.getLocalIpAddress(owner.getContext());
				owner.postEvent(ToggleState.ABLE);
			}
			break;
		}
    }
}
