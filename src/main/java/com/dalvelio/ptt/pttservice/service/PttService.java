/*
 * Hosts the long-running PTT service: it holds the singleton managers and preferences, hands
 * itself to bound clients through PttBinder, and reacts to AuthState and ServiceExitType events
 * from the default EventBus. onCreate registers for events, enters the foreground and sends the
 * native SDK its configuration. onStartCommand then initialises preferences, opens the per-user
 * database, attaches each manager to the application context, sends the SDK its next request and
 * starts the hand mic. Auth success starts the session managers, while auth failure, logout and
 * onDestroy stop and release them, and the authenticated flag records which side was taken last.
 */
package com.dalvelio.ptt.pttservice.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.common.util.PathUtils;
import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.AuthState;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.pttservice.jni.AppXConfig;
import com.dalvelio.ptt.pttservice.jni.AppXConfigBuilder;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.manager.AuthManager;
import com.dalvelio.ptt.pttservice.manager.ChatManager;
import com.dalvelio.ptt.pttservice.manager.GpsManager;
import com.dalvelio.ptt.pttservice.manager.MediaUploadManager;
import com.dalvelio.ptt.pttservice.manager.PttAudioManager;
import com.dalvelio.ptt.pttservice.manager.PttManager;
import com.dalvelio.ptt.pttservice.manager.ReconnectManager;
import com.dalvelio.ptt.pttservice.manager.XdmManager;
import com.dalvelio.ptt.util.Logger;

import com.d.handmic.HandMic;

import de.greenrobot.event.EventBus;

/**
 * The core service object of ptt.
 */

public class PttService extends Service
{
    private Logger logger = Logger.getLogger(PttService.class);

    /**
     * Set true only by handleAuthSuccess and cleared by handleAuthFailure and handleLogout;
     * clients read it through isAuthenticated.
     */
    private boolean authenticated = false;

    /**
     * Created once with this service and returned from every onBind, so all bound clients share
     * one binder and reach this same instance through getService.
     */
    private PttBinder binder = new PttBinder(this);
    /**
     * The managers are process-wide singletons fetched once here; this service attaches them in
     * onStartCommand and starts or stops them on auth events, so any other getInstance caller sees
     * the same objects.
     */
    private GpsManager gpsManager = GpsManager.getInstance();
    private AuthManager sessionManager = AuthManager.getInstance();
    private PttManager pttManager = PttManager.getInstance();
    private XdmManager groupManager = XdmManager.getInstance();
    private ReconnectManager reconnectManager = ReconnectManager.getInstance();
    private ChatManager chatManager = ChatManager.getInstance();
    private PttAudioManager audioManager = PttAudioManager.getInstance();
    private MediaUploadManager mediaUploadManager = MediaUploadManager.getInstance();

    private LoginPreferences loginPreferences = LoginPreferences.getInstance();
    private SystemPreferences systemPreferences = SystemPreferences.getInstance();
    private DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Reverses handleAuthSuccess and also releases the audio and media upload managers; unlike
     * handleLogout it leaves sticky events on the bus.
     */
    private void handleAuthFailure()
    {
        logger.debug("onAuthFailure");
        authenticated = false;
        gpsManager.stop();
        pttManager.onStop();
        groupManager.onStop();
        reconnectManager.reset();
        chatManager.stop();
        audioManager.release();
        mediaUploadManager.release();
    }

    /**
     * Opens the database again when authentication begins, so a user id stored since
     * onStartCommand now selects that user's database.
     */
    private void handleAuthEntry()
    {
        logger.debug("onAuthEntry");
        openDatabase();
    }

    /**
     * Starts the per-session managers after a successful login, setting the flag first; the group
     * and media upload managers are only registered on the bus here, not started.
     */
    private void handleAuthSuccess()
    {
        logger.debug("onAuthSuccess");
        authenticated = true;
        gpsManager.start();
        pttManager.onLocalSuccess();
        groupManager.registerBus();
        mediaUploadManager.registerBus();
        reconnectManager.start();
        chatManager.start();
    }

