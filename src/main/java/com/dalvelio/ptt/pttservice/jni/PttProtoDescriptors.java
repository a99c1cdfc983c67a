package com.dalvelio.ptt.pttservice.jni;

import com.a.a.de_2;
import com.a.a.dp;
import com.a.a.ep;

public final class PttProtoDescriptors {

	static final de_2 serviceEnvelopeDesc;

	static ep serviceEnvelopeFields;

	static final de_2 returnValueDesc;

	static ep returnValueFields;

	static final de_2 appTraceDesc;

	static ep appTraceFields;

	static final de_2 moduleTypeDesc;

	static ep moduleTypeFields;

	static final de_2 serviceTypeDesc;

	static ep serviceTypeFields;

	private static final de_2 serviceTypeReplyDesc;

	private static ep serviceTypeReplyFields;

	private static final de_2 serviceTypeAckDesc;

	private static ep serviceTypeAckFields;

	static final de_2 sessionResultDesc;

	static ep sessionResultFields;

	static final de_2 accountLoginDesc;

	static ep accountLoginFields;

	private static final de_2 cpRegistrationDesc;

	private static ep cpRegistrationFields;

	private static final de_2 sessionIdDesc;

	private static ep sessionIdFields;

	static final de_2 userLoginRequestDesc;

	static ep userLoginRequestFields;

	private static final de_2 userLoginReplyDesc;

	private static ep userLoginReplyFields;

	static final de_2 memberInfoDesc;

	static ep memberInfoFields;

	static final de_2 fileTransferDesc;

	static ep fileTransferFields;

	private static final de_2 opaqueDesc;

	private static ep opaqueFields;

	private static final de_2 returnMessageDesc;

	private static ep returnMessageFields;

	static final de_2 sessionRequestDesc;

	static ep sessionRequestFields;

	static final de_2 sessionResponseDesc;

	static ep sessionResponseFields;

	static final de_2 asSessionRequestDesc;

	static ep asSessionRequestFields;

	private static final de_2 asSessionCancelDesc;

	private static ep asSessionCancelFields;

	static final de_2 userCredentialsDesc;

	static ep userCredentialsFields;

	static final de_2 statusRequestDesc;

	static ep statusRequestFields;

	static final de_2 statusReplyDesc;

	static ep statusReplyFields;

	static final de_2 memberStatusUpdateDesc;

	static ep memberStatusUpdateFields;

	static final de_2 callMembersDesc;

	static ep callMembersFields;

	static final de_2 nameValuePairDesc;

	static ep nameValuePairFields;

	static final de_2 httpMessageDesc;

	static ep httpMessageFields;

	static final de_2 contributionBodiesDesc;

	static ep contributionBodiesFields;

	static final de_2 contributionReplyDesc;

	static ep contributionReplyFields;

	static final de_2 conversationMessageDesc;

	static ep conversationMessageFields;

	static final de_2 memberStatusNotifyDesc;

	static ep memberStatusNotifyFields;

	static final de_2 statusResultDesc;

	static ep statusResultFields;

	static final de_2 statusAckDesc;

	static ep statusAckFields;

	static final de_2 callSetupDesc;

	static ep callSetupFields;

	static final de_2 callStateDesc;

	static ep callStateFields;

	static final de_2 callStateNotifyDesc;

	static ep callStateNotifyFields;

	static final de_2 incomingCallDesc;

	static ep incomingCallFields;

	static final de_2 talkInfoDesc;

	static ep talkInfoFields;

	static final de_2 talkTimeDesc;

	static ep talkTimeFields;

	static final de_2 frameRequestDesc;

	static ep frameRequestFields;

	static final de_2 frameDataDesc;

	static ep frameDataFields;

	static final de_2 frameReplyDesc;

	static ep frameReplyFields;

	static final de_2 rtpPacketDesc;

	static ep rtpPacketFields;

	private static final de_2 rtpReturnDesc;

	private static ep rtpReturnFields;

	private static final de_2 rrcConfigDesc;

	private static ep rrcConfigFields;

	private static final de_2 flowConfigDesc;

	private static ep flowConfigFields;

	// Assigned by the initializer once the descriptor data has been parsed
	static dp fileDescriptor;

	public static dp getFileDescriptor() {
		return fileDescriptor;
	}

