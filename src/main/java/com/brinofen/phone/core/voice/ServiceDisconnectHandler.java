package com.brinofen.phone.core.voice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Implementation for the {@link ServiceConnection} interface that will be used
 * for connecting to the  VoIP service once it is started.
 * 
 * @see ServiceConnection
 */
class ServiceDisconnectHandler implements ServiceConnection {




	/**
	 * Used only to learn of disconnection; it clears the same state as SdkServiceConnection.
	 */
	final CCPCallImpl callImpl;

	ServiceDisconnectHandler(CCPCallImpl callImpl) {
		this.callImpl = callImpl;
	}
	/**
	 * Connecting needs no action here; only the disconnect matters.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {


	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		callImpl.sdkIniting = false;
		callImpl.sdkInited = false;
		callImpl.callControlManager = null;
		callImpl.mediaManager = null;
		callImpl.twBinder = null;
		callImpl.context = null;
	}
}
