/*
 * Confirms the photo choice: it returns the original path when the original box is checked, or the
 * compressed path otherwise, and closes the preview.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.R;

import java.io.File;

class PhotoPreviewConfirmListener implements View.OnClickListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewConfirmListener(PhotoPreviewActivity photoPreviewActivity) {
        this.activity = photoPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (this.activity.originalCheckBox.isChecked()) {
            // originals above 2 MB are refused
            if (new File(this.activity.photoPath).length() > 2097152L) {
                this.activity.showToastById(R.string.toast_msg_photo_limit);
                return;
            }
            intent.putExtra("PhotoPath", this.activity.photoPath);
        } else {
            intent.putExtra("PhotoPath", this.activity.compressedPath);
        }
        // Returns the chosen path under "PhotoPath" with RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
