/*
 * Stores app settings in a private SharedPreferences file under the names of ConfigKey constants,
 * through one shared instance. init must run before other calls because it opens the file. On a
 * run where SYSTEM_ISINIT reads false, it also writes a fixed set of first-run values. Each setter
 * commits immediately.
 */
package com.dalvelio.ptt.db.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SystemPreferences {

	/**
	 * A different name would start from an empty file, and the first-run defaults would be written
	 * again.
	 */
	private final String fileName = "PttSystemConfig.ini";

	private static SystemPreferences instance = null;
	private Context context = null;
	SharedPreferences prefs;

	private SystemPreferences() {
	};

	/**
	 * The instance has no file until init runs; calls made before that throw on the null prefs.
	 */
	public static SystemPreferences getInstance() {
		if (instance == null) {
			synchronized (SystemPreferences.class) {
				instance = new SystemPreferences();
			}
		}
		return instance;
	}

	/**
	 * Keys are the enum constant names, so renaming a ConfigKey constant loses its saved value. A
	 * missing key reads as its default (mostly ""), 0 or false.
	 */
	public String getString(ConfigKey key) {
		return prefs.getString(key.name(), key.defaultValue);
	}

	public void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// 首次运行时写入默认设置
		if (!getBoolean(ConfigKey.SYSTEM_ISINIT)) {
			// Each call commits separately, and SYSTEM_ISINIT is set second. A later launch skips
			// this block once that flag reads true.
			setBoolean(ConfigKey.SYSTEM_BLUETOOTH_WIFI_SWITCH, true);
			setBoolean(ConfigKey.SYSTEM_ISINIT, true);
			setBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT, true);
			setBoolean(ConfigKey.SYSTEM_TIP_SWITCH, false);
			setBoolean(ConfigKey.SYSTEM_VIBRATOR_SWITCH, true);
			setBoolean(ConfigKey.SYSTEM_GPS_SWITCH, false);
			setBoolean(ConfigKey.SYSTEM_GPS_DEFINE, false);
			setInt(ConfigKey.SYSTEM_GPS_DEFINE_INTERVAL, 300);
			// Both intervals get separate stored values: 300 for the custom interval and 5 for the
			// standard one.
			setInt(ConfigKey.SYSTEM_GPS_INTERVAL, 5);
			setInt(ConfigKey.SYSTEM_BURST_VALUE, 0);
			setBoolean(ConfigKey.SYSTEM_BLUETOOTH_HAND_SWITCH, false);
			setBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD, true);
			setBoolean(ConfigKey.SYSTEM_AUTO_LOGIN, true);
		}
	}

	/**
	 * 写入int信息
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(ConfigKey key, int value) {
		Editor editor = prefs.edit();
		editor.putInt(key.name(), value);
		editor.commit();
	}

	public void setLong(ConfigKey key, long value) {
		Editor editor = prefs.edit();
		editor.putLong(key.name(), value);
		editor.commit();
	}

	public void setString(ConfigKey key, String value) {
		Editor editor = prefs.edit();
		editor.putString(key.name(), value);
		editor.commit();
	}

	public void setBoolean(ConfigKey key, boolean value) {
		Editor editor = prefs.edit();
		editor.putBoolean(key.name(), value);
		editor.commit();
	}

	public int getInt(ConfigKey key) {
		// Missing int keys read as 0, and missing boolean keys read as false; unlike getString,
		// these ignore ConfigKey's defaultValue.
		return prefs.getInt(key.name(), 0);
	}

	public boolean getBoolean(ConfigKey key) {
		return prefs.getBoolean(key.name(), false);
	}

}
