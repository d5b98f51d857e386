package com.garrebex.smartpbx.so.util;

public class SoGetInfoUtils {
	/**
	 * check site number digit and terminal number digit ranges
	 * 
	 * @param siteNumDigit site number digit
	 * @param termNumDigit terminal number digit
	 * @return 1 if the site number digit is out of range, 2 if the terminal number digit is out of range, 3 if both are in range
	 */
	public int checkNNumAddSiteNumDigitAndTermNumDigit(int siteNumDigit, int termNumDigit) {
		// Site digit is checked first, so 1 is returned even when both digits are out of range.
		if (1 <= siteNumDigit && siteNumDigit <= 11) {
			if (1 <= termNumDigit && termNumDigit <= 11) {
				return 3;
			}
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * check gateway count
	 * 
	 * @param gwCount gateway count
	 * @return true if the gateway count is at least 1
	 */
	public static boolean getGwCount(Integer gwCount) {
		// Null is checked first because comparing a null Integer would throw on unboxing.
		if (null == gwCount) {
			return false;
		} else if (gwCount < 1) {
			return false;
		}
		return true;
	}
}
