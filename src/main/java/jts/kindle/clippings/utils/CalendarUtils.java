/*
 * Turns a Calendar into "dd/MM/yyyy" date and "HH:mm" 24-hour time strings, and goes the other way
 * for text pieces: an English month name becomes 1 to 12 and an "h:mm AM" or "h:mm PM" time
 * becomes a 24-hour hour and minute. Each method is static and stands alone with no shared state.
 */
package jts.kindle.clippings.utils;

import java.util.Calendar;

public class CalendarUtils {
    
    
    
    public static String calendarToDateString(Calendar cal) {
        
    
        int intDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is raised to 3 below.
        int intMonth = cal.get(Calendar.MONTH);
        int intYear = cal.get(Calendar.YEAR);
        
        intMonth++;
        
        String strDay;
        String strMonth;
        
        // Numbers under 10 get a leading zero, so 5 March 2013 gives "05/03/2013".
        if (intDay < 10)
            strDay = "0" + intDay;
        else
            strDay = Integer.toString(intDay);
        
        if (intMonth < 10)
            strMonth = "0" + intMonth;
        else
            strMonth = Integer.toString(intMonth);

        String retVal = strDay + "/" + strMonth + "/" + intYear;
        
        
        return retVal;
    }
    public static String calendarToTimeString(Calendar cal) {
        
    
        // HOUR_OF_DAY runs 0 to 23, so 1:05 PM gives "13:05" with no AM or PM marker.
        int intHour = cal.get(Calendar.HOUR_OF_DAY);
        int intMin = cal.get(Calendar.MINUTE);
        
        String strHour;
        String strMin;
        
        if (intHour < 10)
            strHour = "0" + intHour;
        else
            strHour = Integer.toString(intHour);
        
        if (intMin < 10)
            strMin = "0" + intMin;
        else
            strMin = Integer.toString(intMin);

        String retVal = strHour + ":" + strMin;
        
        
        return retVal;
    }
    
    public static int monthToInt(String month) {
        
        // The match is exact and case-sensitive, so "april" or "April\r" falls through every
        // branch and returns 0.
        int retVal = 0;
        if (month.equals("January"))
            retVal = 1;
        else if (month.equals("February"))
            retVal = 2;
        else if (month.equals("March"))
            retVal = 3;
        else if (month.equals("April"))
            retVal = 4;
        else if (month.equals("May"))
            retVal = 5;
        else if (month.equals("June"))
            retVal = 6;
        else if (month.equals("July"))
            retVal = 7;
        else if (month.equals("August"))
            retVal = 8;
        else if (month.equals("September"))
            retVal = 9;
        else if (month.equals("October"))
            retVal = 10;
        else if (month.equals("November"))
            retVal = 11;
        else if (month.equals("December"))
            retVal = 12;
        
        Debug.debug("Utility", "monthToInt", "month", month);
        // Carriage returns show as "~" and newlines as "#", which makes stray line endings in the
        // month text visible in the debug output.
        Debug.debug("Utility", "monthToInt", "month", (month.replace("\r", "~").replace("\n", "#")));
        Debug.debug("Utility", "monthToInt", "retVal", Integer.toString(retVal));
        
        return(retVal);
    }
    public static int[] timeToInt(String time) {
        
        
        int retVal[] = new int[2];
        
        
        String temp1[] = time.split(":");
        // For "10:03 AM" the part after the colon is "03 AM", which splits into minutes "03" and
        // the marker "AM". Input without a space after the minutes throws here, because temp2[1]
        // is read for the debug call whether or not debugging is on.
        String temp2[] = temp1[1].split(" ");
                retVal[0] = Integer.parseInt(temp1[0]);
                retVal[1] = (Integer.parseInt(temp2[0]));
                Debug.debug("Clipping", "timeToInt", "temp2[1]","\"" + temp2[1] + "\"");
                // 12-hour to 24-hour conversion: "10:03 PM" gives 22, "12:15 PM" stays 12, and
                // "12:30 AM" gives 0.
                if (time.contains("PM") && retVal[0] != 12) {
                    retVal[0] += 12;
                } else if (time.contains("AM") && retVal[0] == 12) {
                    retVal[0] = 0;
                }
        
        
        return(retVal);
    }
}
