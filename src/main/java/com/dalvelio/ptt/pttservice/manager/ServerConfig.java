/*
 * Holds the user id, account and server strings, each with a plain getter and setter, together
 * with the PttManager given at construction.
 */
package com.dalvelio.ptt.pttservice.manager;

class ServerConfig {
	private String userId;
	private String account;
	private String server;

	final PttManager manager;

	ServerConfig(PttManager pttmanager) {
		super();
		manager = pttmanager;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

}
