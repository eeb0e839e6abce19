package com.prironia.common.client;

/**
 * version states for client
 */
public enum CowVersionState {

    /**
     * Version states a client can be in.
     */
    UNKNOWN,
    UPTODATE,
    UPDATE_NECESSARY,
    UPDATE_RECOMMENDED;
}
