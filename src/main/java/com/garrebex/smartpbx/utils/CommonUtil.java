/*
 * Returns the current system time, in milliseconds, as a new Timestamp.
 */
package com.garrebex.smartpbx.utils;

import java.sql.Timestamp;
import java.util.Date;

public class CommonUtil {

    public static Timestamp getCurrentTime(){
        return new Timestamp(new Date().getTime());
    }
}
