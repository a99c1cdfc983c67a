/*
 * Shows the text from the content extra full screen, with a click handler given this activity on
 * the text view's parent.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvelio.ptt.R;

public class PreviewTextActivity extends Activity {

    TextView contentText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_preview_text);
        contentText = findViewById(R.id.content);

        String content = getIntent().getStringExtra("content");
        contentText.setText(content);

        ((View) contentText.getParent()).setOnClickListener(new TextParentClickListener(this));
    }
}
