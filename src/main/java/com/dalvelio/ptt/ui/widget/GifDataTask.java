/*
 * Fetches only urls[0] and reads the whole response body into memory in 4 KB chunks.
 */
package com.dalvelio.ptt.ui.widget;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes of a GIF url off the UI thread; null when the download fails. Subclasses
 * show the result in onPostExecute.
 */
public class GifDataTask extends AsyncTask<String, Void, byte[]> {

    @Override
    protected byte[] doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connecting and each read wait at most 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
