/*
 * Process-wide coordinator that starts and binds PttService, installs the crash handler and
 * subscribes itself to the EventBus. It then reacts to voice-SDK, heartbeat, call, registration,
 * exit and hardware-key events by launching activities, creating the voice device and toggling the
 * keyguard. The static flags are shared with other classes: isRegistered, set here on registration
 * success, gates device creation, PTT-key routing and the crash handler's choice between restart
 * and exit. pttService is filled in by PttServiceListener once binding completes. Every activity
 * start uses FLAG_ACTIVITY_NEW_TASK because it is launched from the application context.
 */
package com.dalvelio.ptt.app;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.receiver.PttKeyEvent;
import com.dalvelio.ptt.ui.activity.BrinoFenIncomingActivity;
import com.dalvelio.ptt.ui.activity.IncomingActivity;
import com.dalvelio.ptt.ui.activity.LoginActivity;
import com.dalvelio.ptt.ui.activity.MainActivity;
import com.dalvelio.ptt.ui.activity.MessageActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.voice.CcpEvent;
import com.dalvelio.voice.CcpHelper;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

public class PttApplication extends Application {
    /**
     * Bound service reference, null until PttServiceListener.onServiceReady runs, which is why the
     * PTT key paths check it and fall back to login.
     */
    PttService pttService;

    Logger log = Logger.getLogger(PttApplication.class);

    private Toast toast;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private PowerManager powerManager = null;

    private KeyguardManager keyguardManager = null;

    private KeyguardManager.KeyguardLock keyguardLock = null;

    public static boolean isAppActive = false;

    /**
     * Bound in onCreate and disconnected in onTerminate; its onServiceReady fills pttService.
     */
    PttServiceConnector serviceConnection = new PttServiceListener(this);

    /**
     * Read by PttServiceListener: while false, the session manager is started each time the
     * service becomes ready. Not changed in this class.
     */
    public static boolean hasInitService = false;

    /**
     * Only set to true here, on PTT_REGIST_SUCCESS; nothing in this class resets it.
     */
    public static boolean isRegistered = false;

    /**
     * Installed as the process default in onCreate, so uncaught exceptions on threads without
     * their own handler reach CrashHandler.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);

    //start ptt service
    private void startPttService() {
        log.info("start PttService");
        Intent intent = new Intent();
        intent.setClass(this, PttService.class);
        startService(intent);
    }

    /**
     * Called for ServiceExitType.EXIT, which CrashHandler posts on its non-registered path.
     */
    private void stopPttService() {
        log.info("stop PttService");
        Intent intent = new Intent();
        intent.setClass(this, PttService.class);
        stopService(intent);
    }

