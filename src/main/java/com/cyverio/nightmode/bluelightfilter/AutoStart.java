/*
 * Runs as a service that posts an ongoing notification and, every 50 seconds, compares the current
 * hour and minute with on and off times saved in default preferences. When the auto setting is on,
 * reaching the on time starts MainService if needed and schedules its restart, and reaching the
 * off time stops it and cancels its restart. On Android O and later the service also moves to the
 * foreground with the same notification. Polling ends when the service is destroyed.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

import support.ServiceController;

public class AutoStart extends Service {

    private SharedPreferences preferences;
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Tapping the notification opens MainActivity in a new task; FLAG_UPDATE_CURRENT refreshes
        // an existing pending intent with request code 0 instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The same id is used for notify and startForeground, so both refer to one notification.
        int notificationId = 1664;
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; channel "370" is created first, with
            // low importance and no badge.
            NotificationChannel notificationChannel = new NotificationChannel("370","App lock background task ", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            nm.createNotificationChannel(notificationChannel);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setChannelId("370");
            notificationBuilder.setContentTitle(getString(R.string.notification_title))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent);
            nm.notify(notificationId, notificationBuilder.build());
            // Ties the service to the same ongoing notification by running it in the foreground.
            startForeground(notificationId, notificationBuilder.build());
        }
        else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentTitle(getString(R.string.notification_title))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setDefaults(64)
                    .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The accent colour is only set from Lollipop on.
                notificationBuilder.setColor(getResources().getColor(R.color.notification_color)).build();

            }

            nm.notify(notificationId, notificationBuilder.build());
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Created on the thread running onCreate, so the polling runnable runs on that thread's
        // looper.
        handler = new Handler();
        // Every 50 seconds, starts or stops the main service when the scheduled on/off time is reached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                // Unset times default to 0, so a missing on or off time matches 00:00.
                int onth = preferences.getInt("onth", 0);
                int ontm = preferences.getInt("ontm", 0);
                int offth = preferences.getInt("offth", 0);
                int offtm = preferences.getInt("offtm", 0);
                Date currentTime = calendar.getTime();
                // Only hour and minute are compared, so with 50-second polling a minute can match
                // twice; ticks at 10:00:05 and 10:00:55 both match an on time of 10:00.
                int hours = currentTime.getHours();
                int minutes = currentTime.getMinutes();

                if(preferences.getBoolean("auto",false)) {
                    if (onth == hours && ontm == minutes) {
                        try {
                            if (!ServiceController.getInstance().init(getApplicationContext()).isRunning(MainService.class)) {

                                ServiceController.getInstance().init(getApplicationContext()).start(MainService.class);
                            }
                            // A restart is scheduled even when MainService was already running.
                            ServiceController.getInstance().init(getApplicationContext()).scheduleRestart();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // If the on and off times are equal, both branches run in the same tick and
                    // this one runs last, leaving MainService stopped.
                    if (offth == hours && offtm == minutes) {
                        try {
                            ServiceController.getInstance().init(getApplicationContext()).stop(MainService.class);
                            ServiceController.getInstance().init(getApplicationContext()).cancelRestart();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Re-posts itself whatever the preferences say, so polling continues until the
                // service is destroyed.
                handler.postDelayed(this, 50000);
            }
        }, 50000);

    }

    @Override
    public void onDestroy() {
        // Removes the pending poll, ending the loop that would otherwise keep re-posting itself.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
