/*
 * Turns Netty channel callbacks for one socket connection into SocketEvent objects posted on the
 * default EventBus. Each event carries the connection id passed in by SocketPipelineFactory, so
 * subscribers can tell connections apart. Connect, disconnect and received data always produce an
 * event. An exception produces one only when the channel is gone.
 */
package com.dalvelio.ptt.pttservice.socket;

import com.dalvelio.ptt.pttservice.event.SocketEvent;
import com.dalvelio.ptt.pttservice.event.SocketEventType;

import de.greenrobot.event.EventBus;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class SocketChannelHandler extends SimpleChannelHandler
{
	final SocketManager manager;
	/**
	 * Connection id copied into every posted event; it matches SocketThread.getConnectionId for
	 * the owning connection.
	 */
	private int threadId = 0;
	
	public SocketChannelHandler(SocketManager manager, int id) {
		this.manager = manager;
		this.threadId = id;
	}
	
	/**
	 * Delivery happens on whatever thread EventBus chooses for each subscriber; here it is called
	 * from Netty's I/O thread.
	 */
	public void post(SocketEvent event) {
    	EventBus.getDefault().post(event);
    }
	
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
		super.channelConnected(ctx,e);
		SocketManager.log.debug("SocketChannelHandler channelConnected");
		SocketEvent event = new SocketEvent(this.threadId, SocketEventType.SOCKET_CONNECTED);
		post(event);
    }
	
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception
    {
		SocketManager.log.debug("SocketChannelHandler channelDisconnected");
		super.channelDisconnected(ctx,e);
		SocketEvent event = new SocketEvent(this.threadId, SocketEventType.SOCKET_DISCONNECTED);
		post(event);
    }
	
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception
	{
		super.exceptionCaught(ctx,e);
		SocketManager.log.warn("SocketChannelHandler exceptionCaught:%s",e.getCause().toString());
		// While the channel is still connected the exception is only logged. The disconnect
		// callback is left to report the connection's end, so subscribers do not get a second
		// event for it.
		if((e.getChannel() == null) || !e.getChannel().isConnected()) {
			SocketEvent event = new SocketEvent(this.threadId, SocketEventType.SOCKET_EXCEPTION);
			post(event);
		}
	}

	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception
	{		
		super.messageReceived(ctx,e);
		SocketManager.log.debug("SocketChannelHandler messageReceived");

		// The message cast works because the pipeline has no decoder before this handler, so raw
		// ChannelBuffers arrive.
		ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
		if (buffer != null) {
			// The buffer's backing array is posted as the event payload without copying.
			byte[] data = buffer.array();
			SocketEvent event = new SocketEvent(this.threadId, SocketEventType.SOCKET_RECVDATA, data);
			post(event);
		}
	}
}
