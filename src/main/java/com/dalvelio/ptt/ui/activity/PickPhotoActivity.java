/*
 * Lists photo albums for the user to choose from for a chat session. onCreate reads the session
 * key from the intent extras and the album list from AlbumManager. initViews then binds that list
 * to the list view through AlbumGridAdapter, so loadAlbumData must run first. Item taps and the
 * cancel text go to listener objects given this activity, and the activity closes itself when any
 * activity it started returns RESULT_OK.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.adapter.album.AlbumGridAdapter;
import com.dalvelio.ptt.ui.adapter.album.AlbumManager;
import com.dalvelio.ptt.util.Logger;

import java.util.List;

public class PickPhotoActivity extends Activity {

    /**
     * Public and static; replaced by a fresh decode of the default album drawable on each
     * onCreate.
     */
    public static Bitmap defaultAlbumBitmap = null;

    /**
     * Read from the chat_session_key extra of the starting intent.
     */
    String chatSessionKey;
    List albumList = null;
    ListView photoListView = null;
    AlbumGridAdapter photoAdapter = null;
    AlbumManager albumManager = null;
    TextView cancelText = null;
    boolean enabled = true;
    private Logger logger = Logger.getLogger(PickPhotoActivity.class);

    private void loadAlbumData() {
        Bundle bundle = getIntent().getExtras();
        this.chatSessionKey = bundle.getString("chat_session_key");
        albumManager = AlbumManager.getInstance(getApplicationContext());
        // The list returned for the argument true becomes the adapter's data in initViews.
        albumList = albumManager.getAlbumList(true);
        defaultAlbumBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tt_default_album_grid_image);
    }

    private void initViews() {
        photoListView = findViewById(R.id.list);
        photoAdapter = new AlbumGridAdapter(this, albumList);
        photoListView.setAdapter(photoAdapter);
        photoListView.setOnItemClickListener(new PickPhotoItemClickListener(this));

        cancelText = findViewById(R.id.cancel);
        cancelText.setOnClickListener(new PickPhotoCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success on any request code closes this album list along with the screen it launched;
        // other results leave it open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("pic#PickPhotoActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_pick_photo);
        loadAlbumData();
        initViews();
    }
}
