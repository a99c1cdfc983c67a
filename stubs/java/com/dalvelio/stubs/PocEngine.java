/*
 * Stands in for the native PTT engine (libpoc) and the PoC server behind it. The stand-in
 * library stubs/native/poc.c forwards AppXSdkJni.request(byte[]) and init() to the static
 * methods here. A request is a PttEnvelope (service, request code, payload); the answer is a
 * PttResponse whose result the service gives. Callbacks go back as PttEnvelopes (service,
 * message id, payload) through AppXSdkJni.pullMsg, from the engine's own thread and so only
 * after the request that caused them has returned.
 */
package com.dalvelio.stubs;

import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.PttEnvelope;
import com.dalvelio.ptt.pttservice.jni.PttResponse;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PocEngine {

    /** The requests of one engine service. */
    interface Service {
        /** Handles request {@code code} and gives its result; -1 for a code it does not know. */
        int request(int code, ByteString payload);
    }

    /** The engine itself: init 0, shutdown 1, module config 2, run 3, service config 4. */
    private static final class AppService implements Service {
        @Override
        public int request(int code, ByteString payload) {
            return code >= 0 && code <= 4 ? 0 : -1;
        }
    }

    private static final Map<CommandType, Service> services = new EnumMap<>(CommandType.class);

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "poc-engine");
        thread.setDaemon(true);
        return thread;
    });

    static {
        services.put(CommandType.SERVICE_APP, new AppService());
    }

    private PocEngine() {
    }

    /** Called once when AppXSdkJni loads; there is nothing to set up. */
    public static void init() {
    }

    /** Requests are served one at a time; a service nobody handles answers -1. */
    public static synchronized byte[] request(byte[] envelopeBytes) {
        int result = -1;
        try {
            PttEnvelope envelope = PttEnvelope.parseFrom(envelopeBytes);
            Service service = services.get(envelope.getCommandType());
            if (service != null) {
                result = service.request(envelope.getClientId(), envelope.getPayload());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return PttResponse.newBuilder().setResult(result).build().toByteArray();
    }

    /** Sends message {@code msgId} of a service to the app from the engine's thread. */
    static void deliver(CommandType type, int msgId, ByteString payload) {
        final byte[] envelope = PttEnvelope.newBuilder().setCommandType(type).setClientId(msgId)
                .setPayload(payload).build().toByteArray();
        worker.execute(() -> AppXSdkJni.pullMsg(envelope));
    }
}
