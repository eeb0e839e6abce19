package com.prironia.common.driver;

/**
 * Why the backend refused a client's credentials.
 */
public enum AuthenticationFailed {
    /**
     * The only reason this type can carry; a switch over it sees one case.
     */
    NOT_AUTHORIZED
}
