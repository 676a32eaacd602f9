/*
 * Turns a timestamp into a short display label. A time on the current or previous day gets a day
 * word plus the clock time, and anything older gets a calendar date. Both methods decide the day
 * by comparing calendar year and day-of-year with Calendars for now and for now minus one day, in
 * the device's default zone.
 */
package com.ralvelio.sac.utils;

import android.content.Context;

import com.ralvelio.sac.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateConversions {

    public static String dateToPrettyDate(Date date, Context context){
        String result="";
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar nowCal = Calendar.getInstance();
        Calendar yesterdayCal = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on a year's first day this compares against
        // the previous year's last day; that is why YEAR is matched along with DAY_OF_YEAR.
        yesterdayCal.add(Calendar.DATE, -1);

        outputFormat.setTimeZone(TimeZone.getDefault());

        if(cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
            result= "Hoy " + outputFormat.format(date);
        } else if(cal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR)) {
            result = "Ayer " + outputFormat.format(date);

        } else{
            result = "";
            SimpleDateFormat outputFormat2 = new SimpleDateFormat("d MMM yyyy");
            result+= outputFormat2.format(date);
            SimpleDateFormat hour1 = new SimpleDateFormat("h:mm a");
            result+=" " + hour1.format(date);
        }

        return result;
    }
    //Date UTC
    public static String formatToYesterdayOrToday(Context context,String dateStr) {

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The input must look like yyyy-MM-ddTHH:mm:ss with no zone suffix and is read as UTC.
            // The day checks and the shown time then use the device zone, so 23:30 UTC on a device
            // at UTC-5 shows as 06:30 PM and counts toward the local day.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = dateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar nowCal = Calendar.getInstance();
            Calendar yesterdayCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);

            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            outputFormat.setTimeZone(TimeZone.getDefault());

            if(cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
                return context.getResources().getString(R.string.notification_at)+ " " + outputFormat.format(date);
            }else if(cal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR)) {
                return context.getResources().getString(R.string.notification_yesterday) + " " + outputFormat.format(date);
            }else{
                SimpleDateFormat outputFormat2 = new SimpleDateFormat("MMM d, yyyy");
                return outputFormat2.format(date);
            }
        } catch (ParseException e) {
            // Unparseable text is handed back unchanged, so the caller still has something to
            // show.
            return dateStr;
        }


    }
}
