package com.prironia.android.commoncow.communication;

/**
 * Exception that indicates that no internet connection is available.
 */
public class NetworkNotAvailableException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -2997564474673222497L;

	/**
	 * Create new exception.
	 */
	public NetworkNotAvailableException() {
		// Checked exception, so callers must catch or declare it; the constructors only pass their
		// arguments to Exception.
		super();
	}

	/**
	 * Create new exception.
	 * <p>
	 * 
	 * @param message
	 *            message of the exception
	 */
	public NetworkNotAvailableException(String message) {
		super(message);
	}

	/**
	 * Create new exception.
	 * <p>
	 * 
	 * @param message
	 *            message of the exception
	 * @param cause
	 *            cause of the exception
	 */
	public NetworkNotAvailableException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Create new exception.
	 * <p>
	 * 
	 * @param cause
	 *            cause of the exception
	 */
	public NetworkNotAvailableException(Throwable cause) {
		// With a non-null cause, the message becomes the cause's toString.
		super(cause);
	}
}
