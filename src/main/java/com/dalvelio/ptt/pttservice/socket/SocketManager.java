/*
 * Keeps a registry of SocketThread connections keyed by integer id, reached through the eagerly
 * built singleton. A caller first calls createConnection to build a thread and get its id, then
 * connect(id) to start it, then send(id, data) and finally close(id). All lookups, additions and
 * removals of the list go through synchronized methods, so one lock guards it. Ids come from the
 * static counter that SocketThread advances.
 */
package com.dalvelio.ptt.pttservice.socket;

import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketManager {
	
	static Logger log = Logger.getLogger(SocketManager.class);
	
	/**
	 * Next id handed out by the SocketThread constructor; the first connection gets 1, the next 2,
	 * and so on.
	 */
	static int connectionCount = 1;

	private static SocketManager instance = new SocketManager();

	private List threads;
	
	public SocketManager(){
		log.debug("creating SocketManager");
		threads = new ArrayList();
	}

	public static SocketManager getInstance() {
		return instance;
	}

	private synchronized void addThread(SocketThread thread) {
		threads.add(thread);
	}

	/**
	 * Builds the connection but does not start it; the returned id is needed for every later call.
	 */
	public int createConnection(String host, int port) {
		
		SocketThread c = new SocketThread(this, host, port);
		addThread(c);

		return c.getConnectionId();
	}

	/**
	 * Returns true once the thread has been started, not once the socket is connected; connection
	 * results arrive later as SocketEvents. Starting the same id twice makes Thread.start throw,
	 * which is caught here and gives false.
	 */
	public boolean connect(int id) {

		boolean ret = false;
		try {
			SocketThread c = findThread(id);
			if (c != null) {
				c.start();
				ret = true;
			}
		} catch (Exception e) {
			log.warn("connect failed. e: %s", e.getStackTrace().toString());
		}

		return ret;
	}

	/**
	 * False for an unknown id; otherwise the result of SocketThread.send, where true only means
	 * the write was queued.
	 */
	public boolean send(int id, byte[] data) {
		SocketThread c = findThread(id);
		if (c == null) {
			return false;
		}

		return c.send(data);
	}

	public void close(int id) {

		SocketThread c = findThread(id);
		if (c != null) {
			c.close();
			removeThread(id);
		}
	}

	public synchronized SocketThread findThread(int id) {

		Iterator ti = this.threads.iterator();
		while (ti.hasNext()) {
			SocketThread c = (SocketThread) ti.next();
			if (c.getConnectionId() == id) {
				return c;
			}
		}
		return null;
	}

	public synchronized void removeThread(int id) {
		for (Iterator< SocketThread> i = threads
				.iterator(); i.hasNext();) {
			SocketThread c = i.next();
			if (c.getConnectionId() == id) {
				threads.remove(c);
				// The loop breaks right after the removal, so the iterator is never advanced over
				// the modified list.
				break;
			}
		}
	}
}
