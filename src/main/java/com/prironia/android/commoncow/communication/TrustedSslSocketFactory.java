/*
 * Adapts the Apache HttpClient SSL socket factory to the standard javax.net.ssl.SSLSocketFactory
 * type, so code that expects the standard type gets sockets built from the given key and trust
 * stores. The constructor builds the wrapped factory once, and the createSocket overloads then
 * hand their work to it. The connecting overloads pass a fresh BasicHttpParams to connectSocket
 * and turn its IOException into an unchecked throw through rethrowUnchecked.
 */
package com.prironia.android.commoncow.communication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.params.BasicHttpParams;

/**
 * SSL socket factory for android.
 * <p>
 */
public class TrustedSslSocketFactory extends javax.net.ssl.SSLSocketFactory {

	/**
	 * Holds the key store, the trust store and the hostname rule that every socket from this class
	 * uses.
	 */
	private org.apache.http.conn.ssl.SSLSocketFactory sslSocketFactory;

	/**
	 * Create a new instance with the specified key/trust stores, which may be null if not needed.
	 */
	public TrustedSslSocketFactory(KeyStore truststore, KeyStore keystore, String keystorePassword)
	        throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

		// The Apache constructor takes the key store and its password first and the trust store
		// last, the reverse of this constructor's order.
		sslSocketFactory = new org.apache.http.conn.ssl.SSLSocketFactory(keystore, keystorePassword, truststore);
		// With the strict verifier, a wildcard such as *.example.com matches a.example.com but not
		// a.b.example.com.
		sslSocketFactory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket() throws IOException {

		return sslSocketFactory.createSocket();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) {

		try {
			return sslSocketFactory.connectSocket(s, host, port, null, 0, new BasicHttpParams());
		}catch (IOException ex) {
			throw TrustedSslSocketFactory.<RuntimeException> rethrowUnchecked(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {

		try {
			// getHostName may do a reverse DNS lookup when the address was built from an IP, and
			// that name is what the strict verifier checks.
			return sslSocketFactory.connectSocket(null, address.getHostName(), port, localAddress, localPort,
			        new BasicHttpParams());
		}catch (IOException ex) {
			throw TrustedSslSocketFactory.<RuntimeException> rethrowUnchecked(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(InetAddress address, int port) {

		try {
			return sslSocketFactory.connectSocket(null, address.getHostName(), port, null, 0, new BasicHttpParams());
		}catch (IOException ex) {
			throw TrustedSslSocketFactory.<RuntimeException> rethrowUnchecked(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {

		try {
			return sslSocketFactory.connectSocket(null, host, port, localHost, localPort, new BasicHttpParams());
		}catch (IOException ex) {
			throw TrustedSslSocketFactory.<RuntimeException> rethrowUnchecked(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(String host, int port) {

		try {
			return sslSocketFactory.connectSocket(null, host, port, null, 0, new BasicHttpParams());
		}catch (IOException ex) {
			throw TrustedSslSocketFactory.<RuntimeException> rethrowUnchecked(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getDefaultCipherSuites() {

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getSupportedCipherSuites() {

		return null;
	}

	/**
	 * Rethrows the given exception unchanged without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {

		// Erasure makes the cast unchecked, so the original IOException leaves unchanged, and
		// callers write throw so the compiler sees no normal return.
		throw (T) thrown;
	}

}
