/*
 * Back button of the image preview. It removes each position unselected here from the shared
 * selection, syncs the grid with the album adapter's selection, clears the unselected set and
 * closes.
 */
package com.dalvelio.ptt.ui.activity;

import android.view.View;

import java.util.Set;

class PreviewBackClickListener implements View.OnClickListener {

    PreviewBackClickListener(final PreviewActivity owner) {
        this.owner = owner;
    }

    private final PreviewActivity owner;

    @Override
    public void onClick(View v) {
        // unselectedImages holds the positions unselected in this preview, not the kept ones.
        for (final int key : (Set<Integer>) this.owner.unselectedImages.keySet()) {
            if (this.owner.imageSelection.getSelectedItems().containsKey(key)) {
                this.owner.imageSelection.getSelectedItems().remove(key);
            }
        }

        // The grid is synced only after the removals above, so it receives the reduced selection.
        ImageGridActivity.syncSelection(ImageGridActivity.getAlbumAdapter().getSelectedItems());
        // Cleared before finish, so nothing recorded in this preview remains in the map.
        this.owner.unselectedImages.clear();
        this.owner.finish();
    }
}
