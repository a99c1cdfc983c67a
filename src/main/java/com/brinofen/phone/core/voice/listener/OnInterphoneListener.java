package com.brinofen.phone.core.voice.listener;

import com.brinofen.phone.core.voice.model.CloopenReason;
import com.brinofen.phone.core.voice.model.interphone.InterphoneMsg;

import java.util.List;

/**
 * Callbacks for interphone groups; every method except onReceiveInterphoneMsg passes a
 * CloopenReason for the request result. The member list is untyped.
 */
public interface OnInterphoneListener {
    /**
     * 收到组成员语音消息
     *
     * @param message 对讲消息
     */
    void onReceiveInterphoneMsg(InterphoneMsg message);

    /**
     * 接收对讲组内成员状态
     *
     * @param cloopenReason 云通讯错误
     * @param list          对讲成员列表
     */
    void onInterphoneMembers(CloopenReason cloopenReason,
                             List list);

    /**
     * 对讲房间模式设置完成后，异步回调接口
     *
     * @param cloopenReason 云通讯错误
     * @param roomMode      模式类型
     */
    void onInterphoneState(CloopenReason cloopenReason, String roomMode);

    /**
     * 对讲音频采样关闭回调接口
     *
     * @param cloopenReason 云通讯错误
     */
    void onReleaseMicState(CloopenReason cloopenReason);

    /**
     * 对讲音频采样开启回调接口
     * @param cloopenReason  云通讯错误
     * @param err 音频采样开启返回结果
     */
    void onControlMicState(CloopenReason cloopenReason, String err);

}
