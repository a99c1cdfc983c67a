/*
 * Shows the burst-key choice popup above a settings row. Each click builds a new PopupWindow from
 * popwin_burst_btn through initPopup, then show toggles it. All three rows share one
 * BurstOptionClickListener, created once with this popup, so its selectedValue is kept between
 * popups.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvelio.ptt.util.ScreenUtil;
import com.dalvelio.ptt.R;

class BurstPopup implements View.OnClickListener {
    /**
     * Null until the first onClick; dismiss and show assume initPopup has already run.
     */
    private PopupWindow popupWindow;

    BurstPopup(SettingActivity owner) {
        this.owner = owner;

        this.burstClickListener = new BurstOptionClickListener(this);
    }

    final SettingActivity owner;

    private View.OnClickListener burstClickListener;

    private void initPopup() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.owner).inflate(R.layout.popwin_burst_btn,
                null);

        TextView volumeUp = view.findViewById(R.id.txt_burst_volume_up);
        TextView volumeDown = view.findViewById(R.id.txt_burst_volume_down);
        TextView define = view.findViewById(R.id.txt_burst_define);

        volumeUp.setOnClickListener(this.burstClickListener);
        volumeDown.setOnClickListener(this.burstClickListener);
        define.setOnClickListener(this.burstClickListener);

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
        // Because onClick builds a new window just before calling show, this check sees an unshown
        // window on that path, so the else branch runs.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(this.owner.getResources().getDrawable(R.color.bgcor5));
            this.popupWindow.update();
            this.popupWindow.setTouchInterceptor(new BurstPopupTouchListener(this));

            // The negative y offset, the anchor's height plus dpToPx(123), moves the popup from
            // below the anchor up over and above it.
            this.popupWindow.showAsDropDown(v, 0, -(v.getHeight() + ScreenUtil.getInstance(this.owner).dpToPx(123)));
        }
    }

    @Override
    public void onClick(View v) {
        this.initPopup();
        this.show(v);
    }

}
