/*
 * Timer task that, on each tick, posts a LoginProgressRunnable to the UI thread so the progress
 * bar is touched only there.
 */
package com.dalvelio.ptt.ui.activity;

import java.util.TimerTask;

/**
 * @Description : 定时任务，在UI线程中更新登录进度条
 * 
 */
class LoginProgressTask extends TimerTask
{
    final LoginActivity activity;

    /**
     * @Description 构造方法
     */
    LoginProgressTask(LoginActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * @Description 启动LoginProgressRunnable
     */
    @Override
    public void run()
    {
        // A new runnable is made for each tick, and the Timer thread never changes views itself.
        this.activity.runOnUiThread(new LoginProgressRunnable(this));
    }
}
