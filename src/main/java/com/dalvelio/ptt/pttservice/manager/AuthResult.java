/*
 * Holds the fields of one authentication reply, filled in by AuthManager.parseAuthResponse and
 * read by requestAuth.
 */
package com.dalvelio.ptt.pttservice.manager;

class AuthResult {
	
	/**
	 * Every field starts as an empty string so getters return "" rather than null when the reply
	 * lacks a field; an empty status falls to requestAuth's timeout branch.
	 */
	AuthResult(AuthManager outer){
		this.hostOuter$ = outer;
		status = "";
		voipId = "";
		voipPwd = "";
		subAccount = "";
		subToken = "";
	}
	
	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getVoipId(){
		return voipId;
	}
	
	public void setVoipId(String voipId){
		this.voipId = voipId;
	}
	
	public String getVoipPwd(){
		return voipPwd;
	}
	
	public void setVoipPwd(String voipPwd){
		this.voipPwd = voipPwd;
	}
	
	public String getSubAccount(){
		return subAccount;
	}
	
	public void setSubAccount(String subAccount){
		this.subAccount = subAccount;
	}
	
	public String getSubToken(){
		return subToken;
	}
	
	public void setSubToken(String subToken){
		this.subToken = subToken;
	}

	final AuthManager hostOuter$;
	private String status;
	private String voipId;
	private String voipPwd;
	private String subAccount;
	private String subToken;
}
