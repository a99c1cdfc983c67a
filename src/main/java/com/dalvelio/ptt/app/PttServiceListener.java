/*
 * Service-connection callback: once PttService is bound, it is stored on the application and its
 * session manager is started unless hasInitService is set. Crash reports are then tagged with the
 * user id, and voice is initialised.
 */
package com.dalvelio.ptt.app;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.voice.CcpHelper;
import com.tencent.bugly.crashreport.CrashReport;

class PttServiceListener extends PttServiceConnector {
  final PttApplication application;

  PttServiceListener(PttApplication application) {
    this.application = application;
  }

  @Override
  public void onServiceReady() {
    log.debug("onServiceConnected");
    application.pttService = application.serviceConnection.getService();
    if (!PttApplication.hasInitService) {
      application.pttService.getSessionManager().start();
    }

    //bugly
    String id = application.pttService.getLoginPreferences().getUserId();
    // An empty user id leaves the crash-report user untagged.
    if(!"".equals(id)){
      CrashReport.setUserId(id);
    }

    //initialize voice if service is ready
    CcpHelper.init(application);
  }

  @Override
  public void onDisconnected() {
  }
}
