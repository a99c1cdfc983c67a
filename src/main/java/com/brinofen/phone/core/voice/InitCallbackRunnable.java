/*
 * When run, calls the stored listener's onInitialized; run does not use the owner reference.
 */
package com.brinofen.phone.core.voice;

class InitCallbackRunnable implements Runnable {

	final SdkServiceConnection owner;
	private final CCPCall.InitListener listener;
	InitCallbackRunnable(SdkServiceConnection owner,CCPCall.InitListener l) {
		this.owner = owner;
		this.listener=l;
	}

	@Override
	public void run() {
		listener.onInitialized();
		
	}

}
