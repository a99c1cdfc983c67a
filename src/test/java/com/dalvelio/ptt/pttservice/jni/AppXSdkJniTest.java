/*
 * Exercises AppXSdkJni in both directions: one test sends a config built with AppXConfig as a
 * SERVICE_APP request and asks for two values, the other feeds a PttEnvelope to pullMsg and waits
 * for it at a controller attached for SERVICE_APP. That controller's dispatch stores the client id
 * and payload in volatile fields and counts down a latch, so the test thread sees both once await
 * returns.
 */
package com.dalvelio.ptt.pttservice.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvelio.ptt.pttservice.manager.PttServiceController;
import com.google.protobuf.ByteString;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppXSdkJniTest {

    /**
     * Listens under SERVICE_APP, which no real controller uses: the listener list of AppXSdkJni
     * lasts as long as the test process.
     */
    static class RecordingController extends PttServiceController {
        /**
         * One count, for the single message the test expects.
         */
        final CountDownLatch received = new CountDownLatch(1);
        volatile int messageId;
        volatile ByteString message;

        RecordingController() {
            setServiceType(CommandType.SERVICE_APP);
        }

        @Override
        public int dispatch(int serviceCode, ByteString response) {
            messageId = serviceCode;
            message = response;
            received.countDown();
            return 0;
        }
    }

    @Test
    public void requestsReachTheEngineAndItsResultComesBack() {
        AppXConfig config = AppXConfig.create().setBasePath("/data/ptt").setLogLevel(0).setMode(0).build();
        // The config request must report result 0.
        assertEquals(0, AppXSdkJni.getInstance().sendRequest(CommandType.SERVICE_APP, 0, config.getBytes()).getResult());
        assertEquals(0, AppXSdkJni.getInstance().requestValue(CommandType.SERVICE_APP, 3));
        assertEquals(-1, AppXSdkJni.getInstance().requestValue(CommandType.SERVICE_APP, 9));
    }

    @Test
    public void callbackReachesTheControllerOfItsService() throws Exception {
        RecordingController controller = new RecordingController();
        // Once attached, pullMsg delivers SERVICE_APP envelopes to this controller, as the latch
        // shows.
        controller.attach(RuntimeEnvironment.getApplication());

        // The envelope's client id 105 arrives as dispatch's serviceCode and its payload as the
        // response.
        AppXSdkJni.pullMsg(PttEnvelope.newBuilder().setCommandType(CommandType.SERVICE_APP).setClientId(105)
                .setPayload(ByteString.copyFromUtf8("group")).build().toByteArray());

        assertTrue(controller.received.await(5, TimeUnit.SECONDS));
        assertEquals(105, controller.messageId);
        assertEquals("group", controller.message.toStringUtf8());
    }
}
