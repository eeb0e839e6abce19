package com.prironia.common.system;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple class handles machine version values. Sample valid values
 * <ul>
 * 	<li>2.0.0</li>
 * 	<li>20.30.40-SNAPSHOT</li>
 * </ul>
 * 
 */
public final class CowVersion implements Serializable, Comparable<CowVersion> {

	public static final String REGEX_VERSION = "^(\\d+)\\.(\\d+)\\.(\\d+)((-SNAPSHOT)?)"; 
	
	/**
	 * The separator between the digits
	 */
	public static final char SEPARATOR = '.';
	public static final String SNAPSHOT_SUFFIX = "-SNAPSHOT";
	
	/**
	 * Compiled on the first parse and reused for later parses.
	 */
	private static Pattern regexPattern;
	
	private int major;
	private int minor;
	private int build;
	private boolean isSnapshot;
	
	
	
	public CowVersion(final int inMajor, final int inMinor, final int inBuild) 
	{
		this(inMajor, inMinor, inBuild, false);
	}
	
	
	
	public CowVersion(final int inMajor, final int inMinor, final int inBuild, final boolean inSnapshot) 
	{
		this.major = inMajor;
		this.minor = inMinor;
		this.build = inBuild;
		this.isSnapshot = inSnapshot;
	}
	
	
	
	public CowVersion(final String inValue) throws ParseException 
	{
		parseString(inValue);
	}

	
	
	private void parseString(final String inValue) throws ParseException 
	{
		if (inValue == null) {
			throw new ParseException("Not a valid version", 0);
		}
		
		if (regexPattern == null) {
			regexPattern = Pattern.compile(REGEX_VERSION);
		}
		
		this.major = 0;
		this.minor = 0;
		this.build = 0;
		this.isSnapshot = false;
		
		final Matcher thisMatcher = regexPattern.matcher(inValue);
		if (!thisMatcher.find()) {
			throw new ParseException("Not a valid version", 0);
		}

		// Digit runs beyond int range, such as "3000000000.0.0", raise NumberFormatException,
		// which is rethrown as ParseException.
		try {
			this.major = Integer.parseInt(thisMatcher.group(1));
			this.minor = Integer.parseInt(thisMatcher.group(2));
			this.build = Integer.parseInt(thisMatcher.group(3));
			// Group 4 always takes part in the match because its inner group is optional. Without
			// a suffix it is empty rather than null.
			this.isSnapshot = thisMatcher.group(4).isEmpty() ? false : true;
		} catch (NumberFormatException e) {
			throw new ParseException("Not a valid version", 0);
		}
	}

		
	/**
	 * The serial form is the toString() text, parsed back through the regex, so toString() output
	 * must stay matchable by REGEX_VERSION.
	 */
	private void readObject(final java.io.ObjectInputStream inStream) throws IOException {
		try {
			parseString(inStream.readUTF());
		} catch (ParseException e) {
			throw new IOException("Parsing error", e);
		}
	}
	
	
	
	private void writeObject(final java.io.ObjectOutputStream outStream) throws IOException 
	{
		outStream.writeUTF(toString());
	}


	/**
	 * Orders by major, then minor, then build. A snapshot sorts before the release with the same
	 * numbers, so 2.0.0-SNAPSHOT comes before 2.0.0. A null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(final CowVersion inVersion) {
		int thisResult = 0;

		if (!equals(inVersion)) {
			if (this.major != inVersion.major) {
				thisResult = this.major - inVersion.major;
			} else if (this.minor != inVersion.minor) {
				thisResult = this.minor - inVersion.minor;
			} else if (this.build != inVersion.build) {
				thisResult = this.build - inVersion.build;
			} else if (this.isSnapshot != inVersion.isSnapshot) {
				thisResult = this.isSnapshot ? -1 : 1;
			}
		}
		
		return thisResult;
	}

	
	
	@Override
	public boolean equals(final Object obj) 
	{
		if (this == obj) {
			return true;
		}
		
		if (!(obj instanceof CowVersion)) {
			return false;
		}
		
		final CowVersion that = (CowVersion) obj;
		return this.major == that.major
			&& this.minor == that.minor
			&& this.build == that.build
			&& this.isSnapshot == that.isSnapshot;
    }
	
	
	
	public int getBuild() {
		return build;
	}



	public int getMajor() {
		return major;
	}
	

	
	public int getMinor() {
		return minor;
	}
	
	
	
	/**
	 * Built from toString(), which encodes every field that equals compares, so equal versions
	 * hash equally.
	 */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}



	/**
	 * Verifies if given version is compatible with this version.
	 * Compatible versions are:
	 * <ul>
	 *   <li>same major and higher minor version</li>
	 *   <li>same major and minor version, but higher or equal build number</li>
	 * </ul>
	 * @param inVersion Another version to compare
	 * @return true in case given version is compatible with this version, otherwise false
	 */
	public boolean isCompatibleWith(final CowVersion inVersion) 
	{
		// Snapshot status is ignored. For example, 1.3.0 accepts 1.2.9 and 1.2.5 accepts 1.2.5,
		// but 1.2.5 rejects 1.2.6 and 2.0.0 rejects 1.9.9.
		boolean thisIsCompatible = false;
		
		if (inVersion != null) {
			if (this.major == inVersion.major) {
				if (this.minor > inVersion.minor) {
					thisIsCompatible = true;
				} else if (this.minor >= inVersion.minor && this.build >= inVersion.build) {
					thisIsCompatible = true;
				}
			}
		}
		
		return thisIsCompatible;
	}
	
	
	
	/**
	 * Verifies if given version is equivalent to this version.
	 * Equivalent versions are:
	 * <ul>
	 *   <li>same major and minor version, this build number higher or equal - Snapshot status omitted</li>
	 * </ul>
	 * @param inVersion Another version to compare
	 * @return true in case given version is equivalent with this version, otherwise false
	 */
	public boolean isEquivalentTo(final CowVersion inVersion) 
	{
		// Snapshot status is ignored. For example, 1.2.5 is equivalent to 1.2.3 but not to 1.2.6
		// or 1.3.0.
		boolean retValue = false;
		
		if (inVersion != null) {
			if (	this.major == inVersion.major
				&	this.minor == inVersion.minor
				&   this.build >= inVersion.build) {
				retValue = true;
			}
		}
		
		return retValue;
	}
	
	
	
	public boolean isGreaterOrEqualTo(final CowVersion inVersion) 
	{
		return compareTo(inVersion) >= 0;
	}
	
	
	
	public boolean isGreaterThan(final CowVersion inVersion) 
	{
		return compareTo(inVersion) > 0;
	}
	
	
	
	public boolean isSnapshot() {
		return isSnapshot;
	}



	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
				.append(this.major).append(SEPARATOR)
				.append(this.minor).append(SEPARATOR)
				.append(this.build)
				.append(this.isSnapshot ? SNAPSHOT_SUFFIX : "");
		
		return sb.toString();
	}
}
