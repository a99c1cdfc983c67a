/*
 * Callback through which the grid's click listener reports the updated count of selected images.
 */
package com.dalvelio.ptt.ui.adapter.album;

public interface SelectionListener {
	
	public void onSelectedCountChanged(int count);
}
