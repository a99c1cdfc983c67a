/*
 * Runs one Netty 3 TCP client connection on its own thread. The constructor sets up the bootstrap
 * with a single-worker NIO factory and the pipeline factory. run() then connects and blocks until
 * the channel closes. Other threads call send to queue writes and close to tear the connection
 * down. The channel and connect future are shared between run and those calls.
 */
package com.dalvelio.ptt.pttservice.socket;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

class SocketThread extends Thread {

	final SocketManager manager;

	int id = 0;

	private ClientBootstrap m_bootStrap = null;

	private ChannelFactory m_channelFactory = null;

	private ChannelFuture m_connectFuture = null;

	private Channel m_channel = null;
	
	private String m_host = null;
    private int m_port = 0;
	
	public SocketThread(SocketManager manager, String host, int port) {
		this.manager = manager;
		SocketManager.log.debug("SocketThread create");
		this.m_host = host; 
		this.m_port = port;
		
		// Takes the manager's next id and advances the counter, so ids rise by one per constructed
		// thread.
		this.id = SocketManager.connectionCount++;

		// One boss thread and one worker thread serve this connection only;
		// releaseExternalResources later shuts these executors down.
		this.m_channelFactory = new NioClientSocketChannelFactory(
				Executors.newSingleThreadExecutor(),
				Executors.newSingleThreadExecutor(), 1);
		this.m_bootStrap = new ClientBootstrap(m_channelFactory);

		// A connect that has not finished after 10000 ms fails the connect future.
		this.m_bootStrap.setOption(
				"connectTimeoutMillis", 10 * 1000);

		this.m_bootStrap.setPipelineFactory(new SocketPipelineFactory(this,
				manager));

		this.m_bootStrap.setOption("tcpNoDelay", true);
		this.m_bootStrap.setOption("keepAlive", true);
	}

	public void setChannel(Channel c) {
		this.m_channel = c;
	}

	public void setConnectFuture(ChannelFuture f) {

		this.m_connectFuture = f;
	}

	public boolean connect() {

		boolean ret = false;

		SocketManager.log.debug("SocketThread connect");
		try {
			// The wait below is uninterruptible, so this method only returns once the connect
			// attempt has finished.
			this.m_connectFuture = this.m_bootStrap
					.connect(new InetSocketAddress(this.m_host,this.m_port));
			setConnectFuture(this.m_connectFuture);

			Channel channel = this.m_connectFuture.awaitUninterruptibly()
					.getChannel();

			// The channel is stored even when the connect failed; send then rejects it because it
			// is not connected.
			setChannel(channel);

			if (!this.m_connectFuture.isSuccess()) {
				this.m_connectFuture.getCause().printStackTrace();
				this.m_bootStrap.releaseExternalResources();
			} else {
				// On success the thread blocks here for the connection's whole life. A call to
				// close() or a remote disconnect releases it, and the executors are then shut
				// down, so this bootstrap cannot connect again.
				this.m_connectFuture.getChannel().getCloseFuture()
						.awaitUninterruptibly();
				this.m_bootStrap.releaseExternalResources();

				ret = true;
			}

		} catch (Exception e) {
			SocketManager.log.error(e.getMessage());
		}

		return ret;
	}

	/**
	 * Returns false without writing when data is null, no channel exists yet, or the channel is
	 * not writable or not connected. True means the write was queued, not that it was delivered.
	 */
	public boolean send(byte[] data) {

		boolean ret = false;

		SocketManager.log.debug("SocketThread send");

		if ((data == null) || (this.m_channel == null)
				|| (!this.m_channel.isWritable())
				|| (!this.m_channel.isConnected())) {
			return ret;
		}

		// The buffer is sized exactly to the data, so a 5-byte array gives a 5-byte buffer holding
		// all of it.
		ChannelBuffer buffer = ChannelBuffers.buffer(data.length);
		buffer.writeBytes(data);

		this.m_channel.write(buffer);
		ret = true;

		return ret;
	}

	public void close() {
		
		SocketManager.log.debug("SocketThread close");
		
		try {
			// A connection never started releases here what connect would have released.
			if (getState() == Thread.State.NEW) {
				this.m_bootStrap.releaseExternalResources();
			}

			// Closing a connected channel completes its close future, which lets run() release its
			// resources and end.
			if (this.m_channel != null && this.m_channel.isConnected()) {
				this.m_channel.close();
				this.m_channel = null;
			}

			if (this.m_connectFuture != null) {
				this.m_connectFuture.cancel();
				this.m_connectFuture = null;
			}

		} catch (Exception e) {
			this.m_channel = null;
			this.m_connectFuture = null;
			SocketManager.log.error(e.getMessage());
		}
	}

	public int getConnectionId() {
		return this.id;
	}

	public void run() {
		connect();
	}
}
