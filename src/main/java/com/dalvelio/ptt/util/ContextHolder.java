package com.dalvelio.ptt.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application-wide set-up run once from PttApplication: the image loader the screens share.
 */
public class ContextHolder {

    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
