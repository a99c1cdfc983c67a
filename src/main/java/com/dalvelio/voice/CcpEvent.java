/*
 * Carries one notification to event bus subscribers. It holds a type, which defaults to NONE, and
 * either a numeric code with a text payload or a code with a list, depending on the constructor
 * used.
 */
package com.dalvelio.voice;

import java.util.List;

public class CcpEvent {

	private int code ;
	private String data ;
	private CcpEventType type = CcpEventType.NONE ;
	private List list ;
	
	public int getCode() {
		return code;
	}
	
	public String getData() {
		return data;
	}
	
	public CcpEventType getType() {
		return type;
	}
	
	public List getList() {
		return list;
	}
	
	public CcpEvent(CcpEventType type , int code ,List list) {
		this.type = type ; 
		this.code = code ;
		this.list = list ;
	}
	
	public CcpEvent(CcpEventType type) {
		this.type = type ; 
	}
	
	public CcpEvent(CcpEventType type , int code ,String data) {
		this.type = type ; 
		this.code = code ;
		this.data = data ;
	}
	
}
