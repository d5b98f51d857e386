package com.garrebex.smartpbx.so.util;

import java.io.File;

/**
 * SO processing utilities.
 */
public class SoUtil {

	/**
	 * True when path names an existing directory; false for null or "".
	 */
	public static boolean validateDirectory(String path) {
		if (null == path || path.isEmpty()) {
			return false;
		}
		return new File(path).isDirectory();
	}
}
