package com.selledor.ecodrive.util;

/**
 * Joins mixed values (text and numbers) into one string.
 */
public class EcoDriveStringBuilder {

	public static String appendStrings(Object... parts) {
		StringBuilder builder = new StringBuilder();
		for (Object part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}
}
