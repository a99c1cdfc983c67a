/*
 * Runnable that ends the splash and picks the next screen. It enters the main page on a restart,
 * or when auto-login is on with a non-empty saved password; otherwise it shows the login page. A
 * null pttService always leads to the login page.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.db.prefs.ConfigKey;

/**
 * @Description : 用来跳到主页面或者登录页面
 * 
 */
class LoginAutoRunnable implements Runnable
{
    final LoginActivity activity;

    /**
     * @Description 构造方法
     */
    LoginAutoRunnable(LoginActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * @Description 根据自动登录设置进入主页面或者显示登录页面
     */
    @Override
    public void run()
    {
        // Cleared first, on every path, so later code sees the splash as over.
        LoginActivity.showSplash = false;
        if(this.activity.pttService != null)
        {
            boolean autoLogin = this.activity.pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN);
            // getPassword() must not return null here; isRestart short-circuits the preference
            // test.
            if(this.activity.isRestart || (autoLogin && this.activity.pttService.getLoginPreferences().getPassword().length() > 0)) {
                this.activity.entryMainActivity();
            }
            else
            {
                this.activity.showLoginPage();
            }
        }
        else
            this.activity.showLoginPage();
    }
}
