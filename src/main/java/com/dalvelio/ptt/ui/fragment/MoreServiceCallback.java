/*
 * Reacts to the PTT service connecting on behalf of MoreFragment.
 */
package com.dalvelio.ptt.ui.fragment;

import de.greenrobot.event.EventBus;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class MoreServiceCallback extends PttServiceConnector
{
	final MoreFragment fragment;

	MoreServiceCallback(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onServiceReady()
	{
		log.info("onServiceConnected");
		// Proceeds only once the fragment's view exists and the service is obtained. The profile
		// is filled in before the fragment subscribes to the event bus.
		if (null != fragment.rootView)
		{
			fragment.pttService = fragment.serviceConnector.getService();
			if (null != fragment.pttService)
			{
				fragment.initProfile();
				EventBus.getDefault().register(fragment);
			}
		}

	}

	@Override
	public void onDisconnected()
	{
	}
}
