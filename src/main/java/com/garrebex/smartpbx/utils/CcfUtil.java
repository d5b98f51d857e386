package com.garrebex.smartpbx.utils;

/**
 * Log-line text for the Asterisk configuration settings: "[code] message".
 */
public final class CcfUtil {

    private CcfUtil() {
    }

    /**
     * Joins a message code and its text as "[code] message". A null prints as "null".
     */
    public static String message(String code, String message) {
        return "[" + code + "] " + message;
    }
}
