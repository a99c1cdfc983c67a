/*
 * Base class for service controllers that talk to the native SDK through the AppXSdkJni singleton.
 * A subclass sets its module and service ids. register2 then sends a module config request and a
 * service config request, and adds the controller as an SDK listener. Responses reach the subclass
 * through dispatch. enable and disable flip the enabled flag and clear the synchronized entry map
 * that putEntry and removeEntry maintain.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.pttservice.jni.AppServiceId;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.ModuleConfigBuilder;
import com.dalvelio.ptt.pttservice.jni.ModuleConfigRequest;
import com.dalvelio.ptt.pttservice.jni.ModuleId;
import com.dalvelio.ptt.pttservice.jni.RefreshResponse;
import com.dalvelio.ptt.pttservice.jni.ServiceConfigBuilder;
import com.dalvelio.ptt.pttservice.jni.ServiceConfigRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class PttServiceController extends ContextService{
	/**
	 * A raw map from RefreshResponse key to value; every access goes through a synchronized
	 * method.
	 */
	private Map entries;
	private boolean enabled;
	private CommandType serviceType;
	
	private ModuleId module;
	private AppServiceId service;

	/**
	 * Module, service and service type keep their MAX enum values until the setters are called.
	 */
	public PttServiceController(){
		serviceType = CommandType.SERVICE_MAX;
		entries = new HashMap();
		module = ModuleId.APP_MODULE_MAX;
		service = AppServiceId.APP_SERVICE_MAX;
		enabled = false;
	}
	
	public void setModule(ModuleId module){
		this.module = module;
	}
	
	public void setService(AppServiceId service){
		this.service = service;
	}

	/**
	 * Builds a ModuleConfigRequest from the module id and sends it under SERVICE_APP with code 2.
	 * setModule must run first, or APP_MODULE_MAX is what gets sent.
	 */
	public void sendModuleConfig(){
		ModuleConfigBuilder builder = ModuleConfigRequest.newBuilder();
		builder.setModule(module);
		ModuleConfigRequest request = builder.build();
		AppXSdkJni.getInstance().sendRequest(CommandType.SERVICE_APP, 
						2, request.toBytes());
	}
	
	/**
	 * Sends the service id the same way with code 4, so setService must also come first.
	 */
	public void sendServiceConfig(){
		ServiceConfigBuilder builder = ServiceConfigRequest.newBuilder();
		builder.setService(service);
		ServiceConfigRequest request = builder.build();
		AppXSdkJni.getInstance().sendRequest(CommandType.SERVICE_APP, 
						4, request.toBytes());
	}
	
	public void setServiceType(CommandType type){
		this.serviceType = type;
	}
	
	public abstract int dispatch(int serviceCode, com.google.protobuf.ByteString response);
	public void onStop(){};
	
	public synchronized void putEntry(RefreshResponse entry){
		entries.put(entry.getKey(), entry.getValue());
	}
	
	public synchronized void removeEntry(int key){
		entries.remove(key);
	}
	
	/**
	 * Both config requests go out before the controller is added as a listener.
	 */
	@Override
	public void register2() {
		sendModuleConfig();
		sendServiceConfig();
		AppXSdkJni.getInstance().addListener(this);
	}
	
	public synchronized void clearEntries(){
		entries.clear();
	}

	public int enable(){
		enabled = true;
		clearEntries();
		return 0;
	}

	public int disable(){
		enabled = false;
		clearEntries();
		return 0;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public CommandType getServiceType(){
		return serviceType;
	}
}
