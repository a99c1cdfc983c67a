/*
 * Keeps login credentials, the login flag, the last coordinates and VOIP account values in a
 * private SharedPreferences file behind one shared instance. Callers get the instance through
 * getInstance and must call init with a Context before any getter or setter, because prefs stays
 * null until then. Each setter opens an editor and commits it before returning. Getters fall back
 * to an empty string, false, or fixed coordinates when a key is missing. saveLogin also blanks the
 * four VOIP fields when the user id changes.
 */
package com.dalvelio.ptt.db.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * sharePreference 设置，包含向用户，用户状态，系统信息等存储，仅支持简单类型存储，复杂类型存db
 * 
 */
public class LoginPreferences {

	/**
	 * Changing this name makes the app read a new, empty file.
	 */
	private final String fileName = "PttLoginSp.ini";
	/**
	 * These strings are the stored key names; changing one hides values saved under the old name.
	 */
	private final String passwordKey = "password";
	private final String userIdKey = "userId";
	private final String isEntryKey = "isEntry";
	private final String lastLatitudeKey = "lastLatitude";
	private final String lastLongtudeKey = "lastLongtude";
	private final String voipIdKey = "voipId";
	private final String voipPwdKey = "voipPwd";
	private final String subAccountKey = "subAccount";
	private final String subTokenKey = "subToken";

	/**
	 * Created on the first getInstance call and kept for the process lifetime.
	 */
	private static LoginPreferences instance = null;
	private Context context = null;
	SharedPreferences prefs;

	private LoginPreferences() {
	};

	public static LoginPreferences getInstance() {
		if (instance == null) {
			synchronized (LoginPreferences.class) {
				instance = new LoginPreferences();
			}
		}
		return instance;
	}

	/**
	 * prefs is assigned only here, so a getter or setter called before init throws a
	 * NullPointerException. MODE_PRIVATE keeps the file to this app.
	 */
	public void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置登录密码
	 * @param password
	 */
	public void setPassword(String password) {
		// commit writes synchronously before returning, unlike apply.
		Editor editor = prefs.edit();
		editor.putString(passwordKey, password);
		editor.commit();
	}
	
	/**
	 * 保存登陆名和密码，切换用户时清空VOIP信息
	 * 
	 * @param userId
	 * @param password
	 */
	public void saveLogin(String userId,String password) {
		// getUserId returns "" when nothing is stored, so equals is never called on null. For
		// example, a stored 1001 followed by saveLogin of 1002 blanks the VOIP id, VOIP password,
		// sub-account and sub-token. A first login with a non-empty id also counts as a change.
		String lastUserId = getUserId();
		Editor editor = prefs.edit();
		editor.putString(userIdKey, userId);
		editor.putString(passwordKey, password);
		// The user id, password and VOIP blanking sit in one editor, so they are committed
		// together.
		if(!lastUserId.equals(userId)){
			editor.putString(voipIdKey, "");
			editor.putString(voipPwdKey, "");
			editor.putString(subAccountKey, "");
			editor.putString(subTokenKey, "");
		}
		editor.commit();
	}

	/**
	 * 是否已登陆
	 * 
	 * @param entry
	 */
	public void setEntry(boolean entry) {
		Editor editor = prefs.edit();
		editor.putBoolean(isEntryKey, entry);
		editor.commit();
	}

	public String getUserId() {
		// Returns "" when no user has logged in yet, which saveLogin relies on.
		return prefs.getString(userIdKey, "");
	}

	/**
	 * 最后纬度
	 * 
	 * @param lastLatitude
	 */
	public void setLastLatitude(String lastLatitude) {
		Editor editor = prefs.edit();
		editor.putString(lastLatitudeKey, lastLatitude);
		editor.commit();
	}

	public String getPassword() {
		return prefs.getString(passwordKey, "");
	}

	/**
	 * 最后经度
	 * 
	 * @param lastLongitude
	 */
	public void setLastLongitude(String lastLongitude) {
		Editor editor = prefs.edit();
		editor.putString(lastLongtudeKey, lastLongitude);
		editor.commit();
	}

	public void setVoipId(String voipId) {
		Editor editor = prefs.edit();
		editor.putString(voipIdKey, voipId);
		editor.commit();
	}

	public boolean isEntry() {
		return prefs.getBoolean(isEntryKey, false);
	}

	public String getLastLatitude() {
		// 39.9 is returned until a latitude is saved, and getLastLongitude pairs it with 116.3.
		return prefs.getString(lastLatitudeKey, "39.9");
	}

	public void setVoipPwd(String voipPwd) {
		Editor editor = prefs.edit();
		editor.putString(voipPwdKey, voipPwd);
		editor.commit();
	}

	public String getLastLongitude() {
		return prefs.getString(lastLongtudeKey, "116.3");
	}

	public void setSubAccount(String subAccount) {
		Editor editor = prefs.edit();
		editor.putString(subAccountKey, subAccount);
		editor.commit();
	}
	
	public String getVoipId() {
		return prefs.getString(voipIdKey, "");
	}

	public void setSubToken(String subToken) {
		Editor editor = prefs.edit();
		editor.putString(subTokenKey, subToken);
		editor.commit();
	}

	public String getVoipPwd() {
		return prefs.getString(voipPwdKey, "");
	}

	public String getSubAccount() {
		return prefs.getString(subAccountKey, "");
	}

	public String getSubToken() {
		return prefs.getString(subTokenKey, "");
	}

}
