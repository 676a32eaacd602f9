/*
 * Runs as a foreground service that watches the accelerometer and posts a notification when a
 * sudden shake is detected. onStartCommand creates the service channel, promotes the service to
 * the foreground and registers the sensor listener; onDestroy unregisters it. Each sample's
 * magnitude is compared with the previous one, and the changes build up in a decaying sum. When
 * that sum passes 50, a notification is posted under a fixed id, so repeated shakes replace one
 * another instead of stacking.
 */
package com.ralvelio.sac.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.main.MapsActivity;
import com.ralvelio.sac.utils.Utils;

import java.util.Random;

public class ShakeService extends Service implements SensorEventListener {

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * A fixed id, so a new shake alert replaces the previous one.
     */
    private static final int NOTIFICATION_SHAKE = 5;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        String input = intent != null ? intent.getStringExtra("inputExtra") : null;
        // On API 26 and up, the channel must exist before a notification built for it can be
        // shown.
        createNotificationChannel();

        Intent notificationIntent = new Intent(this, MapsActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Foreground Service")
                .setContentText(input)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();

        startForeground(1, notification);
        // onStartCommand runs on every startService call, so these steps, including registering
        // the listener, repeat on each start.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // A Handler built without a looper binds to the calling thread's looper, which for
        // onStartCommand is the main thread, so sensor callbacks arrive there.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI, new Handler());

        return START_STICKY;
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26. Repeating this call with the same ID does not create a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Intent intentopen = new Intent(this, MapsActivity.class);
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude of the three axes includes gravity, about 9.8 at rest. The first sample
        // compares against 0, so it adds about 9.8 to mAccel.
        mAccelLast = mAccelCurrent;
        mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
        float delta = mAccelCurrent - mAccelLast;
        mAccel = mAccel * 0.9f + delta; // perform low-cut filter
        // mAccel loses a tenth of its value on each sample, and a steady reading adds nothing.
        // Worked trace: from rest at 9.8, a jump to 60 gives a delta of 50.2, which alone crosses
        // 50. Falling readings give negative deltas that pull the sum back down.
        if (mAccel > 50) {
            Random rand = new Random();
            int opacity = 255;
            int rgbCol1 = rand.nextInt(256);
            int rgbCol2 = rand.nextInt(256);
            int rgbCol3 = rand.nextInt(256);
            int usedColor = Color.argb(opacity, rgbCol1, rgbCol2, rgbCol3);
            NotificationManager notif =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "com.ralvelio.sac.SHAKENOT";
            CharSequence tickerText = "Se detecto shake";
            CharSequence contentTitle = "Se detecto shake";
            int pausecount = 100;
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            NotificationCompat.Builder notBuilder = null;
            int flag;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The shake channel is created only once. Its vibration pattern steps through 100,
                // 200, 300, 400, 500, 400, 300, 200 and 400.
                if (notif.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    CharSequence channelNotName = "Se detecto shake";
                    String NOTIFICATION_CHANNEL_NAME = "" + channelNotName;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{
                            pausecount * 1, pausecount * 2, pausecount * 3,
                            pausecount * 4, pausecount * 5, pausecount * 4,
                            pausecount * 3, pausecount * 2, pausecount * 4});
                    notif.createNotificationChannel(notificationChannel);
                }
                notBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                // CLEAR_TOP with SINGLE_TOP brings an existing map screen to the front instead of
                // stacking a new one.
                intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // This branch runs only from API 26, so the API 23 check here always passes and
                // FLAG_IMMUTABLE is always added.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    flag |= PendingIntent.FLAG_IMMUTABLE;
                }

                PendingIntent pendingOpenIntent = PendingIntent.getActivity(this, 0, intentopen, flag);
                notBuilder.setContentTitle(contentTitle).setSmallIcon(R.mipmap.ic_notification)
                        .setContentText(tickerText)

                        .setLargeIcon(Utils.getCircleBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_notification)))
                        .setDefaults(Notification.DEFAULT_ALL).setColor(this.getColor(R.color.ColorPrimary))
                        .setAutoCancel(true).setContentIntent(pendingOpenIntent)
                        .setTicker(tickerText).setStyle(inboxStyle)
                        .setVibrate(new long[]{
                                pausecount, pausecount,
                                pausecount});


            } else {
                // Before API 26 the channel id is ignored. The explicit priority and red accent
                // apply here because older releases have no channel importance.
                notBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    flag |= PendingIntent.FLAG_IMMUTABLE;
                }

                PendingIntent pendingOpenIntent = PendingIntent.getActivity(this, 0, intentopen, flag);
                notBuilder.setContentTitle(contentTitle).setSmallIcon(R.mipmap.ic_notification)
                        .setContentText(tickerText)
                        .setLargeIcon(Utils.getCircleBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_notification)))
                        .setDefaults(Notification.DEFAULT_ALL).setColor(Color.RED)
                        .setAutoCancel(true).setContentIntent(pendingOpenIntent)
                        .setTicker(tickerText).setStyle(inboxStyle)
                        .setVibrate(new long[]{
                                pausecount, pausecount,
                                pausecount}).setPriority(NotificationCompat.PRIORITY_DEFAULT);

            }

            Notification notification = notBuilder.build();
            // The null check guards the notify call, since getSystemService is cast without
            // checking its result.
            if (notif != null) {
                notif.notify(NOTIFICATION_SHAKE, notification);
            }
            Log.d("SHAKE_", "se sheikio!");

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
