/*
 * Keeps only the operating-system part of a client identifier string, which is the text before the
 * first space, and bases equality, hashing and toString on that part alone.
 */
package com.prironia.common.system;

import java.text.ParseException;

/**
 * A simple class to handle IDs by client operation system.
 * 
 */
public final class ClientOS {

	public static final String ANDROID = "Android";
	public static final String IOS = "IOSClient";
	
	/**
	 * The separator between the os and the version
	 */
	public static final char SEPARATOR = ' ';
	
	private String clientOS;
	
	
	public ClientOS(final String inValue) throws ParseException {
		parseString(inValue);
	}

	private void parseString(final String inValue) throws ParseException {
		if (inValue == null) {
			// Null input is rejected as a parse error at offset 0.
			throw new ParseException("Not a valid app version", 0);
		}
		
		final String[] thisString = inValue.split(String.valueOf(SEPARATOR));
		// Everything after the first space is dropped, so "Android 9.0" yields "Android"; input
		// without a space is kept whole, and an empty string gives an empty name.
		this.clientOS = thisString[0];	
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (!(obj instanceof ClientOS)) {
			return false;
		}
		
		final ClientOS that = (ClientOS) obj;
		return !(clientOS != null ? !clientOS.equals(that.clientOS) : that.clientOS != null);
    }
	
	
	public String getClientOS() {
		return clientOS;
	}


	@Override
	public int hashCode() {
		return clientOS != null ? clientOS.hashCode() : 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
				.append("ClientOS{")
                .append("clientOS='").append(clientOS).append('\'')
				.append('}');
		
		return sb.toString();
	}
}