    //create CCPDevice once registered, if not created yet
    private void createDevice() {
        log.debug("createDevice isRegisted " + isRegistered);
        if (CcpHelper.getDevice() != null)
            log.debug("createDevice has create");
        else if (isRegistered && !TextUtils.isEmpty(LoginPreferences.getInstance().getVoipId())) {
            // Activity handed to the voice SDK for incoming calls; it needs NEW_TASK because it is
            // started outside any activity.
            Intent incomingIntent = new Intent(PttApplication.this, BrinoFenIncomingActivity.class);
            incomingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                CcpHelper.getInstance().createDevice(LoginPreferences.getInstance().getVoipId(),
                        LoginPreferences.getInstance().getVoipPwd(),
                        LoginPreferences.getInstance().getSubAccount(), LoginPreferences.getInstance().getSubToken(),  incomingIntent);
                // The device can still be null after createDevice, so the own number is set only
                // when the device exists.
                if (CcpHelper.getDevice() != null)
                    CcpHelper.getDevice().setSelfPhoneNumber(LoginPreferences.getInstance().getUserId());
            } catch (Exception exp) {
                CrashReport.postCatchedException(exp);
            }
        }
    }

    //restart PTT application
    public void restartApp() {
        log.info("restartApp");
        Intent intent = new Intent(PttApplication.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isRestart", true);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    //send event to all application components
    protected void postEvent(final Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Reuses one Toast so a new message replaces the text already showing instead of queuing
     * behind it.
     */
    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log.info("onCreate");
        SystemPreferences.getInstance().init(this);
        UpdateManager.getInstance().setApplication(this);
        // Registered before the service is started and bound, so events the service posts find
        // this subscriber.
        EventBus.getDefault().register(this);
        startPttService();
        ContextHolder.init(getApplicationContext());
        serviceConnection.bind(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // One keyguard lock is shared by the call and PTT-key handlers; each disable is paired
        // with a reenable on call end or key release.
        keyguardLock = keyguardManager.newKeyguardLock("PttApplication");
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);//bugly
    }

    public void onEventMainThread(CcpEvent ccpEvent) {
        log.debug("onEventMainThread " + ccpEvent.getType());

        switch (ccpEvent.getType()) {
            case CCPEVENT_INITED:
                // On CCPEVENT_INITED this tries device creation; other event types are ignored.
                createDevice();
                break;
        }
    }

    /**
     * Each heartbeat retries device creation while no device exists, for example after an earlier
     * attempt threw.
     */
    public void onEventMainThread(HeartbeatAlarmType event) {
        switch (event) {
            case ALARM_HEARTBEAT:
                if (CcpHelper.getDevice() == null) {
                    createDevice();
                }
                break;
        }
    }

    /**
     * With auto-accept on, an incoming call is accepted and its chat opened; otherwise the
     * incoming screen is shown. Either way the screen is woken and the keyguard dropped, and
     * reject, remote cancel or close restore the keyguard.
     */
    public void onEventMainThread(CallEvent callEvent) {
        log.verbose("onEventMainThread event " + callEvent.getType());
        switch (callEvent.getType()) {
            case CALL_INCOMING:

                if (SystemPreferences.getInstance().getBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT)) {
                    pttService.getPttManager().acceptCall(callEvent.getCall().getCallId());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(PttApplication.this, MessageActivity.class);
                    intent.putExtra("chat_session_key", callEvent.getCall().getCallId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(PttApplication.this, IncomingActivity.class);
                    intent.putExtra("chat_session_key", callEvent.getCall().getCallId());
                    startActivity(intent);
                }

                // The wake lock times out after 10000 ms, so it needs no explicit release;
                // ACQUIRE_CAUSES_WAKEUP turns the screen on rather than only keeping it on.
                if (!powerManager.isScreenOn()) {
                    powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_DIM_WAKE_LOCK, "PttApplication").acquire(10000);
                }

                keyguardLock.disableKeyguard();
                break;
            case CALL_REJECT:
            case CALL_REMOTE_CANCLE:
            case CALL_CLOSED:
                keyguardLock.reenableKeyguard();
                break;
        }
    }

    public void onEventMainThread(PttEventType event) {
        switch (event) {
            case PTT_REGIST_SUCCESS:
                isRegistered = true;
                createDevice();
                break;
        }
    }

    /**
     * EXIT stops the service, SCHEDULE_RESTART reopens login without killing the process, and
     * PTTSERVICE_HAS_EXIT ends the process through System.exit.
     */
    public void onEventMainThread(ServiceExitType serviceExitType) {
        log.debug("onEventMainThread event " + serviceExitType);

        switch (serviceExitType) {
            case EXIT:
                stopPttService();
                break;
            case SCHEDULE_RESTART:
                Intent intent = new Intent(PttApplication.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isRestart", true);
                startActivity(intent);
                break;
            case PTTSERVICE_HAS_EXIT:
                System.exit(0);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(PttKeyEvent event) {
        log.debug("onEventMainThread " + event);

        switch (event) {
            // If the user is not registered or no service is bound, login opens. With no current
            // session, or a session without a call, the main panel opens. A live call while the
            // app is in the background opens its chat and posts PTT_BUTTON_DOWN. With the app in
            // the foreground, nothing is launched or posted here.
            case PTT_KEY_DOWN:
                keyguardLock.disableKeyguard();
                if (!isRegistered) {
                    Intent intent = new Intent(PttApplication.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (pttService == null) {
                        Intent intent = new Intent(PttApplication.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        String sessionKey = pttService.getPttManager().getCurrentSessionKey();
                        // Null and empty session keys both mean there is no current session.
                        if (sessionKey == null || "".equals(sessionKey)) {
                            Intent intent = new Intent(PttApplication.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            if (pttService.getPttManager().getCallBySessionKey(sessionKey) == null) {
                                //no such session, go to the main panel
                                Intent intent = new Intent(PttApplication.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (!AppUtils.isAppInForeground(this)) {
                                Intent intent = new Intent(PttApplication.this, MessageActivity.class);
                                intent.putExtra("chat_session_key", sessionKey);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                postEvent(PttEventType.PTT_BUTTON_DOWN);
                            }
                        }
                    }
                }
                break;
            // PTT_BUTTON_UP is posted on every release, even when the press posted no
            // PTT_BUTTON_DOWN.
            case PTT_KEY_UP:
                keyguardLock.reenableKeyguard();
                postEvent(PttEventType.PTT_BUTTON_UP);
                break;
            // The entry key opens the current call's chat and posts PTT_BUTTON_DOWN; with no
            // session or no call it only shows a toast, and with no bound service it does nothing.
            case PTT_KEY_ENTRY:
                if (pttService != null) {
                    String sessionKey = pttService.getPttManager().getCurrentSessionKey();
                    if (sessionKey == null || "".equals(sessionKey)) {
                        showToast(getResources().getString(R.string.toast_no_active_chat));
                    } else {
                        if (pttService.getPttManager().getCallBySessionKey(sessionKey) == null) {
                            //no such session
                            showToast(getResources().getString(R.string.toast_no_active_chat));
                        } else {
                            Intent intent = new Intent(PttApplication.this, MessageActivity.class);
                            intent.putExtra("chat_session_key", sessionKey);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            postEvent(PttEventType.PTT_BUTTON_DOWN);
                        }
                    }
                }
                break;
            case BOOT_COMPLETED:
                Intent intent = new Intent(PttApplication.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the binding and unsubscribes; the isRegistered check means unregister is only called
     * for a subscriber that is registered.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        log.info("onTerminate");
        serviceConnection.disconnect(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
