package com.dalvelio.ptt.ui.widget.message;

/**
 * Actions on an image message: save it, or open it full screen.
 */
public interface ImageActionListener {

    void saveImage();

    void previewImage();
}