	// Builds the file descriptor, then one field accessor table per message type
	static {
		String[] descriptorData = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		DescriptorInitializer init = new DescriptorInitializer();
		dp.a(descriptorData, new dp[0], init);
		serviceEnvelopeDesc = getFileDescriptor().g().get(0);
		serviceEnvelopeFields = new ep(serviceEnvelopeDesc, new String[] { "ServiceId", "MsgId", "MsgBuf", });
		returnValueDesc = getFileDescriptor().g().get(1);
		returnValueFields = new ep(returnValueDesc, new String[] { "ReturnValue", "", });
		appTraceDesc = getFileDescriptor().g().get(2);
		appTraceFields = new ep(appTraceDesc, new String[] { "AppPackagePath", "TraceSwitch", "TraceLevel", });
		moduleTypeDesc = getFileDescriptor().g().get(3);
		moduleTypeFields = new ep(moduleTypeDesc, new String[] { "ModuleType", });
		serviceTypeDesc = getFileDescriptor().g().get(4);
		serviceTypeFields = new ep(serviceTypeDesc, new String[] { "ServiceType", });
		serviceTypeReplyDesc = getFileDescriptor().g().get(5);
		serviceTypeReplyFields = new ep(serviceTypeReplyDesc, new String[] { "ServiceType", });
		serviceTypeAckDesc = getFileDescriptor().g().get(6);
		serviceTypeAckFields = new ep(serviceTypeAckDesc, new String[] { "ServiceType", "", });
		sessionResultDesc = getFileDescriptor().g().get(7);
		sessionResultFields = new ep(sessionResultDesc, new String[] { "ReturnCode", "SessionId", });
		accountLoginDesc = getFileDescriptor().g().get(8);
		accountLoginFields = new ep(accountLoginDesc, new String[] { "UserId", "Passwd", "AAServerIp", "AAServerPort",
				"ReqIp", "HttpTimerInterval", "AssistServerIp", "AssistServerPort", "AssistHeartbeatLimitTimes",
				"AssistHeartbeatTimerInterval", "Domain", });
		cpRegistrationDesc = getFileDescriptor().g().get(9);
		cpRegistrationFields = new ep(cpRegistrationDesc, new String[] { "Return", "Mobile", "CpServerIp",
				"CpServerPort", "XCapServerIp", "XCapServerPort", "", "SbcServerPort", "EndId", "Domain", });
		sessionIdDesc = getFileDescriptor().g().get(10);
		sessionIdFields = new ep(sessionIdDesc, new String[] { "SessionId", });
		userLoginRequestDesc = getFileDescriptor().g().get(11);
		userLoginRequestFields = new ep(userLoginRequestDesc, new String[] { "UserId", "Passwd", });
		userLoginReplyDesc = getFileDescriptor().g().get(12);
		userLoginReplyFields = new ep(userLoginReplyDesc, new String[] { "UserId", "Passwd", });
		memberInfoDesc = getFileDescriptor().g().get(13);
		memberInfoFields = new ep(memberInfoDesc, new String[] { "MemberId", "MemberName", });
		fileTransferDesc = getFileDescriptor().g().get(14);
		fileTransferFields = new ep(fileTransferDesc, new String[] { "Return", "", "", "", "MemberLst", "UserId",
				"FileName", });
		opaqueDesc = getFileDescriptor().g().get(15);
		opaqueFields = new ep(opaqueDesc, new String[] { "", "", "", "", });
		returnMessageDesc = getFileDescriptor().g().get(16);
		returnMessageFields = new ep(returnMessageDesc, new String[] { "Return", "", });
		sessionRequestDesc = getFileDescriptor().g().get(17);
		sessionRequestFields = new ep(sessionRequestDesc, new String[] { "SessionId", });
		sessionResponseDesc = getFileDescriptor().g().get(18);
		sessionResponseFields = new ep(sessionResponseDesc, new String[] { "ReturnCode", "SessionId", });
		asSessionRequestDesc = getFileDescriptor().g().get(19);
		asSessionRequestFields = new ep(asSessionRequestDesc, new String[] { "ReqIp", "ReqPort", "ASServerIp",
				"ASServerPort", "Domain", "", "SessionExpires", "KeepAlive", "KeepAliveInterval", "Payload", "ModeSet",
				"PTime", });
		asSessionCancelDesc = getFileDescriptor().g().get(20);
		asSessionCancelFields = new ep(asSessionCancelDesc, new String[] { "ASServerIp", "ASServerPort", "Domain", });
		userCredentialsDesc = getFileDescriptor().g().get(21);
		userCredentialsFields = new ep(userCredentialsDesc, new String[] { "UserId", "Passwd", });
		statusRequestDesc = getFileDescriptor().g().get(22);
		statusRequestFields = new ep(statusRequestDesc, new String[] { "Status", });
		statusReplyDesc = getFileDescriptor().g().get(23);
		statusReplyFields = new ep(statusReplyDesc, new String[] { "Status", });
		memberStatusUpdateDesc = getFileDescriptor().g().get(24);
		memberStatusUpdateFields = new ep(memberStatusUpdateDesc, new String[] { "MemberId", "MemberStatus", });
		callMembersDesc = getFileDescriptor().g().get(25);
		callMembersFields = new ep(callMembersDesc, new String[] { "CallType", "", "MemberLst", });
		nameValuePairDesc = getFileDescriptor().g().get(26);
		nameValuePairFields = new ep(nameValuePairDesc, new String[] { "Name", "Value", });
		httpMessageDesc = getFileDescriptor().g().get(27);
		httpMessageFields = new ep(httpMessageDesc, new String[] { "Headers", "Body", "ContentType", });
		contributionBodiesDesc = getFileDescriptor().g().get(28);
		contributionBodiesFields = new ep(contributionBodiesDesc, new String[] { "", "Bodys", "ConversationId",
				"ContributionId", });
		contributionReplyDesc = getFileDescriptor().g().get(29);
		contributionReplyFields = new ep(contributionReplyDesc, new String[] { "Return", "ContributionId", });
		conversationMessageDesc = getFileDescriptor().g().get(30);
		conversationMessageFields = new ep(conversationMessageDesc, new String[] { "From", "Body", "ConversationId", });
		memberStatusNotifyDesc = getFileDescriptor().g().get(31);
		memberStatusNotifyFields = new ep(memberStatusNotifyDesc, new String[] { "MemberId", "MemberStatus", });
		statusResultDesc = getFileDescriptor().g().get(32);
		statusResultFields = new ep(statusResultDesc, new String[] { "Return", "Status", });
		statusAckDesc = getFileDescriptor().g().get(33);
		statusAckFields = new ep(statusAckDesc, new String[] { "Return", "Status", });
		callSetupDesc = getFileDescriptor().g().get(34);
		callSetupFields = new ep(callSetupDesc, new String[] { "Return", "CallId", "SessionPriority", "Lock",
				"Payload", "ModeSet", "PTime", "MediaServerIp", });
		callStateDesc = getFileDescriptor().g().get(35);
		callStateFields = new ep(callStateDesc, new String[] { "Return", "State", "MemberLst", });
		callStateNotifyDesc = getFileDescriptor().g().get(36);
		callStateNotifyFields = new ep(callStateNotifyDesc, new String[] { "Return", "State", "MemberLst", });
		incomingCallDesc = getFileDescriptor().g().get(37);
		incomingCallFields = new ep(incomingCallDesc, new String[] { "Return", "From", "CallType", "CallId",
				"MediaServerIp", "DisplayName", });
		talkInfoDesc = getFileDescriptor().g().get(38);
		talkInfoFields = new ep(talkInfoDesc, new String[] { "Return", "", "TalkId", "TalkName", "MemberCount", });
		talkTimeDesc = getFileDescriptor().g().get(39);
		talkTimeFields = new ep(talkTimeDesc, new String[] { "Return", "TalkTime", "MemberCount", });
		frameRequestDesc = getFileDescriptor().g().get(40);
		frameRequestFields = new ep(frameRequestDesc, new String[] { "Request", "FrameCount", "FrameLen", "Frame", "", });
		frameDataDesc = getFileDescriptor().g().get(41);
		frameDataFields = new ep(frameDataDesc, new String[] { "FrameCount", "FrameLen", "Frame", });
		frameReplyDesc = getFileDescriptor().g().get(42);
		frameReplyFields = new ep(frameReplyDesc, new String[] { "Return", "FrameCount", "FrameLen", "Frame", });
		rtpPacketDesc = getFileDescriptor().g().get(43);
		rtpPacketFields = new ep(rtpPacketDesc, new String[] { "Return", "PayloadType", "Marker", "Seq", "TimeStamp",
				"", "PayloadLen", "Payload", });
		rtpReturnDesc = getFileDescriptor().g().get(44);
		rtpReturnFields = new ep(rtpReturnDesc, new String[] { "ReturnCode", });
		rrcConfigDesc = getFileDescriptor().g().get(45);
		rrcConfigFields = new ep(rrcConfigDesc, new String[] { "ReqIp", "ReqPort", "", "RRCServerPort", "Switch",
				"Interval", "Flow", "Packet", });
		flowConfigDesc = getFileDescriptor().g().get(46);
		flowConfigFields = new ep(flowConfigDesc, new String[] { "Interval", "Flow", "Packet", });
	}
}
