/*
 * Shows the GPS interval popup above a settings row, but only when the SYSTEM_GPS_SWITCH
 * preference is on; otherwise a toast asks the user to turn GPS on. Each click rebuilds the window
 * from popwin_gps_interval and wires its five preset rows and the define row to one shared
 * GpsIntervalClickListener. show then toggles the window. The shared listener is created with this
 * popup, so its defineText lasts as long as the popup object.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvelio.ptt.util.ScreenUtil;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.prefs.ConfigKey;

class GpsIntervalPopup implements View.OnClickListener {
    /**
     * Null until an onClick passes the GPS check. GpsIntervalClickListener calls dismiss, which
     * relies on initPopup having run.
     */
    private PopupWindow popupWindow;

    GpsIntervalPopup(SettingActivity owner) {
        this.owner = owner;

        this.intervalClickListener = new GpsIntervalClickListener(this);
    }

    final SettingActivity owner;

    private View.OnClickListener intervalClickListener;

    private void initPopup() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.owner).inflate(R.layout.popwin_gps_interval,
                null);

        TextView interval1 = view.findViewById(R.id.txt_interval_1);
        TextView interval2 = view.findViewById(R.id.txt_interval_2);
        TextView interval5 = view.findViewById(R.id.txt_interval_5);
        TextView interval10 = view.findViewById(R.id.txt_interval_10);
        TextView interval15 = view.findViewById(R.id.txt_interval_15);

        TextView define = view.findViewById(R.id.txt_interval_define);

        interval1.setOnClickListener(this.intervalClickListener);
        interval2.setOnClickListener(this.intervalClickListener);
        interval5.setOnClickListener(this.intervalClickListener);
        interval10.setOnClickListener(this.intervalClickListener);
        interval15.setOnClickListener(this.intervalClickListener);
        define.setOnClickListener(this.intervalClickListener);

        // 80 dp wide, as tall as its content, and focusable.
        this.popupWindow = new PopupWindow(view, ScreenUtil.getInstance(this.owner).dpToPx(80),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void dismiss() {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void show(View v) {
        // onClick builds a new window right before show, so on that path this sees an unshown
        // window and takes the else branch.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(this.owner.getResources().getDrawable(R.color.bgcor5));
            this.popupWindow.update();
            this.popupWindow.setTouchInterceptor(new GpsPopupTouchListener(this));

            // The negative offset of the anchor's height plus dpToPx(246) lifts the popup above
            // the anchor.
            this.popupWindow.showAsDropDown(v, 0, -(v.getHeight() + ScreenUtil.getInstance(this.owner).dpToPx(246)));
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before initPopup, so no window is built while GPS is off.
        if (!this.owner.pttService.getSystemPreferences().getBoolean(ConfigKey.SYSTEM_GPS_SWITCH)) {
            this.owner.showToastById(R.string.toast_please_open_gps);
            return;
        }

        this.initPopup();
        this.show(v);
    }

}