    /**
     * Called from onDestroy. It stops everything handleAuthFailure stops and then clears every
     * sticky event from the default EventBus, so a later subscriber does not receive state left
     * over from this session.
     */
    private void handleLogout()
    {
        logger.debug("handleLoginout");

        authenticated = false;
        gpsManager.stop();
        pttManager.onStop();
        groupManager.onStop();
        reconnectManager.reset();
        chatManager.stop();
        audioManager.release();
        mediaUploadManager.release();

        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds the native SDK configuration from the app files directory and sends it as request 0
     * on SERVICE_APP. It is called once from onCreate, which the system always runs before
     * onStartCommand and therefore before runAppX.
     */
    private void initAppX()
    {
        Context ctx = getApplicationContext();

        AppXConfig config = null;
        AppXConfigBuilder builder = null;

        //构建配置参数
        builder = AppXConfig.create();

        logger.debug("appXInit");
        //基础配置信息基础数据存放路径
        String base = PathUtils.toBasePath(ctx.getFilesDir().getAbsolutePath());
        // PathUtils.toBasePath derives the base path from the app's private files directory, so
        // SDK data stays under this app's storage.
        builder.setBasePath(base);

        //基础日志级别
        builder.setLogLevel(0);

        //设置模式
        builder.setMode(0);

        //构建配置参数
        config = builder.build();

        //初始化
        AppXSdkJni.getInstance().sendRequest(CommandType.SERVICE_APP, 0, config.getBytes());
    }

    /**
     * Issued from onStartCommand, after initAppX has sent the configuration. It repeats each time
     * the service receives a start command.
     */
    private void runAppX()
    {
        logger.debug("appXRun");
        AppXSdkJni.getInstance().requestValue(CommandType.SERVICE_APP, 3);
    }


    /**
     * The last SDK request of the service's life, sent from onDestroy after logout handling and
     * the database close.
     */
    private void shutdownAppX()
    {
        //关闭
        logger.debug("appXShutdown");
        AppXSdkJni.getInstance().requestValue(CommandType.SERVICE_APP, 1);
    }

    /**
     * Opens the database keyed by the stored user id. When the stored id is the empty string, the
     * database opens under the fixed name debug instead. It is called from onStartCommand and
     * again on AUTH_ENTRY.
     */
    public void openDatabase()
    {
        Context ctx = getApplicationContext();
        final String USER_ID = this.loginPreferences.getUserId();

        if (!"".equals(USER_ID))
        {
            database.init(ctx, USER_ID);
        }
        else
        {
            database.init(ctx, "debug");
        }
    }

    /**
     * Each subscriber for the event's type receives it, and that includes this service for
     * AuthState and ServiceExitType events.
     */
    public void postEvent(Object event)
    {
        EventBus.getDefault().post(event);
    }

    public GpsManager getGpsManager()
    {
        return gpsManager;
    }

    public AuthManager getSessionManager()
    {
        return sessionManager;
    }

    public PttManager getPttManager()
    {
        return pttManager;
    }

    public XdmManager getGroupManager()
    {
        return groupManager;
    }

    /**
     * Reflects the last auth transition this service handled; it does not query the server.
     */
    public boolean isAuthenticated()
    {
        return authenticated;
    }

    public PttAudioManager getAudioManager()
    {
        return audioManager;
    }

    public MediaUploadManager getMediaUploadManager()
    {
        return mediaUploadManager;
    }

    public LoginPreferences getLoginPreferences()
    {
        return loginPreferences;
    }

    public SystemPreferences getSystemPreferences()
    {
        return systemPreferences;
    }

    /**
     * Bound clients receive the shared binder and call getService to reach the managers exposed by
     * the getters above.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        logger.debug("onBind");
        return binder;
    }

    @Override
    public void onCreate()
    {
        logger.debug("onCreate");
        super.onCreate();

        // The guard avoids registering the same subscriber twice, which this EventBus rejects.
        // Priority 10 delivers events to this service ahead of lower-priority subscribers of the
        // same events.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this, 10);
        }

        startForeground(0, new Notification());

        //=====================初始化jni===========================
        initAppX();
    }

    /**
     * Unregisters first so auth events posted during teardown are not handled. It then runs logout
     * cleanup, closes the database, shuts down the SDK, leaves the foreground and destroys the
     * hand mic, in that order.
     */
    @Override
    public void onDestroy()
    {
        logger.debug("onDestroy");

        EventBus.getDefault().unregister(this);
        handleLogout();
        database.close();

        //=====================appx关闭===========================
        shutdownAppX();

        stopForeground(true);

        HandMic.destroy();

        super.onDestroy();
    }

    /**
     * Runs on the main thread because of this EventBus's onEventMainThread naming convention, so
     * the manager calls below run on the UI thread; states other than these three are ignored.
     */
    public void onEventMainThread(AuthState event)
    {
        switch (event)
        {
            case AUTH_FAILURE:
                handleAuthFailure();
                break;
            case AUTH_ENTRY:
                handleAuthEntry();
                break;
            case AUTH_SUCCESS:
                handleAuthSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * On EXIT the hand mic is stopped, call records are deleted, PTTSERVICE_HAS_EXIT is posted for
     * other subscribers, and stopSelf leads on to onDestroy. That posted value also reaches this
     * method, where it falls to the default branch.
     */
    public void onEventMainThread(ServiceExitType event)
    {
        logger.debug("onEventMainThread event " + event);
        switch (event)
        {
            case EXIT:
            {
                //close mic
                HandMic.stop();

                DatabaseManager.getInstance().deleteCalls();

                postEvent(ServiceExitType.PTTSERVICE_HAS_EXIT);

                stopSelf();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Can run many times for one service instance, and each call re-initialises preferences,
     * reopens the database and re-attaches every manager. START_STICKY asks the system to recreate
     * the service after it is killed, possibly with a null intent, which this method never reads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        logger.debug("onStartCommand");

        Context ctx = getApplicationContext();
        // Preferences are initialized first because openDatabase reads the user id from loginPreferences.
        loginPreferences.init(ctx);
        systemPreferences.init(ctx);
        openDatabase();

        gpsManager.attach(ctx);
        sessionManager.attach(ctx);
        pttManager.attach(ctx);
        groupManager.attach(ctx);
        reconnectManager.attach(ctx);
        chatManager.attach(ctx);
        audioManager.attach(ctx);
        mediaUploadManager.attach(ctx);

        runAppX();

        //enable hand mic
        HandMic.init(ctx);

        return START_STICKY;
    }

    /**
     * Stops the service when the user removes the app's task, which leads to the onDestroy
     * cleanup.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        logger.debug("onTaskRemoved");
        stopSelf();
    }
}
