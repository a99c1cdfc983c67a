package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;

import java.net.URL;

/**
 * Asks the directory's HTTP server for the VoIP accounts of up to 100 phones (a JSON array of
 * {"phone": ...}) and hands the reply to XdmManager.
 */
class VoipSyncThread extends Thread {
	final XdmManager xdm;
	private String phones;
	private int count;

	VoipSyncThread(XdmManager xdm, String phones, int count) {
		this.xdm = xdm;
		this.phones = phones;
		this.count = count;
	}

	@Override
	public void run() {
		try {
			String reply = SyncThread.post(new URL("http://"
					+ SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS) + ":8090/contact/voip?account="
					+ LoginPreferences.getInstance().getUserId()), "application/json; charset=UTF-8", phones);
			if (!xdm.applyVoipAccounts(reply)) {
				xdm.log.error("voip sync of %d phones: bad reply", count);
			}
		} catch (Exception e) {
			xdm.log.error("voip sync of %d phones failed: %s", count, e.getMessage());
		}
	}
}
