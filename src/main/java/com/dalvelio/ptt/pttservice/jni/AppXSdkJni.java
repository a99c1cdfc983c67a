/*
 * Bridges Java and the native "poc" library in both directions. Outgoing calls wrap a command
 * type, client id and payload in a PttEnvelope, serialize it, pass it to the native request call
 * and parse the reply bytes as a PttResponse. Incoming native data enters through pullMsg and is
 * posted as a sticky Payload on the default EventBus. It then reaches onEventBackgroundThread,
 * which parses it as a PttEnvelope and hands the client id and payload to the first
 * PttServiceController whose service type matches the envelope's command type.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.dalvelio.ptt.pttservice.event.Payload;
import com.dalvelio.ptt.pttservice.manager.PttServiceController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * AppX sdk的Jni接口统一写这一个类中
 */
public class AppXSdkJni {
    //类的单例
    private static AppXSdkJni instance = new AppXSdkJni();

    /**
     * Only addListener adds to this raw list, so every element is a PttServiceController, and
     * findListener's cast depends on that.
     */
    private List listeners = new ArrayList();

    public static AppXSdkJni getInstance() {
        return instance;
    }

    //载入AppX动态库
    static {
        // Static initializers run in source order, so the instance field above is built and
        // registered with EventBus before this library loads; init() is native, so it can only run
        // after loadLibrary.
        System.loadLibrary("poc");
        init(); //调用NDK初始化JNI.
    }

    public AppXSdkJni() {
        //如果event bus没有注册本类,完成注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration is what makes EventBus route posted Payload events to
            // onEventBackgroundThread on this object.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * request函数同步的方式给底层发送请求消息
     */
    public static native byte[] request(byte[] response_cmd);

    /**
     * 初始化JNI.
     */
    private static native void init();

    //C++层回调调用Java接口,可以告知JAVA层异步数据的接受
    public static void pullMsg(byte[] ret_cmd) {
        // Goes through the singleton, the object registered with EventBus, because this method is
        // static.
        AppXSdkJni.getInstance().postEvent(new Payload(ret_cmd));
    }

    /**
     * 构造一个请求,然后把这个请求转递给jni函数, 响应解析失败时返回-1
     */
    public int requestValue(CommandType nativeMsg, int nativeFromClientID) {
        // Sends the command with an empty payload and passes back only the response's result code,
        // or -1 when the reply cannot be parsed.
        PttEnvelopeBuilder requestBuilder = PttEnvelope.newBuilder();
        requestBuilder.setCommandType(nativeMsg);
        requestBuilder.setClientId(nativeFromClientID);
        requestBuilder.setPayload(com.google.protobuf.ByteString.copyFromUtf8(""));

        byte[] respones_data = request(requestBuilder.build().toByteArray());

        PttResponse pttResponse = null;
        try {
            pttResponse = PttResponse.parseFrom(respones_data);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();

            return -1;
        }
        return pttResponse.getResult();

    }

    public PttServiceController findListener(CommandType serviceType) {

        PttServiceController targetService = null;

        // Linear scan in insertion order: if several controllers share a service type, the one
        // added first wins, and null is returned when none matches.
        for (Object l : listeners) {

            PttServiceController iService = (PttServiceController) l;
            if (iService.getServiceType() == serviceType) {
                targetService = iService;
                break;
            }
        }
        return targetService;

    }

    /**
     * 特定业务的请求以这种方式处理, 响应解析失败时返回结果为-1的响应
     */
    public PttResponse sendRequest(CommandType nativeMsg, int nativeFromClientID, byte[] nativeCommand) {
        PttEnvelopeBuilder requestBuilder = PttEnvelope.newBuilder();
        requestBuilder.setCommandType(nativeMsg);
        requestBuilder.setClientId(nativeFromClientID);
        // copyFrom copies the array, so later changes to the caller's nativeCommand do not alter
        // the request.
        requestBuilder.setPayload(com.google.protobuf.ByteString.copyFrom(nativeCommand));

        byte[] respones_data = request(requestBuilder.build().toByteArray());

        PttResponse pttResponse = null;
        try {
            pttResponse = PttResponse.parseFrom(respones_data);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();

            // The fallback sets only the result field, so callers read failure through
            // getResult().
            return PttResponse.newBuilder().setResult(
                    -1).build();

        }
        return pttResponse;
    }

    public void postEvent(final Payload _event) {
        // Besides delivering to current subscribers, postSticky keeps this Payload as the latest
        // sticky event of its type on the default bus.
        EventBus.getDefault().postSticky(_event);
    }

    //注册对于native服务的监听
    public void addListener(PttServiceController controller) {
        listeners.add(controller);
    }

    /**
     * 该方法会在后台线程中执行
     */
    public void onEventBackgroundThread(Payload _event) {
        PttEnvelope envelope = null;
        try {
            // A malformed envelope is logged and dropped; a well-formed one whose command type has
            // no listener is dropped without any log.
            envelope = PttEnvelope.parseFrom(_event.getPayload());

            //获取到对应的服务类型
            PttServiceController targetService = AppXSdkJni.getInstance().findListener(envelope.getCommandType());

            //进行消息的分发
            if (targetService != null) {
                targetService.dispatch(envelope.getClientId(), envelope.getPayload());
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


}
