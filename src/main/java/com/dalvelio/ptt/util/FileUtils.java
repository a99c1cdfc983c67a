package com.dalvelio.ptt.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File, storage and picture file helpers
 */
public class FileUtils {

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the files under dir, sub folders included, last modified before cutoff (ms).
     */
    public static void deleteOlderThan(File dir, long cutoff) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlderThan(file, cutoff);
            } else if (file.lastModified() < cutoff) {
                deleteFile(file);
            }
        }
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A file path for a picked file: the path of a file uri, the data column of a content uri,
     * null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image scaled down by a power of two until it fits width x height; null when it
     * cannot be decoded.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= Math.max(width, 1)
                && options.outHeight / (sample * 2) >= Math.max(height, 1)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image cropped to exactly width x height.
     */
    public static Bitmap loadThumbnail(String path, int width, int height) {
        return ThumbnailUtils.extractThumbnail(loadBitmap(path, width, height), width, height);
    }

    /**
     * A frame of the video (kind as MediaStore.Video.Thumbnails, e.g. 3 MICRO_KIND) cropped to
     * width x height.
     */
    public static Bitmap loadThumbnail(String path, int width, int height, int kind) {
        return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, kind), width, height);
    }
}
