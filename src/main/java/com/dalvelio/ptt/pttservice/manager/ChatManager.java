package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.util.Logger;

/**
 * The text, image and video messages of the calls. It runs while a user is logged in: started on
 * AUTH_SUCCESS, stopped on failure or logout.
 */
public class ChatManager extends ContextService {
	Logger log = Logger.getLogger(ChatManager.class);
	private static ChatManager instance = new ChatManager();

	public static ChatManager getInstance() {
		return instance;
	}

	@Override
	public void register2() {
	}

	public void start() {
		log.info("start");
	}

	public void stop() {
		log.info("stop");
	}
}
