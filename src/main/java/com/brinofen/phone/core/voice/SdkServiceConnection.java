package com.brinofen.phone.core.voice;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * Implementation for the {@link ServiceConnection} interface that will be used
 * for connecting to the  VoIP service once it is started.
 * 
 * @see ServiceConnection
 */
class SdkServiceConnection implements ServiceConnection {

	/**
	 * Started again on connect so the service keeps running after this connection is unbound.
	 */
	private final Intent serviceIntent;
	final CCPCallImpl callImpl;

	private final CCPCall.InitListener initListener;

	SdkServiceConnection(CCPCallImpl callImpl, Intent serviceIntent,CCPCall.InitListener l) {
		this.callImpl = callImpl;
		this.serviceIntent = serviceIntent;
		this.initListener =l;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log4Util.w("SDK_DEVICE", "[CCPCallImpl - onServiceConnected] "
				+ Thread.currentThread().getName());
		// Flags flip before anything else, so initialization counts as done even when the manager
		// lookup below fails.
		callImpl.sdkIniting = false;
		callImpl.sdkInited = true;
		callImpl.context.startService(serviceIntent);

		// This cast holds only for a binder returned in the same process.
		callImpl.twBinder = (ServiceBinder) service;
		callImpl.callControlManager = callImpl.twBinder.getCallControlManager();
		
		// A null manager means the service could not create it; its stored error goes to the
		// listener instead of onInitialized.
		if (callImpl.callControlManager != null) {
			callImpl.mediaManager = callImpl.twBinder.getMediaManager();
			callImpl.audRecordManager = callImpl.twBinder
					.getAudioRecordManager();
			callImpl.mediaPlayManager = callImpl.twBinder
					.getMediaPlayManager();
			// report initialization through the call control command queue
			callImpl.callControlManager.postCommand(new InitCallbackRunnable(this,initListener));
		} else {
			// Bring an exception to the application
			Exception e = callImpl.twBinder.getCallError();
			initListener.onError(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Resets all binding state. Context is cleared too, so it must be set again before the
		// next bind.
		callImpl.sdkIniting = false;
		callImpl.sdkInited = false;
		callImpl.callControlManager = null;
		callImpl.mediaManager = null;
		callImpl.twBinder = null;
		callImpl.context = null;
	}
}
