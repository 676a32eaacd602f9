/*
 * Builds the Notification shown while a service runs; tapping it opens MapsActivity. It returns
 * the built object and posts nothing, so the caller must hand it to the system. On Android O and
 * later it first makes sure the app's default channel exists and uses the given text as the title.
 * On older versions it uses the app name as the title and sets a high priority in place of a
 * channel.
 */
package com.ralvelio.sac.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralvelio.sac.R;
import com.ralvelio.sac.activities.main.MapsActivity;

public class ServiceRunningNotification {

    Context mContext;
    NotificationManager mNotificationManager;

    public ServiceRunningNotification(Context context) {
        this.mContext = context;
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification sendNotification(String type) {
        NotificationCompat.Builder notificationBuilder;
        String header = mContext.getResources().getString(R.string.app_name);
        //Si el telefono corre android Oreo
        String CHANNEL_ID = mContext.getString(R.string.default_notification_channel_id);
        CharSequence name = mContext.getString(R.string.default_notification_channel_title);
        final NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Importance, lights and vibration are set on the channel
        // here, and because the channel is created only when missing, later edits to these
        // settings do not reach devices where it already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {

                NotificationChannel mChannel;

                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            // CLEAR_TOP with SINGLE_TOP reuses a running MapsActivity and drops the activities
            // above it instead of stacking a new copy.
            Intent intent = new Intent(mContext, MapsActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(
                            mContext, 0, intent, 0);
            // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL uses the system
            // default sound, vibration and lights.
            notificationBuilder
                    .setContentTitle(type)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(mContext.getColor(R.color.ColorPrimary))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
        } else {
            // Below API 26 the platform ignores the channel id, and the priority decides how
            // intrusive the notification is. The type argument is not used in this branch.
            notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            Intent intent = new Intent(mContext, MapsActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(
                            mContext, 0, intent, 0);
            notificationBuilder
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(Color.BLUE)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        return notificationBuilder.build();
    }

}
