/*
 * Builds, once when the class loads, a protobuf FileDescriptor from serialized descriptor data
 * held in string constants. It then takes the file's 47 top-level message types by position and
 * pairs each with a FieldAccessorTable naming that message's fields. The static block does all of
 * this in one pass: it hands the data and a DescriptorInitializer to the protobuf runtime, reads
 * the built descriptor back through getFileDescriptor(), and fills the pairs in order from index 0
 * to 46. Package-private descriptors and tables are shared with other classes in this package,
 * while the private pairs can be read only inside this class.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class PttProtoDescriptors {

	/**
	 * Each Descriptor field is final and is set exactly once in the static block, and the
	 * FieldAccessorTable declared after it holds the names for the same message type, so both must
	 * always be taken from the same index of getMessageTypes().
	 */
	static final Descriptor serviceEnvelopeDesc;

	/**
	 * Unlike the descriptors, the tables are not final, so code in this package could assign them
	 * again after class initialization; the only assignments in this class are the ones in the
	 * static block.
	 */
	static FieldAccessorTable serviceEnvelopeFields;

	static final Descriptor returnValueDesc;

	static FieldAccessorTable returnValueFields;

	static final Descriptor appTraceDesc;

	static FieldAccessorTable appTraceFields;

	static final Descriptor moduleTypeDesc;

	static FieldAccessorTable moduleTypeFields;

	static final Descriptor serviceTypeDesc;

	static FieldAccessorTable serviceTypeFields;

	/**
	 * This pair is built the same way as the package-private ones, but no class other than this
	 * one can read it.
	 */
	private static final Descriptor serviceTypeReplyDesc;

	private static FieldAccessorTable serviceTypeReplyFields;

	private static final Descriptor serviceTypeAckDesc;

	private static FieldAccessorTable serviceTypeAckFields;

	static final Descriptor sessionResultDesc;

	static FieldAccessorTable sessionResultFields;

	static final Descriptor accountLoginDesc;

	static FieldAccessorTable accountLoginFields;

	private static final Descriptor cpRegistrationDesc;

	private static FieldAccessorTable cpRegistrationFields;

	private static final Descriptor sessionIdDesc;

	private static FieldAccessorTable sessionIdFields;

	static final Descriptor userLoginRequestDesc;

	static FieldAccessorTable userLoginRequestFields;

	private static final Descriptor userLoginReplyDesc;

	private static FieldAccessorTable userLoginReplyFields;

	static final Descriptor memberInfoDesc;

	static FieldAccessorTable memberInfoFields;

	static final Descriptor fileTransferDesc;

	static FieldAccessorTable fileTransferFields;

	private static final Descriptor opaqueDesc;

	private static FieldAccessorTable opaqueFields;

	private static final Descriptor returnMessageDesc;

	private static FieldAccessorTable returnMessageFields;

	static final Descriptor sessionRequestDesc;

	static FieldAccessorTable sessionRequestFields;

	static final Descriptor sessionResponseDesc;

	static FieldAccessorTable sessionResponseFields;

	static final Descriptor asSessionRequestDesc;

	static FieldAccessorTable asSessionRequestFields;

	private static final Descriptor asSessionCancelDesc;

	private static FieldAccessorTable asSessionCancelFields;

	static final Descriptor userCredentialsDesc;

	static FieldAccessorTable userCredentialsFields;

	static final Descriptor statusRequestDesc;

	static FieldAccessorTable statusRequestFields;

	static final Descriptor statusReplyDesc;

	static FieldAccessorTable statusReplyFields;

	static final Descriptor memberStatusUpdateDesc;

	static FieldAccessorTable memberStatusUpdateFields;

	static final Descriptor callMembersDesc;

	static FieldAccessorTable callMembersFields;

	static final Descriptor nameValuePairDesc;

	static FieldAccessorTable nameValuePairFields;

	static final Descriptor httpMessageDesc;

	static FieldAccessorTable httpMessageFields;

	static final Descriptor contributionBodiesDesc;

	static FieldAccessorTable contributionBodiesFields;

	static final Descriptor contributionReplyDesc;

	static FieldAccessorTable contributionReplyFields;

	static final Descriptor conversationMessageDesc;

	static FieldAccessorTable conversationMessageFields;

	static final Descriptor memberStatusNotifyDesc;

	static FieldAccessorTable memberStatusNotifyFields;

	static final Descriptor statusResultDesc;

	static FieldAccessorTable statusResultFields;

	static final Descriptor statusAckDesc;

	static FieldAccessorTable statusAckFields;

	static final Descriptor callSetupDesc;

	static FieldAccessorTable callSetupFields;

	static final Descriptor callStateDesc;

	static FieldAccessorTable callStateFields;

	static final Descriptor callStateNotifyDesc;

	static FieldAccessorTable callStateNotifyFields;

	static final Descriptor incomingCallDesc;

	static FieldAccessorTable incomingCallFields;

	static final Descriptor talkInfoDesc;

	static FieldAccessorTable talkInfoFields;

	static final Descriptor talkTimeDesc;

	static FieldAccessorTable talkTimeFields;

	static final Descriptor frameRequestDesc;

	static FieldAccessorTable frameRequestFields;

	static final Descriptor frameDataDesc;

	static FieldAccessorTable frameDataFields;

	static final Descriptor frameReplyDesc;

	static FieldAccessorTable frameReplyFields;

	static final Descriptor rtpPacketDesc;

	static FieldAccessorTable rtpPacketFields;

	private static final Descriptor rtpReturnDesc;

	private static FieldAccessorTable rtpReturnFields;

	private static final Descriptor rrcConfigDesc;

	private static FieldAccessorTable rrcConfigFields;

	private static final Descriptor flowConfigDesc;

	private static FieldAccessorTable flowConfigFields;

	// Assigned by the initializer once the descriptor data has been parsed
	static FileDescriptor fileDescriptor;

	/**
	 * Returns whatever the initializer stored. A call from another class first triggers the static
	 * block, so outside callers get the descriptor built there. The static block itself reads this
	 * value right after the build call, so it depends on the initializer having stored it by then.
	 */
	public static FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}

	// Builds the file descriptor, then one field accessor table per message type
	static {
		// The protobuf runtime joins these elements in array order and parses the result as one
		// serialized file descriptor, so the elements must stay in their current order.
		String[] descriptorData = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// The runtime uses this object as its assigner callback and hands it the newly built
		// FileDescriptor. Every getFileDescriptor() call that follows relies on that callback
		// having already run; otherwise the first getMessageTypes() call throws
		// NullPointerException.
		DescriptorInitializer init = new DescriptorInitializer();
		// The empty dependency array means the data is resolved against no other file descriptors,
		// so it can refer only to types it declares itself. If parsing or resolution fails here,
		// the exception escapes the static block and class initialization fails.
		FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], init);
		// getMessageTypes() lists top-level messages in declaration order. Each index used from
		// here on must therefore match where that message sits in the descriptor data. If the file
		// declares fewer types than an index asks for, that get call throws
		// IndexOutOfBoundsException.
		serviceEnvelopeDesc = getFileDescriptor().getMessageTypes().get(0);
		// Names are matched by position: "ServiceId" goes with the descriptor's first field,
		// "MsgId" with the second and "MsgBuf" with the third. When the table is later bound to a
		// message class and its builder, it looks up accessor methods from these names.
		serviceEnvelopeFields = new FieldAccessorTable(serviceEnvelopeDesc, new String[] { "ServiceId", "MsgId", "MsgBuf", });
		returnValueDesc = getFileDescriptor().getMessageTypes().get(1);
		returnValueFields = new FieldAccessorTable(returnValueDesc, new String[] { "ReturnValue", "", });
		appTraceDesc = getFileDescriptor().getMessageTypes().get(2);
		appTraceFields = new FieldAccessorTable(appTraceDesc, new String[] { "AppPackagePath", "TraceSwitch", "TraceLevel", });
		moduleTypeDesc = getFileDescriptor().getMessageTypes().get(3);
		moduleTypeFields = new FieldAccessorTable(moduleTypeDesc, new String[] { "ModuleType", });
		serviceTypeDesc = getFileDescriptor().getMessageTypes().get(4);
		serviceTypeFields = new FieldAccessorTable(serviceTypeDesc, new String[] { "ServiceType", });
		serviceTypeReplyDesc = getFileDescriptor().getMessageTypes().get(5);
		serviceTypeReplyFields = new FieldAccessorTable(serviceTypeReplyDesc, new String[] { "ServiceType", });
		serviceTypeAckDesc = getFileDescriptor().getMessageTypes().get(6);
		serviceTypeAckFields = new FieldAccessorTable(serviceTypeAckDesc, new String[] { "ServiceType", "", });
		// Indices 7 and 18 use identical name lists, ReturnCode then SessionId, but they are
		// separate message types, each bound to its own table.
		sessionResultDesc = getFileDescriptor().getMessageTypes().get(7);
		sessionResultFields = new FieldAccessorTable(sessionResultDesc, new String[] { "ReturnCode", "SessionId", });
		accountLoginDesc = getFileDescriptor().getMessageTypes().get(8);
		// Eleven names appear here, so this message's fields are matched in this exact order from
		// UserId through Domain. Adding a field to the descriptor without adding its name at the
		// same position shifts every later name onto the wrong field.
		accountLoginFields = new FieldAccessorTable(accountLoginDesc, new String[] { "UserId", "Passwd", "AAServerIp", "AAServerPort",
				"ReqIp", "HttpTimerInterval", "AssistServerIp", "AssistServerPort", "AssistHeartbeatLimitTimes",
				"AssistHeartbeatTimerInterval", "Domain", });
		cpRegistrationDesc = getFileDescriptor().getMessageTypes().get(9);
		cpRegistrationFields = new FieldAccessorTable(cpRegistrationDesc, new String[] { "Return", "Mobile", "CpServerIp",
				"CpServerPort", "XCapServerIp", "XCapServerPort", "", "SbcServerPort", "EndId", "Domain", });
		sessionIdDesc = getFileDescriptor().getMessageTypes().get(10);
		sessionIdFields = new FieldAccessorTable(sessionIdDesc, new String[] { "SessionId", });
		// Indices 11, 12 and 21 all list UserId then Passwd. They stay independent because each
		// table is built from the descriptor fetched at its own index.
		userLoginRequestDesc = getFileDescriptor().getMessageTypes().get(11);
		userLoginRequestFields = new FieldAccessorTable(userLoginRequestDesc, new String[] { "UserId", "Passwd", });
		userLoginReplyDesc = getFileDescriptor().getMessageTypes().get(12);
		userLoginReplyFields = new FieldAccessorTable(userLoginReplyDesc, new String[] { "UserId", "Passwd", });
		memberInfoDesc = getFileDescriptor().getMessageTypes().get(13);
		memberInfoFields = new FieldAccessorTable(memberInfoDesc, new String[] { "MemberId", "MemberName", });
		fileTransferDesc = getFileDescriptor().getMessageTypes().get(14);
		fileTransferFields = new FieldAccessorTable(fileTransferDesc, new String[] { "Return", "", "", "", "MemberLst", "UserId",
				"FileName", });
		opaqueDesc = getFileDescriptor().getMessageTypes().get(15);
		opaqueFields = new FieldAccessorTable(opaqueDesc, new String[] { "", "", "", "", });
		returnMessageDesc = getFileDescriptor().getMessageTypes().get(16);
		returnMessageFields = new FieldAccessorTable(returnMessageDesc, new String[] { "Return", "", });
		sessionRequestDesc = getFileDescriptor().getMessageTypes().get(17);
		sessionRequestFields = new FieldAccessorTable(sessionRequestDesc, new String[] { "SessionId", });
		sessionResponseDesc = getFileDescriptor().getMessageTypes().get(18);
		sessionResponseFields = new FieldAccessorTable(sessionResponseDesc, new String[] { "ReturnCode", "SessionId", });
		// This message and the one at index 20 share the ASServerIp, ASServerPort and Domain
		// names. Only this one gets a package-private table; the index-20 pair stays private.
		asSessionRequestDesc = getFileDescriptor().getMessageTypes().get(19);
		asSessionRequestFields = new FieldAccessorTable(asSessionRequestDesc, new String[] { "ReqIp", "ReqPort", "ASServerIp",
				"ASServerPort", "Domain", "", "SessionExpires", "KeepAlive", "KeepAliveInterval", "Payload", "ModeSet",
				"PTime", });
		asSessionCancelDesc = getFileDescriptor().getMessageTypes().get(20);
		asSessionCancelFields = new FieldAccessorTable(asSessionCancelDesc, new String[] { "ASServerIp", "ASServerPort", "Domain", });
		userCredentialsDesc = getFileDescriptor().getMessageTypes().get(21);
		userCredentialsFields = new FieldAccessorTable(userCredentialsDesc, new String[] { "UserId", "Passwd", });
		statusRequestDesc = getFileDescriptor().getMessageTypes().get(22);
		statusRequestFields = new FieldAccessorTable(statusRequestDesc, new String[] { "Status", });
		statusReplyDesc = getFileDescriptor().getMessageTypes().get(23);
		statusReplyFields = new FieldAccessorTable(statusReplyDesc, new String[] { "Status", });
		memberStatusUpdateDesc = getFileDescriptor().getMessageTypes().get(24);
		memberStatusUpdateFields = new FieldAccessorTable(memberStatusUpdateDesc, new String[] { "MemberId", "MemberStatus", });
		callMembersDesc = getFileDescriptor().getMessageTypes().get(25);
		callMembersFields = new FieldAccessorTable(callMembersDesc, new String[] { "CallType", "", "MemberLst", });
		nameValuePairDesc = getFileDescriptor().getMessageTypes().get(26);
		nameValuePairFields = new FieldAccessorTable(nameValuePairDesc, new String[] { "Name", "Value", });
		httpMessageDesc = getFileDescriptor().getMessageTypes().get(27);
		httpMessageFields = new FieldAccessorTable(httpMessageDesc, new String[] { "Headers", "Body", "ContentType", });
		contributionBodiesDesc = getFileDescriptor().getMessageTypes().get(28);
		contributionBodiesFields = new FieldAccessorTable(contributionBodiesDesc, new String[] { "", "Bodys", "ConversationId",
				"ContributionId", });
		contributionReplyDesc = getFileDescriptor().getMessageTypes().get(29);
		contributionReplyFields = new FieldAccessorTable(contributionReplyDesc, new String[] { "Return", "ContributionId", });
		conversationMessageDesc = getFileDescriptor().getMessageTypes().get(30);
		conversationMessageFields = new FieldAccessorTable(conversationMessageDesc, new String[] { "From", "Body", "ConversationId", });
		memberStatusNotifyDesc = getFileDescriptor().getMessageTypes().get(31);
		memberStatusNotifyFields = new FieldAccessorTable(memberStatusNotifyDesc, new String[] { "MemberId", "MemberStatus", });
		statusResultDesc = getFileDescriptor().getMessageTypes().get(32);
		statusResultFields = new FieldAccessorTable(statusResultDesc, new String[] { "Return", "Status", });
		statusAckDesc = getFileDescriptor().getMessageTypes().get(33);
		statusAckFields = new FieldAccessorTable(statusAckDesc, new String[] { "Return", "Status", });
		callSetupDesc = getFileDescriptor().getMessageTypes().get(34);
		// Eight names, from Return through MediaServerIp, so the call-setup descriptor's first
		// eight fields are bound in this order.
		callSetupFields = new FieldAccessorTable(callSetupDesc, new String[] { "Return", "CallId", "SessionPriority", "Lock",
				"Payload", "ModeSet", "PTime", "MediaServerIp", });
		callStateDesc = getFileDescriptor().getMessageTypes().get(35);
		callStateFields = new FieldAccessorTable(callStateDesc, new String[] { "Return", "State", "MemberLst", });
		callStateNotifyDesc = getFileDescriptor().getMessageTypes().get(36);
		callStateNotifyFields = new FieldAccessorTable(callStateNotifyDesc, new String[] { "Return", "State", "MemberLst", });
		incomingCallDesc = getFileDescriptor().getMessageTypes().get(37);
		incomingCallFields = new FieldAccessorTable(incomingCallDesc, new String[] { "Return", "From", "CallType", "CallId",
				"MediaServerIp", "DisplayName", });
		talkInfoDesc = getFileDescriptor().getMessageTypes().get(38);
		talkInfoFields = new FieldAccessorTable(talkInfoDesc, new String[] { "Return", "", "TalkId", "TalkName", "MemberCount", });
		talkTimeDesc = getFileDescriptor().getMessageTypes().get(39);
		talkTimeFields = new FieldAccessorTable(talkTimeDesc, new String[] { "Return", "TalkTime", "MemberCount", });
		// The frame messages at indices 40, 41 and 42 repeat FrameCount, FrameLen and Frame in the
		// same relative order. Index 40 puts Request before them, and index 42 puts Return before
		// them.
		frameRequestDesc = getFileDescriptor().getMessageTypes().get(40);
		frameRequestFields = new FieldAccessorTable(frameRequestDesc, new String[] { "Request", "FrameCount", "FrameLen", "Frame", "", });
		frameDataDesc = getFileDescriptor().getMessageTypes().get(41);
		frameDataFields = new FieldAccessorTable(frameDataDesc, new String[] { "FrameCount", "FrameLen", "Frame", });
		frameReplyDesc = getFileDescriptor().getMessageTypes().get(42);
		frameReplyFields = new FieldAccessorTable(frameReplyDesc, new String[] { "Return", "FrameCount", "FrameLen", "Frame", });
		// The RTP packet table lists eight names, ending with PayloadLen and then Payload in the
		// last two positions. Its reply at index 44 is a separate private pair with a single
		// ReturnCode name.
		rtpPacketDesc = getFileDescriptor().getMessageTypes().get(43);
		rtpPacketFields = new FieldAccessorTable(rtpPacketDesc, new String[] { "Return", "PayloadType", "Marker", "Seq", "TimeStamp",
				"", "PayloadLen", "Payload", });
		rtpReturnDesc = getFileDescriptor().getMessageTypes().get(44);
		rtpReturnFields = new FieldAccessorTable(rtpReturnDesc, new String[] { "ReturnCode", });
		// Index 45 is private, and its last three names (Interval, Flow, Packet) are the full name
		// list of the private message at index 46.
		rrcConfigDesc = getFileDescriptor().getMessageTypes().get(45);
		rrcConfigFields = new FieldAccessorTable(rrcConfigDesc, new String[] { "ReqIp", "ReqPort", "", "RRCServerPort", "Switch",
				"Interval", "Flow", "Packet", });
		flowConfigDesc = getFileDescriptor().getMessageTypes().get(46);
		// Index 46 is the highest one read, so the descriptor data must declare at least 47
		// top-level messages. Any message declared after index 46 gets no descriptor field or
		// table in this class.
		flowConfigFields = new FieldAccessorTable(flowConfigDesc, new String[] { "Interval", "Flow", "Packet", });
	}
}
