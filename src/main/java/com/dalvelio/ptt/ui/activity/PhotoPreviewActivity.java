/*
 * Shows a picked photo before it is sent or uploaded, offering a downscaled JPEG copy and letting
 * the user switch to the original. onCreate reads the path from the intent and asks
 * needsCompression whether the file's bounds exceed about 480x800. If they do, compressImage
 * decodes the photo downsampled through decodeSampledBitmap, turns it upright from its EXIF
 * orientation and writes it as JPEG; otherwise compressedPath simply equals photoPath. photoPath,
 * compressedPath and originalCheckBox are package-visible, next to the check and send listeners
 * that are built with this activity, and showCompressedImage and showOriginalImage redraw the
 * preview and size label for either file.
 */
package com.dalvelio.ptt.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.FileUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoPreviewActivity extends BaseActivity {
    private ImageView previewImage;
    CheckBox originalCheckBox;
    private TextView sizeText;
    private Button sendButton;
    String photoPath;
    String compressedPath;
    private Logger logger = Logger.getLogger(PhotoPreviewActivity.class);
    /**
     * Set from the intent's isUpload extra; true relabels the send button to confirm and raises
     * JPEG quality from 60 to 80.
     */
    private boolean isUpload = false;
    
    /**
     * Both listeners are created by the field initialisers but attached only at the end of
     * onCreate, after the views and compressedPath are ready.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new PhotoPreviewCheckListener(this);
    private View.OnClickListener sendListener = new PhotoPreviewConfirmListener(this);

    /**
     * Returns the integer factor BitmapFactory should shrink by, using the bounds already filled
     * into options. It stays 1 unless a side exceeds its limit; then each side's ratio is rounded
     * and the smaller is taken, so the result can still be 1. With the 480x800 limits, a 3000x4000
     * photo gives widthRatio round(6.25)=6 and heightRatio 5, so 5; a 480x1000 photo gives
     * round(1.25)=1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smaller ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Returns a new filtered bitmap rotated by degrees; a null input comes back as null.
     */
    private Bitmap rotateBitmap(Bitmap b, int degrees) {
        if (b != null) {
        		Matrix matrix = new Matrix();
        		matrix.postRotate(degrees);
            Bitmap bmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            return bmp;
        }
        return b;
    }

    /**
     * Produces the downscaled, upright JPEG and returns its path. Every call writes the same
     * compress.jpg from CryptoUtil.getFilePath, replacing the previous one. A failed decode leaves
     * rbmp null so compress throws, and the catch in onCreate then shows the original.
     */
    private String compressImage(int quality) throws IOException {
    		Bitmap bmp = decodeSampledBitmap(photoPath);
    		int degree = readRotationDegrees(photoPath);
        // Rotation is skipped at 0 degrees so the decoded bitmap is used as is.
        Bitmap rbmp = degree == 0 ? bmp : rotateBitmap(bmp, degree);
        File destFile = new File(CryptoUtil.getFilePath("compress.jpg"));
        try (FileOutputStream bos = new FileOutputStream(destFile)) {
            rbmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return destFile.getPath();
    }

    /**
     * Two passes: the first decodes only the bounds, the second decodes pixels at the sample size
     * computed for the same 480x800 limits needsCompression uses.
     */
    private Bitmap decodeSampledBitmap(String path) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path,options);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; every other value, including mirrored
     * orientations and a missing tag, and any IOException give 0.
     */
    private int readRotationDegrees(String path) {
        int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        return rotation;
    }

    final void showCompressedImage() {
        // Scales the preview to the screen width and the screen height less 108dp, and shows the
        // file's size in parentheses.
        previewImage.setImageBitmap(FileUtils.loadBitmap(this.compressedPath,ScreenUtil.getInstance(this).getWidth(),ScreenUtil.getInstance(this).getHeight()-ScreenUtil.getInstance(this).dpToPx(108)));
		sizeText.setText("(" + AppUtils.formatSize(new File(compressedPath).length()) + ")");
    }

    final void showOriginalImage() {
        previewImage.setImageBitmap(FileUtils.loadBitmap(this.photoPath,ScreenUtil.getInstance(this).getWidth(),ScreenUtil.getInstance(this).getHeight()-ScreenUtil.getInstance(this).dpToPx(108)));
		sizeText.setText("(" + AppUtils.formatSize(new File(photoPath).length()) + ")");
    }

    /**
     * Decodes bounds only and reports whether the 480x800 sample size exceeds 1; a 480x1000 photo
     * rounds to 1 and is sent uncompressed.
     */
    private boolean needsCompression() {
    		final BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(photoPath, options);

    		options.inSampleSize = calculateInSampleSize(options, 480, 800);
    		return options.inSampleSize > 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is set first because the layout below is inflated into getRootView and
        // attached there.
        setContentView(getRootView());

        this.photoPath = getIntent().getStringExtra("PhotoPath");

        // Without an existing file there is nothing to preview, so the activity closes at once.
        if (this.photoPath == null || !FileUtils.isFileExist(photoPath)) {
        	finish();
        	return;
        }

        this.isUpload = getIntent().getBooleanExtra("isUpload", false);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.activity_photo_preview, getRootView());

        previewImage = group.findViewById(R.id.img_preview);
        originalCheckBox = group.findViewById(R.id.checkbox_original);
        sizeText = group.findViewById(R.id.txt_img_size);
        sendButton = group.findViewById(R.id.btn_send);

        setTitleById(R.string.back);

        if (isUpload) {
        	sendButton.setText(R.string.confirm);
        }
        try {
        	if (needsCompression()) {
        		if (isUpload) {
        			this.compressedPath = this.compressImage(80);
        		}
        		else {
        			this.compressedPath = this.compressImage(60);
        		}
        	}
        	else this.compressedPath = this.photoPath;

                showCompressedImage();
        }
        catch (Exception e) {
        		// On any failure the original is shown and sent, as a photo under the threshold is.
        		this.compressedPath = this.photoPath;
        		showOriginalImage();
        }

        originalCheckBox.setOnCheckedChangeListener(checkListener);
        sendButton.setOnClickListener(sendListener);
    }
}
