/*
 * Formats instants and durations as text: UTC ISO-style stamps, local stamps for paths, a short
 * display date, and durations broken into days, hours, minutes and seconds. The UTC stamps are
 * made by shifting a Calendar back by the zone offset and then formatting it in the default zone.
 * Every method is static and builds its own Calendar and SimpleDateFormat on each call.
 */
package com.ralvelio.locationmanager.utils;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeAndDate {


    public static int dias = 0;
    public static int horas = 0;
    public static int minutos = 0;
    public static int segundos;
    public static int cont;

    /**
     * Returns the current time in UTC by shifting local time back by the zone's current offset. For
     * example, at +05:30 the offset is 330 min, giving hour 5 and min 30. Both are subtracted, and
     * the 'Z' suffix then holds. getOffset includes any daylight saving in effect.
     */
    public static String getDate(){
        Calendar now = Calendar.getInstance();
        int timeZoneOffset = now.getTimeZone().getOffset(now.getTimeInMillis()) / 1000;// get time zone offset in seconds
        int min = timeZoneOffset / 60;// get offset minutes
        int hour = min / 60;// get the hour in the whole minute offset
        min = min % 60;// now get the remainder which is the minute
        now.add(Calendar.HOUR_OF_DAY, -hour);// subtract the hour offset
        now.add(Calendar.MINUTE, -min);// subtract the minute offset

        java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return sdf.format(now.getTime());
    }

    /**
     * Formats the given epoch milliseconds in the device's local zone, with no offset shift and no
     * Z suffix.
     */
    public static String getDateForPath(long time){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);

        java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(now.getTime());
    }

/**
 * Same shift as getDate(), but for a given instant, with the offset taken at that instant so
 * daylight saving on that date applies. For a negative zone such as -03:30 the offset is -210 min.
 * Java division truncates toward zero, giving hour -3 and min -30, so both subtractions add time
 * and move the clock forward by 3 h 30 min.
 */
