/*
 * Supplies Netty with a pipeline for each new channel, holding a single SocketChannelHandler
 * tagged with the owning thread's connection id.
 */
package com.dalvelio.ptt.pttservice.socket;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

class SocketPipelineFactory implements ChannelPipelineFactory {

	final SocketThread thread;

	final SocketManager manager;

	SocketPipelineFactory(SocketThread thread, SocketManager manager) {
		this.thread = thread;
		this.manager = manager;
	}

	public ChannelPipeline getPipeline() {
		// Each call builds a fresh handler.
		return Channels.pipeline(new SocketChannelHandler(thread.manager, thread.id));
	}
}
