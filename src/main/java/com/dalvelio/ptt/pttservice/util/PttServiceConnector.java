/*
 * Lets a subclass bind to PttService and learn when it is ready or gone through onServiceReady and
 * onDisconnected. bind asks Android to bind with BIND_AUTO_CREATE, and PttServiceConnection later
 * stores the service and signals readiness. disconnect unbinds, clears the service and signals the
 * end itself.
 */
package com.dalvelio.ptt.pttservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.util.Logger;

public abstract class PttServiceConnector
{
	protected static Logger log = Logger.getLogger(PttServiceConnector.class);
	
	PttService service;
	
	/**
	 * One connection object per connector; unbind must pass this same instance for Android to
	 * match the earlier bind.
	 */
	private ServiceConnection connection = new PttServiceConnection(this);
   
	public PttServiceConnector()
	{
	}
    
    public abstract void onServiceReady();
    public abstract void onDisconnected();
    
    public boolean bind(Context context) {
    	return bindService(context);
    }
    
    /**
     * Calls onDisconnected directly, since an explicit unbind does not make Android call
     * onServiceDisconnected.
     */
    public void disconnect(Context context) {
    	log.debug("disconnect");

    	unbind(context);
    	service = null;

    	onDisconnected();
    }
    
    public PttService getService()
    {
    	return service;
    }
    
    /**
     * True only means the bind request was accepted; the service arrives later through
     * onServiceConnected, and getService stays null until then.
     */
    public boolean bindService(Context context) {
    	log.debug("bindService");
    	
        Intent intent = new Intent();
        intent.setClass(context, PttService.class);
        if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        	log.warn("bindService failed");
        } else {
        	log.debug("bindService ok");
        	return true;
        }
        return false;
    }
    
    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, which is only
     * logged here, and the "ok" message is logged either way.
     */
    public void unbind(Context context) {
    	try {
    		context.unbindService(connection);    
    	} catch (IllegalArgumentException e) {
    		log.error("unbindService got exception becuase of unmatched bind/unbind, we sould place to onStop next version.e:%s", e.getMessage());
    	}
    	log.debug("unbindservice ok");
    }
}
