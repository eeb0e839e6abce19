/*
 * Replaces the process-wide default socket factory of HttpsURLConnection with one whose trust
 * covers both a bundled BKS key store and the platform's default CAs. Call setUpSsl before opening
 * the connections it should cover; any failure is rethrown as IllegalStateException.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS set-up for the app's connections.
 */
public final class ConnectionUtils {

    private static final String TRUST_STORE = "HW30MqServerClientTrust.bks";

    private ConnectionUtils() {
    }

    /**
     * Makes HTTPS connections trust the certificates in the app's trust store, the same store the
     * communication service trusts, in addition to the platform's default trust.
     */
    public static void setUpSsl(Context context) {
        try (InputStream in = context.getAssets().open(TRUST_STORE)) {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(in, "password".toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with null yields the platform's default trust manager, whose accepted
            // issuers are copied in next.
            factory.init((KeyStore) null);
            for (X509Certificate issuer : ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()) {
                // Aliases are numbered by the store's current size: a store with 3 entries gets
                // platform-3, then platform-4, and so on.
                trustStore.setCertificateEntry("platform-" + trustStore.size(), issuer);
            }
            // Re-initialised with the merged store, so a single trust manager accepts both sets.
            factory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, factory.getTrustManagers(), null);
            // Applies to HttpsURLConnection instances created after this call.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot set up SSL", e);
        }
    }
}
