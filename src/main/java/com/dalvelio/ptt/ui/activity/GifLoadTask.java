/*
 * Displays a GIF in the preview screen. When the GifDataTask load finishes, the resulting bytes go
 * to the owner's gifView and playback starts.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.ui.widget.GifDataTask;

class GifLoadTask extends GifDataTask {

    GifLoadTask(PreviewGifActivity owner) {
        this.owner = owner;
    }

    private final PreviewGifActivity owner;

    protected void showGif(byte[] bytes) {
        this.owner.gifView.setBytes(bytes);
        this.owner.gifView.start();
    }

    @Override
    protected void onPostExecute(byte[] result) {
        this.showGif(result);
    }

    @Override
    protected void onPreExecute() {
        // Only delegates to the parent; nothing is shown before loading.
        super.onPreExecute();
    }

}
