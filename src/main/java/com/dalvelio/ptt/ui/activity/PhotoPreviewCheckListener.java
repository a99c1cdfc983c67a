/*
 * Swaps the preview between the original and the compressed photo as the original-image checkbox
 * changes: checked shows the original, unchecked the compressed copy.
 */
package com.dalvelio.ptt.ui.activity;

import android.widget.CompoundButton;

class PhotoPreviewCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewCheckListener(PhotoPreviewActivity photoPreviewActivity) {
        this.activity = photoPreviewActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            this.activity.showCompressedImage();
        } else {
            this.activity.showOriginalImage();
        }
    }
}
