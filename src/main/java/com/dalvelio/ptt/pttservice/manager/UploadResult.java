/*
 * Holds the parsed upload reply; info and resId start as empty strings so callers can compare them
 * without null checks.
 */
package com.dalvelio.ptt.pttservice.manager;

class UploadResult
{
	final MediaUploadManager manager;
	String info;
	private int status;
	String resId;
	
	UploadResult(MediaUploadManager man)
	{
		this.manager = man;
		this.status = 0;
		this.info = "";
		this.resId = "";
	}
}
