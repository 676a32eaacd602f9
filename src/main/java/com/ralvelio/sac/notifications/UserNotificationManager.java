/*
 * Front for the app's notifications. Each call hands building the service-running notification to
 * a new ServiceRunningNotification, and posted notifications are cancelled by id through the
 * system NotificationManager.
 */
package com.ralvelio.sac.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class UserNotificationManager {
    Context mContext;
    NotificationManager mNotificationManager;

    public UserNotificationManager(Context context) {
        this.mContext = context;
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification sendServiceRunningNotification(String type) {
        ServiceRunningNotification notification = new ServiceRunningNotification(mContext);
        return notification.sendNotification(type);
    }

    /**
     * Cancelling an id with nothing posted has no effect.
     */
    public void cancel(int id) {
        mNotificationManager.cancel(id);
    }

}
