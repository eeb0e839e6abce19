package com.prironia.android.commoncow.communication;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Implementation of hostname verifier interface which accepts all hostnames.
 */
public class Hw30HostNameVerifier implements X509HostnameVerifier {

	@Override
	public void verify(String host, X509Certificate certificate) {
		// do nothing
	}

	@Override
	public void verify(String host, SSLSocket socket) {
		// do nothing
	}

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts) {
		// do nothing
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		return true;
	}
}
