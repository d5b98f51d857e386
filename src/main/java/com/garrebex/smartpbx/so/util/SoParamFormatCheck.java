package com.garrebex.smartpbx.so.util;

import org.apache.log4j.Logger;

/**
 * Format checks of SO parameters.
 */
public class SoParamFormatCheck {

	private static final Logger LOGGER = Logger.getLogger(SoParamFormatCheck.class);

	/** One octet: 0 or 1 to 3 digits without zero padding */
	private static final String OCTET = "(0|[1-9][0-9]{0,2})";

	/**
	 * True only for a dotted IPv4 address of four octets, each 0 to 255, with no zero padding,
	 * no prefix length and no spaces. null or "" give false.
	 */
	public static boolean isIpAddressFormat(String value, String itemName) {
		LOGGER.debug("IPアドレス形式チェック " + itemName + " = " + value);
		if (null == value || !value.matches(OCTET + "(\\." + OCTET + "){3}")) {
			return false;
		}
		for (String octet : value.split("\\.")) {
			if (Integer.parseInt(octet) > 255) {
				return false;
			}
		}
		return true;
	}
}
