/*
 * Holds the callbacks a device reports to, with one field for each event area: device, VoIP calls,
 * call recording and process data, audio data, chat rooms, intercom, IM, video conference, SRTP
 * and video member frames. clearListeners nulls only some of them. callProcessDataListener,
 * originalAudioDataListener, videoConferenceListener and videoMemberFrameListener keep their
 * values.
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.listener.OnChatroomListener;
import com.brinofen.phone.core.voice.listener.OnIMListener;
import com.brinofen.phone.core.voice.listener.OnInterphoneListener;
import com.brinofen.phone.core.voice.listener.OnProcessOriginalAudioDataListener;
import com.brinofen.phone.core.voice.listener.OnTriggerSrtpListener;
import com.brinofen.phone.core.voice.listener.OnVideoConferenceListener;
import com.brinofen.phone.core.voice.listener.OnVideoMemberFrameListener;
import com.brinofen.phone.core.voice.listener.OnVoIPListener;

class DeviceListeners {
    protected DeviceListener deviceListener;
    protected OnVoIPListener voipListener;
    protected OnVoIPListener.OnCallRecordListener callRecordListener;
    protected OnVoIPListener.OnCallProcessDataListener callProcessDataListener;
    protected OnProcessOriginalAudioDataListener originalAudioDataListener;
    protected OnChatroomListener chatroomListener;
    protected OnInterphoneListener interphoneListener;
    protected OnIMListener imListener;

    protected OnVideoConferenceListener videoConferenceListener;
    protected OnTriggerSrtpListener srtpListener;
    protected OnVideoMemberFrameListener videoMemberFrameListener;

    /**
     * 清除部分已注册的监听
     */
    void clearListeners() {
        // Seven of the eleven fields are reset here.
        deviceListener = null;
        voipListener = null;
        chatroomListener = null;
        callRecordListener = null;
        interphoneListener = null;
        imListener = null;
        srtpListener = null;
    }
}
