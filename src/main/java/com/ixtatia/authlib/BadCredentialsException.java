/*
 * Checked exception for rejected credentials, whose constructors pass message and cause straight
 * to Exception.
 */
package com.ixtatia.authlib;

public class BadCredentialsException extends Exception {

	public BadCredentialsException() {
		super();
	}

	public BadCredentialsException(String detailMessage) {
		super(detailMessage);
	}

	public BadCredentialsException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BadCredentialsException(Throwable throwable) {
		super(throwable);
	}

}
