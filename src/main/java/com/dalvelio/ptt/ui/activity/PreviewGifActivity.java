/*
 * Plays a GIF full screen from the content extra. When EmojiManager recognises the value as a GIF
 * emoji, the bytes come from its raw resource and go straight to GifView. Otherwise GifLoadTask,
 * given this activity, is started with the value. The back button, the only view wired to onClick,
 * stops playback and closes the screen.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.helper.EmojiManager;
import com.dalvelio.ptt.ui.widget.GifView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PreviewGifActivity extends Activity implements
        android.view.View.OnClickListener {
    GifView gifView = null;
    ImageView backButton = null;

    @Override
    public void onClick(View view) {
        gifView.stop();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_preview_gif);
        gifView = findViewById(R.id.gif);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        String url = getIntent().getStringExtra("content");

        if (EmojiManager.getInstance(this).isGifEmoji(url)) {
            try (InputStream raw = getResources().openRawResource(
                    EmojiManager.getInstance(this).getResId(url))) {
                // The byte array is sized from available() and filled by one read before it is
                // handed to the view.
                ByteBuffer buff = ByteBuffer.allocate(raw.available());
                byte[] bytes = buff.array();
                raw.read(bytes);
                gifView.setBytes(bytes);
                gifView.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            GifLoadTask task = new GifLoadTask(this);
            task.execute(url);
        }
    }
}
