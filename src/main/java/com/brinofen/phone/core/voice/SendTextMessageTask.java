/*
 * After a 500 ms wait, reports a text message send result to the device, turning the stored error
 * code into a CloopenReason and wrapping the text in an IMTextMsg with "-1".
 */
package com.brinofen.phone.core.voice;

import com.brinofen.phone.core.voice.model.im.IMTextMsg;

/**
 * 私聊发送文本消息
 */
class SendTextMessageTask implements Runnable {
    final DeviceImpl device;
    private final int errorCode;
    private final String messageText;

    SendTextMessageTask(DeviceImpl device, int errorCode, String messageText) {
        this.device = device;
        this.errorCode = errorCode;
        this.messageText = messageText;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            device.onSendInstanceMessage(CallbackHandler.getCloopenReason(errorCode), new IMTextMsg(messageText, "-1"));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
