/*
 * Serializable bean holding one album image's name, full path, thumbnail path and selection flag;
 * the grid adapter reads the paths to find bitmaps and the flag to draw the check icon.
 */
package com.dalvelio.ptt.ui.adapter.album;

import java.io.Serializable;

public class AlbumImage implements Serializable {
	

	private String name;
	private String path;
	private String thumbPath;
	/**
	 * Starts false; ItemClickListener and ImageGridAdapter.setItemSelected flip it.
	 */
	private boolean selected = false;
	public String getThumbPath() {
		return thumbPath;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getPath() {
		return path;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isSelected() {
		return selected;
	}
	
}
