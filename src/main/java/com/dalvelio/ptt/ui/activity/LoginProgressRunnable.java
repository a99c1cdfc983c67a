/*
 * Runnable that raises the login activity's progress bar by one step, reaching the activity
 * through the owning LoginProgressTask.
 */
package com.dalvelio.ptt.ui.activity;

/**
 * @Description : 进度条进度
 * 
 */
class LoginProgressRunnable implements Runnable
{
    final LoginProgressTask task;

    /**
     * @Description 构造方法
     */
    LoginProgressRunnable(LoginProgressTask _task)
    {
        this.task = _task;
    }

    /**
     * @Description 设置进度条的进度,每次加1
     */
    @Override
    public void run()
    {
        // ProgressBar clamps to its max, so runs past the end leave the bar full.
        this.task.activity.loadingProgress.setProgress(this.task.activity.loadingProgress.getProgress() + 1);

    }
}
