package com.dalvelio.ptt.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads a picture file scaled down to the screen, for full-screen previews.
 */
public class BitmapLoader {

    /**
     * null when the file cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, Context context) {
        ScreenUtil screen = ScreenUtil.getInstance(context);
        return FileUtils.loadBitmap(path, screen.getWidth(), screen.getHeight());
    }
}
