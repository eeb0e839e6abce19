/*
 * Immutable settings of one server environment: scheme, host, optional basic-auth credentials, a
 * host-validation flag, a display name and a consumer key.
 */
package com.ixtatia.authlib;

public class EnvSpec {
    public final boolean validateHost, useBasicAuth;
    public final String name, host, basicAuthUser, basicAuthPass, scheme, consumerKey;

    public EnvSpec(String scheme, boolean useBasicAuth, boolean validateHost,
             String host, String basicAuthUser, String basicAuthPass, String name, String consumerKey) {
        this.scheme = scheme;
        this.useBasicAuth = useBasicAuth;
        this.validateHost = validateHost;
        this.host = host;
        this.basicAuthUser = basicAuthUser;
        this.basicAuthPass = basicAuthPass;
        this.name = name;
        this.consumerKey = consumerKey;
    }

    /**
     * Expects at least eight entries in the order scheme, basic-auth flag, host-validation flag,
     * host, user, password, name, consumer key. Boolean.valueOf yields true only for "true" in any
     * case, and anything else gives false.
     */
    public EnvSpec(String[] params) {
        this.scheme = params[0];
        this.useBasicAuth = Boolean.valueOf(params[1]);
        this.validateHost = Boolean.valueOf(params[2]);
        this.host = params[3];
        this.basicAuthUser = params[4];
        this.basicAuthPass = params[5];
        this.name = params[6];
        this.consumerKey = params[7];
    }
}
