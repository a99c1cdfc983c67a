package com.dalvelio.ptt.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.activity.ContactActivity;
import com.dalvelio.ptt.ui.activity.MessageActivity;

import java.util.List;
import java.util.Locale;

/**
 * Screen openers, system actions and display helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Avatars picked by the hash of a name, so one name always gets the same one.
     */
    private static final int[] AVATARS = { R.drawable.public_avatar_n, R.drawable.public_avatar_s };

    /**
     * Opens the chat (talk and messages) of a call.
     */
    public static void openChat(Context context, String callId) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("chat_session_key", callId);
        context.startActivity(intent);
    }

    /**
     * Opens the profile of a user, by user id (phone).
     */
    public static void openUserInfo(Context context, String userId) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("key_peerid", userId);
        context.startActivity(intent);
    }

    /**
     * Opens the phone's dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendSms(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /**
     * Shows a dialog holding the view and returns it, so the view's actions can close it.
     */
    public static AlertDialog createDialog(Context context, View view) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        return dialog;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows text with the characters from start to end in the title colour.
     */
    public static void setHighlightText(TextView view, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.title_bg)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    public static int getAvatarResId(int hash) {
        return AVATARS[Math.abs(hash % AVATARS.length)];
    }

    /**
     * The last n characters of a name, shown on the avatar; the whole name when shorter.
     */
    public static String getShortName(String name, int n) {
        if (name == null) {
            return "";
        }
        return name.length() <= n ? name : name.substring(name.length() - n);
    }

    /**
     * e.g. 512 gives "512B", 2048 gives "2.0K", 3145728 gives "3.0M".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024.0));
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Length of a video file in whole seconds, 0 when it cannot be read.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when one of this app's activities is in front of the user.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
