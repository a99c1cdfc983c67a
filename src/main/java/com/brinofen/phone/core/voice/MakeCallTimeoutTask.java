/*
 * After a 500 ms pause, reports the outgoing call as failed with code 170000, then sets the
 * device's running type back to none.
 */
package com.brinofen.phone.core.voice;

/**
 * 发起呼叫失败时 App设置的状态
 */
class MakeCallTimeoutTask implements Runnable {
    final DeviceImpl device;
    private final String callId;

    MakeCallTimeoutTask(DeviceImpl device, String callId) {
        this.device = device;
        this.callId = callId;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
            device.onMakeCallFailed(callId, 170000);
            device.runningType = Device.RunningType.RunningType_None;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
