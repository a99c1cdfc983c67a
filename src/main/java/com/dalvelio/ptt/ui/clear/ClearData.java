package com.dalvelio.ptt.ui.clear;

import java.util.List;

/**
 * Holds the items of a clear operation.
 */
public class ClearData
{
    /**
     * Holds the caller's list itself; no copy is made here.
     */
    private List items;

    public ClearData(List items)
    {
        this.items = items;
    }

}
