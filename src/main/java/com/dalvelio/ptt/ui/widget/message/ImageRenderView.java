/*
 * Renders an image message as a 120 dp square picture with a save link under it on others'
 * messages. render picks a local file uri or the remote url and hands it to the shared image
 * loader, whose listener reports downloads and failures to the ImageLoadCallback. Taps on the
 * picture and the link go to the ImageActionListener that the caller sets with
 * setBtnImageListener.
 */
package com.dalvelio.ptt.ui.widget.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.util.ContextHolder;
import com.dalvelio.ptt.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * An image message row. The picture comes from the local file (localPath) when there is one, else
 * from the url (fileUrl); a tap opens it full screen, and others' pictures can be saved.
 */
public class ImageRenderView extends MessageRenderView {

    private final ImageView imageView;
    private final TextView saveView;
    /**
     * Both listeners are read when the event happens, so they can be set before or after render;
     * with none set, taps and load outcomes are ignored.
     */
    private ImageActionListener actionListener;
    private ImageLoadCallback loadCallback;

    private ImageRenderView(Context context, boolean isMine) {
        super(context, isMine);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int side = (int) (120 * getResources().getDisplayMetrics().density);
        layout.addView(imageView, new LinearLayout.LayoutParams(side, side));
        saveView = new TextView(context);
        saveView.setText(R.string.msg_save_image);
        saveView.setTextColor(getResources().getColor(R.color.title_bg));
        // Own pictures have no save link; the view stays in the layout but GONE.
        saveView.setVisibility(isMine ? View.GONE : View.VISIBLE);
        layout.addView(saveView);
        contentLayout.addView(layout);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.previewImage();
                }
            }
        });
        saveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.saveImage();
                }
            }
        });
    }

    public static ImageRenderView create(Context context, ViewGroup parent, boolean isMine) {
        return new ImageRenderView(context, isMine);
    }

    public ImageView getMessageImage() {
        return imageView;
    }

    /**
     * The whole content frame, picture and save link together.
     */
    public View getMessageLayout() {
        return contentLayout;
    }

    public void setBtnImageListener(ImageActionListener listener) {
        this.actionListener = listener;
    }

    public void setImageLoadListener(ImageLoadCallback callback) {
        this.loadCallback = callback;
    }

    /**
     * A url load reports its outcome once: read 2 (failed) and read 3 (kept on the device) are not
     * reported again.
     */
    public void render(final MessageEntity msg, DepartEntity dept, Context context) {
        renderSender(msg, dept);
        // A file at localPath wins over the url; a null or missing path falls back to fileUrl.
        final boolean local = FileUtils.isFileExist(msg.getLocalPath());
        String uri = local ? "file://" + msg.getLocalPath() : msg.getFileUrl();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tt_message_image_default)
                .showImageOnFail(R.drawable.tt_message_image_error)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // local is final so the listener sees the choice made at this render.
        ContextHolder.getImageLoader().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only url loads are reported as saved; the reported path is the loader's disk
                // cache file for this uri, or the uri itself when the cache holds none.
                if (!local && loadCallback != null && msg.getRead() != 3) {
                    File file = ContextHolder.getImageLoader().getDiskCache().get(imageUri);
                    loadCallback.onSaveSuccess(file == null ? imageUri : file.getPath());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failures are reported for local files as well as urls, except when the message
                // already has read 2.
                if (loadCallback != null && msg.getRead() != 2) {
                    loadCallback.onDownloadFailed();
                }
            }
        });
    }
}
