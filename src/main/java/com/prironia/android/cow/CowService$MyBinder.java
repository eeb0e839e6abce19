package com.prironia.android.cow;

import android.os.Binder;

/**
 * Class used for the client Binder.
 */
public class CowService$MyBinder extends Binder
{
    final CowService service;
    
    public CowService$MyBinder(final CowService service) {
        this.service = service;
    }
    
    /**
     * Gives bound clients in the same process direct access to the service instance.
     */
    public CowService getService() {
        return this.service;
    }
}
