package com.dalvelio.ptt.db.prefs;

/**
 * sharePreference 设置的键，仅支持简单类型存储
 * 
 */
public enum ConfigKey {

	/**
	 * 初始化，首次安装后默认为false
	 */
	SYSTEM_ISINIT,
	
	/**
	 * 系统设置
	 */
	SYSTEM_BLUETOOTH_WIFI_SWITCH,//断开蓝牙自动切换至WIFI，默认开启
	/**
	 * Values are stored under each constant's name, not its ordinal, so reordering constants is
	 * harmless but renaming one drops its saved value.
	 */
	SYSTEM_AUTO_ACCEPT,//语音组呼自动接听
	SYSTEM_TIP_SWITCH,//新消息提醒
	SYSTEM_VIBRATOR_SWITCH,//新消息震动提醒
	SYSTEM_GPS_SWITCH,//GPS打开菜单的开关
	SYSTEM_GPS_DEFINE,//是否自定义打点间隔
	SYSTEM_GPS_DEFINE_INTERVAL,//自定义打点间隔，默认为300
	SYSTEM_GPS_INTERVAL,//GPS打点间隔
	SYSTEM_BURST_VALUE,//画质参数
	SYSTEM_BLUETOOTH_HAND_SWITCH,//语音输出为手持还是蓝牙
	SYSTEM_REMEMBER_PASSWORD,//记住密码
	SYSTEM_AUTO_LOGIN,//自动登录
	SYSTEM_UPDATE_DATE,//数据更新时间
	/**
	 * 联系人在线状态
	 */
	PTT_PRESENCE,

	/**
	 * 通话ID，用以定位组
	 */
	PTT_ATTACH_CALLID,
	/**
	 * 存储当前登陆的userID
	 */
	AUTH_USERID,
	/**
	 * 存储上次登陆时间
	 */
	AUTH_DATE,
	/**
	 * 服务器地址：鉴权、XDM、通讯录同步(8090)、媒体上传(1880)、聊天文件(6062)
	 */
	SERVER_ADDRESS("203.0.113.10"),
	/**
	 * GPS上报服务器地址
	 */
	GPS_SERVER_ADDRESS("203.0.113.20"),
	/**
	 * 升级服务器地址
	 */
	UPDATE_SERVER_ADDRESS("update.example");

	/**
	 * What getString gives while the key is unset.
	 */
	final String defaultValue;

	ConfigKey() {
		this("");
	}

	ConfigKey(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
}
