/*
 * Reports uncaught exceptions, then either relaunches a registered user at login or shows an error
 * toast and posts an exit event that stops the service.
 */
package com.dalvelio.ptt.app;

import android.os.Looper;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.tencent.bugly.crashreport.CrashReport;

class CrashHandler implements Thread.UncaughtExceptionHandler {
  final PttApplication application;
  CrashHandler(PttApplication application) {
    this.application = application;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    application.log.info("uncaughtException " + ex.getMessage());
    CrashReport.postCatchedException(ex);//bugly

    // Crashes that happen before registration succeeds take the toast-and-exit path instead.
    if (PttApplication.isRegistered) {
      application.restartApp();
    } else {
      // A background thread may have no looper, which the toast needs.
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      Toast.makeText(application, R.string.toast_app_run_error, Toast.LENGTH_LONG).show();
      try {
        // Holds the crashing thread for 3 s so the toast can show before exit.
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      application.postEvent(ServiceExitType.EXIT);
    }
  }
}
