package com.ixtatia.authlib;

/**
 * Enum listing possible error states of the authentication process.
 */
public enum Error {
    /**
     * Wrong username or password.
     */
    INVALID_CREDENTIALS,
    /**
     * Network connection problems.
     */
    NETWORK_ERROR,
    /**
     * Username already in use.
     */
    DUPLICATE_ACCOUNT,
    /**
     * Not handled error.
     */
    UNKNOWN,
    /**
     * User canceled the operation.
     */
    CANCELED

}
