/*
 * Turns a Unix time in seconds, given as decimal text, into a local-time string.
 */
package com.hq.xectw.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static  String getStrTime(String cc_time) {       
        String re_StrTime = null;       
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
        long  lcc_time=Long.valueOf(cc_time);
        // Date wants milliseconds: "60" becomes 60000, printed as 1970-01-01 00:01:00 in a UTC
        // zone.
        re_StrTime = sdf.format(new Date(lcc_time*1000L)); 
        return re_StrTime;       
    }
	
}