public static String getDate(long time){
    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(time);
    int timeZoneOffset = now.getTimeZone().getOffset(now.getTimeInMillis()) / 1000;// get time zone offset in seconds
    int min = timeZoneOffset / 60;// get offset minutes
    int hour = min / 60;// get the hour in the whole minute offset
    min = min % 60;// now get the remainder which is the minute
    now.add(Calendar.HOUR_OF_DAY, -hour);// subtract the hour offset
    now.add(Calendar.MINUTE, -min);// subtract the minute offset

    java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    return sdf.format(now.getTime());

}
    /**
     * Reads the day, hour and minute from the current local time and joins them with the
     * abbreviated month name from android DateFormat: day, a dash, the month, a space, then
     * hour:minute.
     */
    public static String dateToDisplay(){
        String fecha = null;
        int day, hour, minute;
        GregorianCalendar fechaHoy = new GregorianCalendar();
        day =fechaHoy.get(Calendar.DAY_OF_MONTH);
        hour =fechaHoy.get(Calendar.HOUR_OF_DAY);
        minute =fechaHoy.get(Calendar.MINUTE);
        fecha =Integer.toString(day)+"-"+  DateFormat.format("MMM", new Date())+ " "+ Integer.toString(hour)+":"+Integer.toString(minute);
        return  fecha;
    }

    /**
     * Treats totalTime as seconds. Values of 3600 and up give hours, minutes and seconds, so 3725
     * gives 1 Hora 2 Min 5 Seg. Values from 60 to 3599 give minutes and seconds, so 125 gives 2
     * Min 5 Seg.
     */
    public static String getTripTime(long totalTime){

        String wholeTime = "";
        Log.d("minutos", Integer.toString(minutos));

        if (totalTime >= 3600) {
            double time1 = totalTime / 3600.0;
            int hor = (int) time1;
            wholeTime = wholeTime + Integer.toString(hor) + " Hora ";
            // totalTime % 3600 / 60 is long division done before widening to double, so the
            // fraction is already dropped.
            double time2 = (totalTime % 3600) / 60;
            int min = (int) time2;
            wholeTime = wholeTime + Integer.toString(min) + " Min ";
            double time3 = totalTime % 60;
            int seg = (int) time3;
            wholeTime = wholeTime + Integer.toString(seg) + " Seg";

        }else if ( totalTime >= 60 && totalTime <= 3600){
            double time1 = totalTime/60.0;
            Log.d("long", Double.toString(time1));
            int min = (int) time1;
            wholeTime = wholeTime + Integer.toString(min) + " Min ";
            Log.d("minutos", Integer.toString(min));
            double time2 = totalTime % 60;
            Log.d("long",Double.toString(time2));
            int seg = (int) time2;
            Log.d("segundos",Integer.toString(seg));
            wholeTime = wholeTime + Integer.toString(seg)+ " Seg";

        } else if (totalTime <= 59) {
            wholeTime = wholeTime + Double.toString(totalTime) + " Seg";
        }else
            wholeTime = "";
        return wholeTime;
    }

    /**
     * Takes two epoch-millisecond values and splits their difference into days, hours, minutes and
     * seconds, with each part after days reduced modulo its unit. Zero parts are left out and each
     * kept part is followed by a space, so 3,723,000 ms gives 1H 2M 3S with a trailing space. A
     * difference under one second gives an empty string.
     */
    public static String  dateDiference(long dateEnd, long dateStart){
        String diff = "";
        long differenceS = 0;
        long differenceM = 0;
        long differenceH = 0;
        long differenceD = 0;
        long differenceDate = dateEnd - dateStart;
        try {
            long differenceDates = differenceDate / 1000;
            differenceS = differenceDates % 60;
            differenceDates = differenceDate / (60 * 1000);
            differenceM = differenceDates % 60;
            differenceDates = differenceDate / (60 * 60 * 1000);
            differenceH = differenceDates % 24;
            differenceDates = differenceDate / (24 * 60 * 60 * 1000);
            differenceD = differenceDates;

            if( differenceD != 0)
                diff = diff + differenceD +"D ";
            if(differenceH!= 0)
                diff = diff + differenceH +"H ";
            if(differenceM !=0)
                diff = diff + differenceM +"M ";
            if (differenceS != 0)
                diff = diff + differenceS + "S ";

            // Only seconds: use the long form
            if ((differenceD == 0) && (differenceH == 0) && (differenceM == 0) && (differenceS != 0))
                diff = differenceS + " SEG";

        }catch (Exception e){
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Multiplies seconds by 1000 and runs the same breakdown as dateDiference, so 45 gives 45 SEG
     * and 3600 gives 1H followed by a space.
     */
    public static String toTime(int seconds) {
        String diff = "";
        long diffT = seconds * 1000;
        long differenceS = 0;
        long differenceM = 0;
        long differenceH = 0;
        long differenceD = 0;
        long differenceDate = diffT;
        try {
            long differenceDates = differenceDate / 1000;
            differenceS = differenceDates % 60;
            differenceDates = differenceDate / (60 * 1000);
            differenceM = differenceDates % 60;
            differenceDates = differenceDate / (60 * 60 * 1000);
            differenceH = differenceDates % 24;
            differenceDates = differenceDate / (24 * 60 * 60 * 1000);
            differenceD = differenceDates;

            if (differenceD != 0)
                diff = diff + differenceD + "D ";
            if (differenceH != 0)
                diff = diff + differenceH + "H ";
            if (differenceM != 0)
                diff = diff + differenceM + "M ";
            if (differenceS != 0)
                diff = diff + differenceS + "S ";

            // Only seconds: use the long form
            if ((differenceD == 0) && (differenceH == 0) && (differenceM == 0) && (differenceS != 0))
                diff = differenceS + " SEG";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }
}
