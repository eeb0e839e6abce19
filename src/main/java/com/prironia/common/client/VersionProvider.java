/*
 * Resolves the version string once, when the class is initialised, from the cowVersion entry of a
 * Version.properties resource at the classpath root.
 */
package com.prironia.common.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VersionProvider {
	public static final String version = getVersion();

	private static String getVersion() {
		Properties props = new Properties();

		String file = "/Version.properties";
		InputStream stream = VersionProvider.class.getResourceAsStream(file);
		if (stream != null) {
			try {
				props.load(stream);
				stream.close();
				return props.getProperty("cowVersion");
			} catch (IOException e) {
				// nop
			}
		}
		// Returns "?" when the resource is absent or reading it throws; a file that lacks the
		// cowVersion key yields null instead.
		return "?";
	}
}
