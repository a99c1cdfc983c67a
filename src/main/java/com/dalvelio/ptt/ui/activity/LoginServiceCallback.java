/*
 * Service connection callback for the login screen. It stores the service on the activity,
 * registers the activity on the default EventBus, and fills the username and password fields from
 * saved preferences. If the user is already entered, it goes to the main page. On the splash path
 * it either starts the session manager or checks for updates, then calls handleStartLogin.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.app.UpdateManager;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * @Description : 该类通过继承PttServiceConnector使LoginActivity拥有与服务连接的能力
 * 
 */
class LoginServiceCallback extends PttServiceConnector
{
    final LoginActivity activity;

    /**
     * @Description 构造方法
     */
    LoginServiceCallback(LoginActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * @Description 如果连接服务成功，则通过调用serviceListener的getService()方法来初始化pttService。向EventBus注册该对象，来实现callback的功能。
     *              根据系统设置判断当前登录界面的密码是否保存并将用户名和密码显示在用户名和密码输入框内。判断是否已经登录，如果已经登录调用entryMainActivity进入主页面，
     *              否则根据自动登录设置进行登录。
     */
    @Override
    public void onServiceReady()
    {
        log.info("onServiceConnected");
        this.activity.pttService = this.activity.serviceListener.getService();
        // Registered before any branch, so the activity is subscribed even when it goes straight
        // to the main page.
        EventBus.getDefault().register(this.activity);
        boolean rem_pass = this.activity.pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD);
        this.activity.usernameInput.setText(this.activity.pttService.getLoginPreferences().getUserId());
        this.activity.passwordInput.setText(this.activity.pttService.getLoginPreferences().getPassword());
        if(this.activity.pttService.getLoginPreferences().isEntry()) {
            this.activity.entryMainActivity();
        }
        else if(this.activity.showSplash)
        {
            boolean autoLogin = this.activity.pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN);
            // Same test as LoginAutoRunnable: a restart, or auto-login with a saved password,
            // starts the session without user input.
            if(this.activity.isRestart || (autoLogin && this.activity.pttService.getLoginPreferences().getPassword().length() > 0))
            {
                this.activity.pttService.getSessionManager().start();
            }
            else
            {
                UpdateManager.getInstance().checkForUpdate(true);
                if(!rem_pass)
                {
                    this.activity.passwordInput.setText("");
                }
            }

            this.activity.handleStartLogin();

        }
        else if(!rem_pass)
        {
            this.activity.passwordInput.setText("");
        }

    }

    /**
     * @Description 服务断开时不做处理
     */
    @Override
    public void onDisconnected()
    {
    }

}
