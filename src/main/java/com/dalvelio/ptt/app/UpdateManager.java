/*
 * Drives in-app updating through one shared instance: checkForUpdate starts UpdateCheckThread,
 * which fetches a JSON descriptor, compares its versionCode with the installed one and posts
 * UpdateMessage values on the default EventBus. handleMessage takes those messages with a Context
 * and shows the matching toasts and dialogs; confirming an update opens the progress dialog and
 * starts DownloadTask. Worker threads and the UI share the plain fields progress, cancelled,
 * updateUrl and silent. setApplication must be called before checkForUpdate, because the network
 * test, version lookup and installer all read application.
 */
package com.dalvelio.ptt.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelio.ptt.R;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;

import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.SystemPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager of updating.
 *
 */
public class UpdateManager {

    /**
     * Created eagerly at class load, so the constructor's storage-state test runs then;
     * getInstance always returns this object.
     */
    private static UpdateManager instance = new UpdateManager();

    /**
     * The single dialog dismissDialog can close: the check progress dialog or the download dialog.
     * The confirm dialog is never stored here, so its own buttons must close it.
     */
    private AlertDialog dialog;
    /**
     * Exists only once showDownloadDialog has run; ON_DOWNLOADING handling writes into it.
     */
    private ProgressBar progressBar;
    /**
     * Reused across calls so a new message replaces the text of the toast already shown instead of
     * stacking another one.
     */
    private Toast toast;

    /**
     * Null until setApplication is called.
     */
    Application application = null;
    /**
     * Filled from the descriptor's url key by parseUpdateInfo and read by DownloadTask; empty
     * until a check has parsed successfully.
     */
    String updateUrl = "";
    private String updateMessage = "";
    /**
     * Percent written by DownloadTask before each ON_DOWNLOADING and copied into progressBar when
     * that message is handled.
     */
    int progress;
    /**
     * Reset by startDownload and set by the download dialog's cancel button; DownloadTask stops
     * after its current chunk once it is true.
     */
    boolean cancelled = false;
    String downloadDir;
    String apkPath;
    private Thread thread;
    /**
     * When true, only the UPDATE outcome is announced; check start, check errors, no network and
     * already-newest all stay quiet.
     */
    boolean silent = false;

    public UpdateManager() {
        // Default paths picked from the storage state; setApplication later replaces both.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = Environment.getExternalStorageDirectory() + "/download";
            apkPath = downloadDir + "/zqpoc.apk";
        } else {
            downloadDir = Environment.getDataDirectory() + "/download";
            apkPath = downloadDir + "/zqpoc.apk";
        }
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * UI THREAD : Init progress bar to download apk.
     */
    void showDownloadDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_update_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        TextView txtDesc = (TextView) v.findViewById(R.id.txt_desc);
        txtDesc.setText(R.string.downloading);
        builder.setView(v);
        builder.setNegativeButton("取消",
                new CancelDownloadListener(this));
        dialog = builder.show();

