package com.prironia.android.commoncow.communication;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Implementation of hostname verifier interface which accepts only hostnames that the certificate
 * names, checked as strictly as the broker connection's socket factory checks them.
 */
public class Hw30HostNameVerifier implements X509HostnameVerifier {

	/**
	 * Every overload delegates to the same strict verifier, so all entry points accept or reject a
	 * host alike; a mismatch throws, or returns false in the session variant.
	 */
	@Override
	public void verify(String host, X509Certificate certificate) throws SSLException {
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, certificate);
	}

	@Override
	public void verify(String host, SSLSocket socket) throws IOException {
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, socket);
	}

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
		SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, session);
	}
}
