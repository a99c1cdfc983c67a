package com.dalvelio.ptt.ui.clear;

import java.util.List;

/**
 * Posted with the pictures picked in the image grid when the user sends them.
 */
public class SelectedImagesEvent
{
    /**
     * Holds the caller's list itself; no copy is made here.
     */
    private List items;

    public SelectedImagesEvent(List items)
    {
        this.items = items;
    }

}