        // Started only after the dialog and progress bar exist, because the first ON_DOWNLOADING
        // writes into progressBar; the stored dialog lets dismissDialog close it on finish or
        // error.
        startDownload();
    }

    /**
     * UI THREAD : Show toast.
     */
    private void showToast(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, context.getResources().getString(message), Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getResources().getString(message));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * UI THREAD : Show dialog with a progressbar and a message.
     */
    private void showCustomProgressDialog(Context context, int message, DialogInterface.OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_custom_progress, null);
        TextView txtDesc = (TextView) v.findViewById(R.id.txt_desc);
        txtDesc.setText(message);
        builder.setView(v);
        // handleMessage passes a null listener, so cancelling then only closes the dialog.
        builder.setOnCancelListener(new CancelChainListener(this, listener));

        // Any earlier tracked dialog is closed first, so a repeated check replaces the old
        // progress dialog instead of leaving it open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.show();
    }

    /**
     * UI THREAD : Show dialog with sure button.
     */
    private void showConfirmDialog(Context context, int message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_custom, null);

        EditText editText = (EditText) v.findViewById(R.id.dialog_edit_content);
        // The shared layout carries an input field, hidden here because this dialog only asks for
        // confirmation.
        editText.setVisibility(View.GONE);

        TextView txtTitle = (TextView) v.findViewById(R.id.dialog_title);
        txtTitle.setText(message);
        builder.setView(v);
        builder.setPositiveButton(context.getString(R.string.ok), new ConfirmClickListener(this, listener));
        builder.setNegativeButton(context.getString(R.string.cancel), new DismissClickListener(this));
        // Not kept in dialog, so dismissDialog cannot close it; ConfirmClickListener and
        // DismissClickListener each dismiss it themselves.
        builder.show();
    }

    /**
     * Post an eventbus event.
     */
    void postEvent(Object event) {
        // Touches no views, which is why the worker threads report through it instead of updating
        // the UI directly.
        EventBus.getDefault().post(event);
    }

    /**
     * UI THREAD : start checking for new version.
     */
    private void startCheckThread(String url) {
        UpdateCheckThread updateCheckThread = new UpdateCheckThread(this, url);
        // Each call starts its own thread and keeps no reference to it.
        updateCheckThread.start();
    }

    /**
     * @return VersionCode
     */
    private int getVersionCode() {
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the empty PackageInfo gives versionCode 0, so any
        // descriptor version above 0 counts as newer.
        return packageInfo.versionCode;
    }

    /**
     * WORK THREAD : download content from url.
     * @return the content, or null on failure
     */
    final String fetchContent(String url) {

        InputStream is = null;
        HttpURLConnection connection = null;
        BufferedReader in = null;
        if (!silent) {
            // UPDATE_CHECK opens the progress dialog that the later UPDATE, NEWEAST_VERSION or
            // UPDATE_CHECK_ERROR handling dismisses.
            postEvent(UpdateMessage.UPDATE_CHECK);
        }
        try {
            connection = (HttpURLConnection) ((new URL(url)).openConnection());
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            // 10 s connect and read timeouts; a timeout lands in the catch below like any other
            // failure.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            is = connection.getInputStream();

            String encoding = connection.getContentEncoding();
            // Only a gzip encoding is unwrapped; any other encoding is read unchanged.
            if (null != encoding && !"".equals(encoding)) {
                if (encoding.equals("gzip")) {
                    is = new GZIPInputStream(is);
                }
            }

            in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them; JSON
            // parsing does not depend on those breaks.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            if (!silent) {
                postEvent(UpdateMessage.UPDATE_CHECK_ERROR);
            }
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Start downloading the apk on a work thread.
     */
    private void startDownload() {
        // Cleared before the thread starts so a cancel from an earlier download does not stop this
        // one at once.
        cancelled = false;
        thread = new Thread(downloadTask);
        thread.start();
    }

    /**
     * One task object serves every download; it keeps no per-run state of its own and reads
     * everything from this manager.
     */
    private Runnable downloadTask = new DownloadTask(this);

    /**
     * WORK THREAD : Parse content.
     */
    final void parseUpdateInfo(String content) {
        try {
            // The JSON needs updateMessage, url, versionCode and interval. A missing key or wrong
            // type throws: no next-check time is stored, and a check that is not silent reports an
            // error.
            JSONObject jsonObject = new JSONObject(content);
            updateMessage = jsonObject.getString("updateMessage");
            updateUrl = jsonObject.getString("url");
            int version = jsonObject.getInt("versionCode");
            // interval arrives in seconds, e.g. 86400 becomes 86,400,000 ms (one day).
            long interval = jsonObject.getInt("interval") * 1000L;
            int installedVersion = getVersionCode();

            // Stored before the version comparison, so both an update and an up-to-date reply push
            // the next check out by interval.
            Long checkTime = (new Date()).getTime() + interval;
            SystemPreferences.getInstance().setLong(ConfigKey.SYSTEM_UPDATE_DATE, checkTime);

            // Strictly greater: a descriptor versionCode of 12 against an installed 12 posts
            // NEWEAST_VERSION, unless silent.
            if (version > installedVersion) {
                postEvent(UpdateMessage.UPDATE);
            } else {
                if (!silent) {
                    postEvent(UpdateMessage.NEWEAST_VERSION);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (!silent) {
                postEvent(UpdateMessage.UPDATE_CHECK_ERROR);
            }
        }
    }

    /**
     * UI THREAD : Install the update.
     */
    private void installApk() {
        File apkfile = new File(apkPath);
        // With no file there is nothing to install and no message is shown; the caller has already
        // dismissed the dialog.
        if (!apkfile.exists()) {
            return;
        }
        // A package whose name or signatures differ from the running app is deleted and reported
        // as a download error rather than handed to the installer.
        if (!isSignedAsInstalled(apkfile)) {
            apkfile.delete();
            postEvent(UpdateMessage.DOWNLOAD_ERROR);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, not from an Activity.
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        application.startActivity(intent);
    }

    /**
     * @return whether the apk belongs to this package and carries the same signatures as the installed app
     */
    private boolean isSignedAsInstalled(File apkfile) {
        PackageManager packageManager = application.getPackageManager();
        // Reads the archive's package name and signatures without installing it; null means the
        // file could not be parsed as a package.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !application.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Sets ignore order and duplicates, so both sides must hold exactly the same distinct
            // signatures; installed {A} against archive {A, B} fails.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * UI THREAD : Dismiss alert dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second call do nothing.
            dialog = null;
        }
    }

    public void setApplication(Application application) {
        // Writes the fields of the shared instance rather than this, so calling it on any
        // UpdateManager configures the object getInstance returns.
        instance.application = application;
        // Shared storage and the data directory are not writable by apps since Android 10: the
        // download goes under the app's own external files.
        instance.downloadDir = application.getExternalFilesDir(null) + "/download";
        instance.apkPath = instance.downloadDir + "/zqpoc.apk";
    }

    /**
     * Handle Event Bus Message.
     */
    public void handleMessage(Context context, UpdateMessage message) {
        // Result cases first close the tracked check or download dialog, then show their toast or
        // next dialog.
        switch (message) {
            case NEWEAST_VERSION:
                dismissDialog();
                showToast(context, R.string.toast_neweast_version);
                break;
            case UPDATE:
                dismissDialog();
                // Confirming opens the download dialog and starts the download; cancelling the
                // confirm dialog ends the flow with no message.
                showConfirmDialog(context, R.string.toast_new_version, new StartDownloadListener(this, context));
                break;
            case DOWNLOAD_FINISH:
                dismissDialog();
                // The progress dialog closes before the installer starts or before a signature
                // mismatch posts DOWNLOAD_ERROR.
                installApk();
                break;
            case UPDATE_CHECK:
                // Cancelling this dialog does not stop the check thread, so a later result still
                // arrives and is handled.
                showCustomProgressDialog(context, R.string.toast_check_update, null);
                break;
            case UPDATE_CHECK_ERROR:
                dismissDialog();
                showToast(context, R.string.toast_update_error);
                break;
            case ON_DOWNLOADING:
                // Only DownloadTask posts this message, and it starts after showDownloadDialog has
                // set progressBar.
                progressBar.setProgress(progress);
                break;
            case NETWORK_INVALID:
                // No dismiss here: UPDATE_CHECK, which opens the check dialog, is posted only
                // after the network test has passed.
                showToast(context, R.string.toast_network_not_connect);
                break;
            case DOWNLOAD_ERROR:
                dismissDialog();
                showToast(context, R.string.toast_update_download_error);
                break;
            default:
                break;
        }
    }

    /**
     * Check for new version.
     */
    public void checkForUpdate(boolean silent) {
        // Stored in the shared field read by the new thread and parseUpdateInfo, so a later call
        // also changes it for any check still running.
        this.silent = silent;
        String url = "http://" + SystemPreferences.getInstance().getString(ConfigKey.UPDATE_SERVER_ADDRESS) + "/zqpoc.update";
        startCheckThread(url);
    }
}
