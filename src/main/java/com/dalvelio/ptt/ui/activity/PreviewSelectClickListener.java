/*
 * Toggles selection of the image on the preview's current page. Only positions present in the
 * selection map are handled. The item's flag flips, the selected count moves by one, the grid's
 * finish text and the button icon update, and each unselected position goes into unselectedImages
 * for PreviewBackClickListener to remove later.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.adapter.album.AlbumImage;

class PreviewSelectClickListener implements View.OnClickListener {

    PreviewSelectClickListener(final PreviewActivity owner) {
        this.owner = owner;
    }

    private final PreviewActivity owner;

    @Override
    public void onClick(View v) {
        // Positions missing from the selection map are ignored.
        if (this.owner.imageSelection.getSelectedItems().containsKey(this.owner.currentPosition)) {
            final AlbumImage item = this.owner.imageSelection.getSelectedItems().get(this.owner.currentPosition);
            item.setSelected(!item.isSelected());
            if (item.isSelected()) {
                // For example, with 3 selected, reselecting sets the count to 4 and the finish
                // text to 4.
                int count = this.owner.imageSelection.getSelectedCount() + 1;
                this.owner.imageSelection.setSelectedCount(count);

                // Reselecting undoes an earlier unselect, so the position must leave
                // unselectedImages or back would still drop it.
                if (this.owner.unselectedImages.containsKey(this.owner.currentPosition)) {
                    this.owner.unselectedImages.remove(this.owner.currentPosition);
                }
                ImageGridActivity.updateFinishText(count);
                this.owner.selectButton.setImageResource(R.drawable.tt_album_img_selected);
            } else {
                int count = this.owner.imageSelection.getSelectedCount() - 1;
                this.owner.imageSelection.setSelectedCount(count);
                // The position is stored as both key and value; PreviewBackClickListener reads
                // only the keys.
                this.owner.unselectedImages.put(this.owner.currentPosition, this.owner.currentPosition);

                ImageGridActivity.updateFinishText(count);
                this.owner.selectButton.setImageResource(R.drawable.tt_album_img_select_nor);
            }
        }
    }
}
