package com.brinofen.phone.core.voice;

import android.os.Handler;
import android.os.Looper;

import com.brinofen.phone.core.voice.model.setup.UserAgentConfig;
import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * Stand-in for the VoIP SDK's CallControlManager (signalling to the platform and the media engine),
 * which is not in the tree. Commands run on the main thread, one after another; the login goes to
 * the in-process ConferenceServer. No media and no upload service.
 */
public class CallControlManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A round trip to the platform, after which its answer to a request reaches the device. */
    static final long ROUND_TRIP_MS = 200;

    void postCommand(Runnable command) {
        handler.post(command);
    }

    void postReply(Runnable reply) {
        handler.postDelayed(reply, ROUND_TRIP_MS);
    }

    /** Logs the device in; an account without id or password is refused (InitTask reports it). */
    void init(DeviceImpl device, UserAgentConfig config) {
        if (isEmpty(config.getSid()) || isEmpty(config.getPwd())) {
            throw new IllegalArgumentException("VoIP account id and password are required");
        }
        device.onLogin(config);
    }

    public void UploadMediaChunked(String uniqueID, String fileName, String groupId, String userData) {
        Log4Util.w("SDK_DEVICE", "no upload service in the stand-in, " + fileName + " not sent");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
