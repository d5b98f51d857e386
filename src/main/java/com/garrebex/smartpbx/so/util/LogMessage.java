package com.garrebex.smartpbx.so.util;

import com.garrebex.smartpbx.utils.CcfUtil;

/**
 * Log-line text: "[code] message". The code is the level letter (E, I, W) and six digits.
 */
public final class LogMessage {

	private LogMessage() {
	}

	/**
	 * Joins a message code and its text as "[code] message" (CcfUtil.message). A null prints as "null".
	 */
	public static String mergeCodeAndMessage(String code, String message) {
		return CcfUtil.message(code, message);
	}
}
