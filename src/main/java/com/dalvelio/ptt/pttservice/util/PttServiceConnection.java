/*
 * Links the Android bind callbacks to a PttServiceConnector. It fills the connector's service
 * field from the binder and calls onServiceReady, or clears the field and calls onDisconnected.
 */
package com.dalvelio.ptt.pttservice.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalvelio.ptt.pttservice.service.PttBinder;

class PttServiceConnection implements ServiceConnection
{
	final PttServiceConnector connector;
	
	PttServiceConnection(PttServiceConnector connector)
	{
		this.connector = connector;
	}
	
	public void onServiceConnected(ComponentName className, IBinder service)
    {
		PttServiceConnector.log.debug("onServiceConnected");
		// A repeat connect while a service is already held skips the lookup and only signals
		// readiness again.
		if(connector.service == null)
		{						
			// The cast assumes the bound service returns a PttBinder, as a service running in the
			// same process does.
			PttBinder binder = (PttBinder)service;
			connector.service = binder.getService();
			if(connector.service == null)
			{
				PttServiceConnector.log.warn("onServiceConnected failed");
				// A null service means onServiceReady is not called for this connect.
				return;
			}
			
			PttServiceConnector.log.debug("onServiceConnected ok");
		}	
		connector.onServiceReady();
    }
	
    public void onServiceDisconnected(ComponentName className)
    {
    	PttServiceConnector.log.verbose("onServiceDisconnected");
    	// The field is cleared before the callback, so onDisconnected sees no service.
    	connector.service = null;
    	connector.onDisconnected();
    }
}
