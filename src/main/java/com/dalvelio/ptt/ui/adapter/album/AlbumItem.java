package com.dalvelio.ptt.ui.adapter.album;

import java.util.ArrayList;

/**
 * One album (a folder of pictures): its name and its images.
 */
public class AlbumItem {
	
	public String name;
	
	public ArrayList<AlbumImage> images = new ArrayList<AlbumImage>();
}
