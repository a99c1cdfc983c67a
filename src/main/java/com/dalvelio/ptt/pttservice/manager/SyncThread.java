/*
 * Runs one contact sync off the UI thread. run builds a form body from the stored login and the
 * last sync marker held by XdmManager, sends it through post, and passes the joined reply to
 * applyContactSyncData. post is static and is also used by VoipSyncThread. Failures are only
 * logged.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.util.CryptoUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the directory's HTTP server for the users and departments changed since the last sync and
 * hands the reply to XdmManager.
 */
class SyncThread extends Thread {
	final XdmManager xdm;

	SyncThread(XdmManager xdm) {
		this.xdm = xdm;
	}

	@Override
	public void run() {
		LoginPreferences loginPrefs = LoginPreferences.getInstance();
		// The password is sent as the lower-cased CryptoUtil.hash of the stored value, and updated
		// carries XdmManager's depart-sync marker.
		String postData = "account=" + loginPrefs.getUserId() + "&password="
				+ CryptoUtil.hash(loginPrefs.getPassword()).toLowerCase() + "&updated=" + xdm.getDepartSyncUpdated();
		try {
			String reply = post(new URL("http://" + SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS)
					+ ":8090/contact/sync"), "application/x-www-form-urlencoded; charset=UTF-8", postData);
			xdm.log.info("contact sync reply length %d", reply.length());
			xdm.applyContactSyncData(reply);
		} catch (Exception e) {
			xdm.log.error("contact sync failed: %s", e.getMessage());
		}
	}

	/**
	 * The reply body, lines joined; an answer other than 200 throws.
	 */
	static String post(URL url, String contentType, String data) throws Exception {
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", contentType);
		con.setReadTimeout(30000);
		con.setConnectTimeout(30000);
		DataOutputStream dos = new DataOutputStream(con.getOutputStream());
		dos.write(data.getBytes("UTF-8"));
		dos.close();
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + con.getResponseCode());
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		// readLine drops line breaks, so the lines of a multi-line reply are joined with no
		// separator. An empty body gives an empty string.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}
}
