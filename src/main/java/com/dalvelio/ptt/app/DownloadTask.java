/*
 * Downloads the update package on a worker thread started by UpdateManager.startDownload,
 * streaming the reply from owner.updateUrl into owner.apkPath in 1 KB chunks. It shares plain
 * fields with the manager: it writes progress and reads cancelled, which the download dialog's
 * cancel button sets. Each chunk posts ON_DOWNLOADING so the UI thread can move the progress bar.
 * End of stream posts DOWNLOAD_FINISH, which leads to installation, and a bad URL or I/O failure
 * posts DOWNLOAD_ERROR.
 */
package com.dalvelio.ptt.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class DownloadTask implements Runnable {

    final UpdateManager owner;

    DownloadTask(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.updateUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            // 30 s connect and read timeouts; a stall beyond that throws IOException and ends as
            // DOWNLOAD_ERROR.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setUseCaches(false);
            conn.connect();
            // For a 512,000-byte file, after 256 reads of 1024 bytes the progress is 262,144 /
            // 512,000 × 100 = 51. An unknown length is -1 and leaves the value at 0.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            // Asked for gzip, the reply is not unpacked by the connection.
            if ("gzip".equals(conn.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }

            File fileDir = new File(owner.downloadDir);
            if (!fileDir.exists()) {
                // Only the last directory level is created; if that fails, opening the
                // FileOutputStream below throws an IOException and DOWNLOAD_ERROR is posted.
                fileDir.mkdir();
            }
            File apkFile = new File(owner.apkPath);
            // Opening the stream truncates any earlier download at apkPath.
            FileOutputStream fos = new FileOutputStream(apkFile);

            int count = 0;
            byte[] buf = new byte[1024];

            do {
                int numread = is.read(buf);
                count += numread;
                owner.progress = length > 0 ? (int) (((float) count / length) * 100) : 0;

                owner.postEvent(UpdateMessage.ON_DOWNLOADING);
                // read returns -1 at end of stream, so the finish event follows the last progress
                // event from inside the loop.
                if (numread <= 0) {
                    owner.postEvent(UpdateMessage.DOWNLOAD_FINISH);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!owner.cancelled);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.postEvent(UpdateMessage.DOWNLOAD_ERROR);
        } catch (IOException e) {
            e.printStackTrace();
            owner.postEvent(UpdateMessage.DOWNLOAD_ERROR);
        }

    }
}
