package com.dalvelio.ptt.pttservice.service;

import android.os.Binder;

/**
 * The binder object of the ptt service.
 *
 */

public class PttBinder extends Binder
{
    /**
     * Local binder: clients in the same process get the service instance directly.
     */
    final PttService service;

    public PttBinder(PttService service)
    {
        this.service = service;
    }

    public PttService getService()
    {
        return service;
    }

}
