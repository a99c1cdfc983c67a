/*
 * Base for service managers that hold an Android Context and talk over the default EventBus.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.content.Context;

import de.greenrobot.event.EventBus;

 public abstract class ContextService {

	protected Context context;
	
	protected void setContext(Context context){
		if(context == null)
			throw new RuntimeException("context is null");		
		this.context = context;
	}
	
	public void postEvent(Object obj){
		EventBus.getDefault().post(obj);
	}
	
	/**
	 * Order matters: setContext throws on a null context before register2 runs, so a subclass is
	 * never registered without a context.
	 */
	public void attach(Context context){
		setContext(context);
		register2();
	}

	public abstract void register2(); 

	public Context getContext(){
		return context;
	}
}
