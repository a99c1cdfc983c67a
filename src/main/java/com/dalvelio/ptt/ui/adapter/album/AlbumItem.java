package com.dalvelio.ptt.ui.adapter.album;

import java.util.ArrayList;

/**
 * One album (a folder of pictures): its name and its images.
 */
public class AlbumItem {
	
	public String name;
	
	public ArrayList<AlbumItem2> images = new ArrayList<AlbumItem2>();
}
