/*
 * Static helpers for four jobs: checking connectivity and Play Services, sending in-process
 * broadcasts, turning dates into display text, and decoding, cropping or masking bitmaps. Profile
 * images flow from loadImageFromStorage into decodeSampledBitmapFromFile, which reads the file
 * once for bounds and again for sampled pixels, and then into putCropImage. When that yields
 * nothing, decodeSampledBitmapFromResource decodes a bundled drawable, and both decoders size
 * their sampling with this class's calculateInSampleSize. The date helpers share one day test:
 * year and day-of-year against Calendars for now and now minus one day.
 */
package com.ralvelio.sac.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ralvelio.communicationmanager.model.Contact;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.locationmanager.models.EventKey;
import com.ralvelio.sac.R;
import com.ralvelio.sac.models.MyChatMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

    /**
     * Returns 1 when Wi-Fi is connected, 2 when only mobile data is, and 0 when neither is. Wi-Fi
     * is tested first, so a device with both reports 1. getNetworkInfo gives null for a network
     * type the device lacks, hence the null checks.
     */
    public static int getInternetStatus(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInternetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInternetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if(wifiInternetInfo != null && wifiInternetInfo.isConnected()) {
            return 1;
        } else if(mobileInternetInfo != null && mobileInternetInfo.isConnected()){
            return 2;
        }
        return 0;
    }
    /**
     * LocalBroadcastManager delivers only inside this process, to receivers registered with it for
     * the intent's action.
     */
    public static void sendActivityMessage(Context context, Intent intent){
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Both overloads send the SERVICE_FILTER action with the code under the extra EventCode, so a
     * receiver reads one extra whichever overload was used.
     */
    public static void sendServiceMessage(Context context, EventKey key){
        Intent intent = new Intent(Key.SERVICE_FILTER);
        intent.putExtra("EventCode",key.getEventCode());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public static void sendServiceMessage(Context context, int value){
        Intent intent = new Intent(Key.SERVICE_FILTER);
        intent.putExtra("EventCode",value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * SRC_ATOP paints white only over the drawable's opaque pixels and leaves its transparent
     * areas alone, giving a white back arrow.
     */
    public static  Drawable whiteBack(Activity activity){
        Drawable icHome = activity.getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        icHome.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
       return icHome;
    }

    /**
     * Returns true only on SUCCESS. For a user-recoverable error it also shows the Play Services
     * dialog, whose outcome arrives in the activity's onActivityResult under
     * PLAY_SERVICES_RESOLUTION_REQUEST. It still returns false then, so callers must check again
     * after the dialog.
     */
    public  static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        Key.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }

        return true;
    }

    public  static String getDate(){
        String UTC_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        // Moves local wall time back by the zone offset, so formatting in the default zone
        // prints UTC wall time. Example: an offset of -300 gives -5 h and 0 min, so 5 hours are
        // added. The offset at the current instant includes daylight saving.
        int timeZone=tz.getOffset(calendar.getTimeInMillis())/1000/60;
        int timeHour=timeZone/60;
        int timeMin=timeZone%60;
        calendar.add(Calendar.HOUR_OF_DAY, -timeHour);
        calendar.add(Calendar.MINUTE, -timeMin);

        Date gmtDate=calendar.getTime();

        // The formatter uses the default zone, so the literal Z suffix holds only because of the
        // shift above; output looks like yyyy-MM-ddTHH:mm:ssZ.
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_TIME_PATTERN);
        return formatter.format(gmtDate.getTime());
    }

    /**
     * Parses text with an abbreviated month, day, year and a 12-hour time with AM/PM marker, read
     * in the default locale and zone. A time today comes back alone with no space before the
     * marker, as in 03:30PM. Yesterday gets the prefix Ayer, and older dates give month, day and
     * year with no time. Unparseable input is returned unchanged.
     */
    public static String formatToYesterdayOrToday(String dateStr) {
        String result ="";
        try {
            Date date = new SimpleDateFormat("MMM d, yyyy hh:mm:ss a").parse(dateStr);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar nowCal = Calendar.getInstance();
            Calendar yesterdayCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);

            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mma");

            if(cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
                result = outputFormat.format(date);
            }else if(cal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR)) {
                result = "Ayer " + outputFormat.format(date);

            }else{
                SimpleDateFormat outputFormat2 = new SimpleDateFormat("MMM d, yyyy");
                result= outputFormat2.format(date);
            }
        } catch (ParseException e) {
            result = dateStr;
        }

        return result;
    }

    /**
     * Returns only a day label: HOY for today, AYER with a trailing space for yesterday, or month,
     * day and year for anything older; no time of day is included.
     */
    public static String formatToYesterdayOrTodayString(Date date) {
        String result ="";
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.format(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar nowCal = Calendar.getInstance();
            Calendar yesterdayCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);

            formatter.setTimeZone(TimeZone.getDefault());

            if(cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
                result = "HOY";
            } else if(cal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR)){
                result = "AYER ";

            } else{
                SimpleDateFormat outputFormat3 = new SimpleDateFormat("MMM d, yyyy");
                result=outputFormat3.format(date);
            }

        return result;
    }

    /**
     * Returns only the time of day in the default zone, with two-digit 12-hour hours and a space
     * before the marker; the day plays no part.
     */
    public static String formattTo(Date date) throws ParseException {
        String result ="";

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.format(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            Calendar nowCal = Calendar.getInstance();
            Calendar yesterdayCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);

            formatter.setTimeZone(TimeZone.getDefault());

            SimpleDateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");
            result=outputFormat2.format(date);


        return result;
    }


    /**
     * Reads the same input format as formatToYesterdayOrToday but lets ParseException reach the
     * caller. It returns only the time, with no space before the marker, whatever the day.
     */
    public static String formatTo(String dateStr) throws ParseException {
        String result ="";


        Date date = new SimpleDateFormat("MMM d, yyyy hh:mm:ss a").parse(dateStr);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar nowCal = Calendar.getInstance();
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DATE, -1);

        SimpleDateFormat outputFormat2 = new SimpleDateFormat("hh:mma");
        result=outputFormat2.format(date);


        return result;
    }

    /**
     * The result is the fixed text Hoy a las followed by month, day and year, for any date.
     */
    public static String formatToMonth(Date date) {
        String result ="";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        formatter.format(date);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar nowCal = Calendar.getInstance();
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DATE, -1);

        formatter.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat outputFormat3 = new SimpleDateFormat("MMM d, yyyy");
        result="Hoy a las "+  outputFormat3.format(date);


        return result;
    }




    /**
     * Draws an opaque oval filling the bounds, then draws the source with SRC_IN, which keeps
     * source pixels only where the oval is. The oval's color never shows; only its alpha counts. A
     * non-square input gives an ellipse. The input bitmap is recycled, so callers must not use it
     * afterwards.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap   output  = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);


        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }

    /**
     * Returns the datetime of the first message that MyChatMessage.loadFromSourceID gives for the
     * contact's userId, or null when that list is empty.
     */
    public static Date getUserMessageDate(Contact user){
        try {
            return MyChatMessage.loadFromSourceID(user.userId).get(0).datetime;
        }catch (IndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /**
     * Same fields as createAppInfoHTML, separated by newlines instead of br tags; the version name
     * comes from the installed package's PackageInfo.
     */
    public static String createAppInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String res="";
        final String versionName = pInfo.versionName; // version name de entregarlo, 1.0., 2.0, etc
        res+="Informacion de la Aplicacion: \n\n";
        res+="Nombre de la Aplicacion: " + context.getResources().getString(R.string.app_name) + "\n";
        res+="Sistema Operativo: Android \n";
        res+="Dispositivo: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "\n";
        res+="Version de SO: " + android.os.Build.VERSION.RELEASE + "\n";
        res+="VersionName: " + versionName + "\n";
        res+="Version del Desarrollador: " + context.getResources().getString(R.string.app_version) + "\n";
        res+="\n";
        return res;
    }

    public static String createAppInfoHTML(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String res="";
        final String versionName = pInfo.versionName; // version name de entregarlo, 1.0., 2.0, etc
        res+="Informacion de la Aplicacion: <br><br>";
        res+="Nombre de la Aplicacion: " + context.getResources().getString(R.string.app_name) + "<br>";
        res+="Sistema Operativo: Android <br>";
        res+="Dispositivo: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "<br>";
        res+="Version de SO: " + android.os.Build.VERSION.RELEASE + "<br>";
        res+="VersionName: " + versionName + "<br>";
        res+="Version del Desarrollador: " + context.getResources().getString(R.string.app_version) + "<br>";
        res+="_____________________________________________________<br><br>";
        return res;
    }


    /**
     * Same name, ID and username lines as createUserInfo, with br tags and an underscore rule in
     * place of newlines.
     */
    public static String createUserInfoHTML(UserSession u) {
        String mSession="";
        mSession+="<br>";
        mSession+="Datos del Usuario: <br><br>";
        mSession+="Nombre: " + u.name + " <br>";
        mSession+="ID: " + u.userId + " <br>";
        mSession+="Usuario: " + u.username+"<br>";
        mSession+="___________________________________________________<br><br>";
        return mSession;
    }

    public static String createUserInfo(UserSession u) {
        String mSession="";
        mSession+="\n";
        mSession+="Datos del Usuario: \n\n";
        mSession+="Nombre: " + u.name + " \n";
        mSession+="ID: " + u.userId + " \n";
        mSession+="Usuario: " + u.username+"\n";
        mSession+="\n\n";
        return mSession;
    }


    /**
     * Both pairs of calls act on the same window, and the later setStatusBarColor wins, so the
     * status bar ends up ColorPrimaryDark. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the
     * color to take effect, and both calls need API 21 or later.
     */
    public static void lollipopInterface(Activity activity){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.ColorPrimary));

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.ColorPrimaryDark));
    }

    // LOAD BITMAP FROM STORAGE
    public static Bitmap loadImageFromStorage(Resources r, String path, int w, int h) {
        Bitmap b;

        try {

            // Looks for profile.jpg inside the path directory. When decoding yields null or throws
            // anything, the bundled ic_no_user_image drawable is decoded instead at the same
            // requested size; only the file image gets cropped square.
            File f = new File(path, "profile.jpg");
            b = decodeSampledBitmapFromFile(f, w, h);
            if(b == null)
                b = decodeSampledBitmapFromResource(r, R.drawable.ic_no_user_image, w, h);

        } catch (Exception e) {
            b = decodeSampledBitmapFromResource(r, R.drawable.ic_no_user_image, w, h);
        }

        return b;

    }

    // REDIMENSIONAR BITMAP POR RESOURCE
    public static Bitmap decodeSampledBitmapFromResource(Resources r, int id, int width, int height) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no pixels; calculateInSampleSize then reads those.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, id, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // RGB_565 needs 2 bytes per pixel instead of 4; it is only a preference, and the decoder
        // may still pick another config.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        //ARGB use 8 bits per A, R, G, B

        //RGB_565  uses 5 bits for red, 6 bits for green, and 5 bits for blue

        //ARGB_4444 use 4 bits for each A, R, G, and b.

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(r, id, options);
    }

    // REDIMENSIONAR BITMAP POR FILE
    public static Bitmap decodeSampledBitmapFromFile(File f, int width, int height) {


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The bounds pass consumes the stream, so the file is opened a second time for the
            // pixel pass; try-with-resources closes each stream even when decoding throws.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, width, height);

            options.inPreferredConfig = Bitmap.Config.RGB_565;

            //ARGB use 8 bits per A, R, G, B

            //RGB_565  uses 5 bits for red, 6 bits for green, and 5 bits for blue

            // ARGB_4444 use 4 bits for each A, R, G, and b.

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            Bitmap bmp;
            try (FileInputStream in = new FileInputStream(f)) {
                bmp = BitmapFactory.decodeStream(in, null, options);
            }
            // decodeStream returns null for an undecodable file, and putCropImage passes that null
            // through.
            return putCropImage(bmp);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }



    // PONER UN BITMAP CUADRADO
    public static Bitmap putCropImage(Bitmap bmp){

        Bitmap bitmap = null;

        if(bmp == null)
            return null;

        Log.d("ImageManager", "BM Data:" + bmp.getHeight() + " " + bmp.getWidth() + " " + bmp.getByteCount());

        // A landscape or square bitmap is cut to a centered square whose side is its height:
        // 640x480 gives x = 320 - 240 = 80 and a 480x480 result. Portrait bitmaps are cut the same
        // way along y.
        if (bmp.getWidth()>= bmp.getHeight()){

            bitmap = Bitmap.createBitmap(
                    bmp,
                    bmp.getWidth()/2 - bmp.getHeight()/2,
                    0,
                    bmp.getHeight(),
                    bmp.getHeight()
            );

        }else{

            // If allocating the portrait crop runs out of memory, bitmap stays null and null is
            // returned.
            try {

                bitmap = Bitmap.createBitmap(
                        bmp,
                        0,
                        bmp.getHeight()/2 - bmp.getWidth()/2,
                        bmp.getWidth(),
                        bmp.getWidth()
                );

            } catch (OutOfMemoryError e) {
            };

        }

        return bitmap;

    }


    // CALCULAR INSAMPLEO COMPARANDO BASANDOSE EN BM Y REQUERIDAS (REDIMENCIONAR)
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // A step of 1 decodes at full size; it stays 1 when the image already fits the request.
        int inSampleSize = 1;

        Log.d("ImageManager", "Req height: " + reqHeight + " Req width: " + reqWidth);
        Log.d("ImageManager", "BM height:" + height + " BM width: " + width + " BM Size: ");

        // Example: 2000x1500 with a 200x200 request has halves 1000 and 750. The loop doubles the
        // step to 2 and then 4, and stops because 750 / 4 = 187 is not above 200, so the decode is
        // 500x375.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;

                Log.d("ImageManager", "Half height:" + halfHeight + "Half width: " + halfWidth);
                Log.d("ImageManager", "inSampleSize: " + inSampleSize);
            }
        }

        return inSampleSize;
    }

}
