/*
 * Stands in for the PTT service of the native engine (SERVICE_BJNXPTT) and the PoC server's
 * registrar behind it, on the codes and message ids of PttCode. Enable (LoginRequest) registers
 * the account against Directory: registering (200), then success (201) or failure (202); regist
 * registers the same account again; disable unregisters (204). PoC settings and presence
 * (IntMessage) are taken while registered and answered with the state now (205, 206). Messages go
 * out from the engine's thread (PocEngine.deliver).
 */
package com.dalvelio.stubs;

import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.LoginRequest;
import com.dalvelio.ptt.pttservice.jni.PttCode;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

final class PttStub implements PocEngine.Service {
    /** The account of the last enable, and whether it is registered now. */
    private LoginRequest account;
    private boolean registered;

    @Override
    public int request(int code, ByteString payload) {
        try {
            switch (code) {
                case PttCode.REQ_ENABLE:
                    account = LoginRequest.parseFrom(payload);
                    register();
                    return 0;
                case PttCode.REQ_DISABLE:
                    registered = false;
                    deliver(PttCode.MSG_UNREGIST_FINISH, ByteString.EMPTY);
                    return 0;
                case PttCode.REQ_REGIST:
                    register();
                    return 0;
                case PttCode.REQ_POC_SETTINGS:
                    return answer(PttCode.MSG_POC_SETTINGS, payload);
                case PttCode.REQ_PRESENCE:
                    return answer(PttCode.MSG_PRESENCE, payload);
                default:
                    return -1;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void register() {
        deliver(PttCode.MSG_REGISTING, ByteString.EMPTY);
        registered = account != null && Directory.get().checkPassword(account.getUserId().toStringUtf8(),
                account.getPassword().toStringUtf8());
        deliver(registered ? PttCode.MSG_REGIST_SUCCESS : PttCode.MSG_REGIST_FAILURE, ByteString.EMPTY);
    }

    /** The state asked for (an IntMessage) becomes the state now; refused while not registered. */
    private int answer(int msgId, ByteString payload) {
        if (!registered) {
            return -1;
        }
        deliver(msgId, payload);
        return 0;
    }

    private static void deliver(int msgId, ByteString payload) {
        PocEngine.deliver(CommandType.SERVICE_BJNXPTT, msgId, payload);
    }
}
