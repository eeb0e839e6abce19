/*
 * Provides HTTP helpers: a Retrofit client provider backed by OkHttp, a disconnect that accepts
 * null, and a routine that gives an HTTPS connection a freshly initialised TLS socket factory and
 * a Basic Authorization header built from an EnvSpec. The three methods share no state and can be
 * used independently.
 */
package com.ixtatia.authlib.util;

import android.content.res.Resources;
import android.util.Base64;

import com.ixtatia.authlib.EnvSpec;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.Client;
import retrofit.client.OkClient;

public class ConnectionUtils {

    /**
     * Provides an OkHttp-backed client that uses the default SSL socket factory.
     */
    public static Client.Provider defaultHttpClientProvider() {
        // Each get() call builds a new OkHttpClient, so clients from separate calls share no
        // connection pool or settings.
        return new Client.Provider() {
            @Override
            public Client get() {
                OkHttpClient httpClient = new OkHttpClient();
                httpClient.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
                return new OkClient(httpClient);
            }
        };
    }

    /**
     * Accepting null lets callers use this in a finally block even when opening the connection
     * failed.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Plain HTTP connections are left untouched, because both the socket factory and the header
     * are applied only to HttpsURLConnection instances. Call it before the connection is opened,
     * since request properties cannot be set on a connected HttpURLConnection.
     */
    public static void skipSecurity(HttpURLConnection httpURLConnection, EnvSpec spec) {
        // map HTTPS connection
        if(httpURLConnection instanceof HttpsURLConnection) {
            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make init fall back to the
                // platform defaults.
                sc.init(null, null, null);
                ((HttpsURLConnection)httpURLConnection).setSSLSocketFactory(sc.getSocketFactory());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                throw new RuntimeException("can not create custom ssl SocketFactory", e);
            }

            // add basic auth to HTTP header
            try {
                String encodedAuth = Base64.encodeToString((spec.basicAuthUser + ":" +
                        spec.basicAuthPass).getBytes("US-ASCII"), Base64.DEFAULT);
                // Base64.DEFAULT inserts line breaks and a trailing newline, which are not allowed
                // inside a header value, so they are stripped.
                encodedAuth = encodedAuth.replace("\n","");
                httpURLConnection.addRequestProperty("Authorization", "Basic " + encodedAuth);
            } catch (UnsupportedEncodingException | Resources.NotFoundException e) {
                throw new RuntimeException("could not add HTTP Basic Auth header");
            }
        }
    }
}
