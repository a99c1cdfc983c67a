/*
 * Settings screen: onCreate shows the root view, starts the service connection and finds every
 * control. loadSettings then copies SystemPreferences values into the switches and labels and
 * attaches the listener objects held in the fields. logout shows a progress dialog, clears the
 * login entry and disables the PTT manager. When PTT_UNREGIST_FINISH arrives, the screen posts an
 * exit event and closes. onDestroy drops the service connection and any EventBus registration.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Settings screen backed by the service's SystemPreferences. Each control has its own listener class, built
 * here once per activity.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Nothing in this class assigns this field, yet loadSettings and logout both dereference it,
     * so it must be set before either of them runs.
     */
    PttService pttService;
    Logger log = Logger.getLogger(SettingActivity.class);
    /*蓝牙wifi*/
    Switch bluetoothWifiSwitch;
    /*自动接听*/
    private Switch acceptAutoSwitch;
    /*提示*/
    private Switch tipSwitch;
    /*震动*/
    private Switch vibrateSwitch;
    /*附件*/
    private RelativeLayout attachLayout;
    /*gps定位*/
    private Switch gpsSwitch;
    /**
     * Package-private, like burstText and bluetoothWifiSwitch, so other classes in this package
     * can reach it; loadSettings writes the current GPS interval here.
     */
    TextView gpsIntervalText;
    /*爆炸按钮*/
    TextView burstText;
    /*蓝牙手持*/
    private Switch bluetoothHandSwitch;
    /*记住密码*/
    private Switch rememberPasswordSwitch;
    /*自动登陆*/
    private Switch autoLoginSwitch;
    /*注销*/
    private Button logoutButton;
    /*注销 退出*/
    private Button quitButton;
    /*连接服务*/
    PttServiceConnector pttServiceListener = new SettingServiceListener(this);
    /*蓝牙设置*/
    private CompoundButton.OnCheckedChangeListener bluetoothWifiListener = new BluetoothWifiSwitchListener(this);

    /*自动接听设置*/
    private CompoundButton.OnCheckedChangeListener acceptAutoListener = new AutoAcceptSwitchListener(this);

    /*提示设置*/
    private CompoundButton.OnCheckedChangeListener tipListener = new TipSwitchListener(this);
    /*震动设置*/
    private CompoundButton.OnCheckedChangeListener vibrateListener = new VibratorSwitchListener(this);
    /*gps*/
    private CompoundButton.OnCheckedChangeListener gpsListener = new GpsSwitchListener(this);
    /*蓝牙手持*/
    private CompoundButton.OnCheckedChangeListener bluetoothHandListener = new BluetoothHandSwitchListener(this);
    /*记住密码*/
    private CompoundButton.OnCheckedChangeListener rememberPasswordListener = new RememberPasswordSwitchListener(this);
    /*自动登陆*/
    private CompoundButton.OnCheckedChangeListener autoLoginListener = new AutoLoginSwitchListener(this);
    /*定位间隔*/
    private View.OnClickListener gpsIntervalClickListener = new GpsIntervalPopup(this);
    /*爆炸按钮*/
    private View.OnClickListener burstClickListener = new BurstPopup(this);
    /*附件*/
    private View.OnClickListener attachClickListener = new AttachGroupClickListener(this);
    /*注销*/
    View.OnClickListener logoutClickListener = new LogoutClickListener(this);
    /*退出应用*/
    View.OnClickListener quitClickListener = new QuitClickListener(this);

    /**
     * Needs pttService set and the views found in onCreate. For each switch, the stored value is
     * applied before the listener is attached; attaching first would make setChecked invoke the
     * listener for a value that merely came from storage.
     */
    final void loadSettings() {
        //蓝牙wifi
        bluetoothWifiSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_BLUETOOTH_WIFI_SWITCH));
        bluetoothWifiSwitch.setOnCheckedChangeListener(bluetoothWifiListener);
        //自动接听
        acceptAutoSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_AUTO_ACCEPT));
        acceptAutoSwitch.setOnCheckedChangeListener(acceptAutoListener);
        //提示
        tipSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_TIP_SWITCH));
        tipSwitch.setOnCheckedChangeListener(tipListener);
        //震动
        vibrateSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_VIBRATOR_SWITCH));
        vibrateSwitch.setOnCheckedChangeListener(vibrateListener);
        //附件
        attachLayout.setOnClickListener(attachClickListener);
        //GPS 定时
        gpsSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_GPS_SWITCH));
        gpsSwitch.setOnCheckedChangeListener(gpsListener);
        // SYSTEM_GPS_DEFINE picks which interval is shown: the custom one with the second label,
        // or the preset one with the minute label. For example, a custom value of 30 shows as 30
        // followed by the second string.
        if (pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_GPS_DEFINE)) {
            gpsIntervalText.setText(pttService.getSystemPreferences().getInt(ConfigKey.SYSTEM_GPS_DEFINE_INTERVAL) + getString(R.string.second));
        } else {
            gpsIntervalText.setText(pttService.getSystemPreferences().getInt(ConfigKey.SYSTEM_GPS_INTERVAL) + getString(R.string.minute));
        }
        // The label is clickable in both modes; GpsIntervalPopup handles the click.
        gpsIntervalText.setOnClickListener(gpsIntervalClickListener);
        //设置爆炸按钮
        burstText.setOnClickListener(burstClickListener);
        // Stored 0 shows the "none" label, and the volume keys show the volume-up and volume-down
        // labels. Any other value is shown as its plain number, e.g. 79 as "79".
        int burstValue = pttService.getSystemPreferences().getInt(ConfigKey.SYSTEM_BURST_VALUE);
        if (burstValue == 0) {
            burstText.setText(R.string.setting_burst_btn_none);
        } else if (burstValue == KeyEvent.KEYCODE_VOLUME_UP) {
            burstText.setText(R.string.setting_burst_btn_volume_up);
        } else if (burstValue == KeyEvent.KEYCODE_VOLUME_DOWN) {
            burstText.setText(R.string.setting_burst_btn_volume_down);
        } else {
            burstText.setText(String.valueOf(burstValue));
        }
        //蓝牙手持
        bluetoothHandSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_BLUETOOTH_HAND_SWITCH));
        bluetoothHandSwitch.setOnCheckedChangeListener(bluetoothHandListener);
        //记住密码
        rememberPasswordSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_REMEMBER_PASSWORD));
        rememberPasswordSwitch.setOnCheckedChangeListener(rememberPasswordListener);
        //自动登陆
        autoLoginSwitch.setChecked(pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_AUTO_LOGIN));
        autoLoginSwitch.setOnCheckedChangeListener(autoLoginListener);
        //注销
        logoutButton.setOnClickListener(logoutClickListener);
        //退出
        quitButton.setOnClickListener(quitClickListener);
    }

    /**
     * Shows the logout progress dialog and unregisters; PTT_UNREGIST_FINISH ends it. Cancelling it
     * is handled by SettingCancelListener.
     */
    final void logout() {
        log.debug("showLogoutDialog");
        showProgressDialog(R.string.dialog_progress_logout, new SettingCancelListener(this));
        // No longer logged in: the next start shows the login form or logs in anew.
        pttService.getLoginPreferences().setEntry(false);
        pttService.getPttManager().disable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view becomes the content first, so the settings layout can be inflated into it
        // below.
        setContentView(getRootView());
        // Starts the connection handled by SettingServiceListener; loadSettings needs both that
        // service and the views found below.
        pttServiceListener.bind(this);
        setTitleById(R.string.setting);
        // With a non-null root, inflate attaches the layout to it and returns that root, so the
        // lookups below search the whole screen.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_setting, getRootView());
        bluetoothWifiSwitch = viewGroup.findViewById(R.id.switch_bluetooth_wifi);
        acceptAutoSwitch = viewGroup.findViewById(R.id.switch_accept_auto);
        tipSwitch = viewGroup.findViewById(R.id.switch_tip);
        vibrateSwitch = viewGroup.findViewById(R.id.switch_vibrate);
        attachLayout = viewGroup.findViewById(R.id.layout_attach);
        gpsSwitch = viewGroup.findViewById(R.id.switch_gps);
        gpsIntervalText = viewGroup.findViewById(R.id.txt_gps_interval_time);
        burstText = viewGroup.findViewById(R.id.txt_burst_btn_value);
        bluetoothHandSwitch = viewGroup.findViewById(R.id.switch_bluetooth_hand);
        rememberPasswordSwitch = viewGroup.findViewById(R.id.switch_remember_password);
        autoLoginSwitch = viewGroup.findViewById(R.id.switch_auto_login);
        logoutButton = viewGroup.findViewById(R.id.btn_logout);
        quitButton = viewGroup.findViewById(R.id.btn_quit_app);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service connection started in onCreate.
        pttServiceListener.disconnect(this);
        // The guard lets onDestroy run whether or not the activity was ever registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives PttEventType posts on the main thread, but only while registered with EventBus.
     * This class never calls register itself, and onDestroy unregisters only when isRegistered
     * reports true.
     */
    public void onEventMainThread(PttEventType type) {
        log.debug("onEventMainThread " + type);
        switch (type) {
            // Unregistering has finished, so ServiceExitType.EXIT is posted through postEvent
            // before this screen closes; any other PttEventType is only logged.
            case PTT_UNREGIST_FINISH:
                this.postEvent(ServiceExitType.EXIT);
                finish();
                break;
        }
    }
}
