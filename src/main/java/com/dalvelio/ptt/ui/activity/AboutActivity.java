/*
 * Shows the about screen. The shared root view from BaseActivity is set as the content, the about
 * layout is inflated into it, and its version text shows the app version name from AppUtils.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

/**
 * Show the contents of about.
 *
 */
public class AboutActivity extends BaseActivity
{
    Logger logger = Logger.getLogger(AboutActivity.class);

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());

        setTitleById(R.string.about);

        LayoutInflater.from(this)
                .inflate(R.layout.activity_about, getRootView());
        versionText = findViewById(R.id.txt_version);

        versionText.setText(AppUtils.getVersionName(this));

    }

}
