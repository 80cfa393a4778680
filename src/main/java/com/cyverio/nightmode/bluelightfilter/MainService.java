/*
 * Draws a full-screen, non-touchable overlay window made of two stacked layers, a tinted colour
 * layer and a black dim layer whose alpha comes from the opacity setting, and keeps both in step
 * with preference changes. onCreate posts the app notification, optionally takes a wake lock,
 * builds the overlay from FilterSettings and registers listeners that re-read the settings and
 * repaint both layers on every change. On API 23 and up without overlay permission it returns
 * before any of this, so running stays false. onDestroy removes the overlay, releases any wake
 * lock and clears running.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MainService extends Service {

    /**
     * Static flag that becomes true only after the overlay permission check passes and goes false
     * at the end of onDestroy, so other code can read whether the filter is on.
     */
    public static boolean running;
    private SharedPreferences prefs;
    private RelativeLayout overlay;
    private LinearLayout colorLayer, dimLayer;
    private FilterSettings settings;
    /**
     * Non-null only when the "sc" preference was true at creation.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Held in a field so the registered listener stays strongly reachable for the life of the
     * service.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Latest values read inside the change listeners, used to rebuild the tint and dim alpha.
     */
    private int redValue, greenValue, blueValue, warmthValue, opacityValue;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Overlay permission exists only from API 23, so the check is skipped on older systems;
        // returning here leaves overlay null, which onDestroy tolerates.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(MainService.this)) {
                return;
            }
        }
        running = true;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        // From API 26 a channel must exist before notifying, and only this branch calls
        // startForeground; older versions just post the ongoing notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            String channelId = "370";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "App lock background task ", importance);
            notificationChannel.setShowBadge(false);
            mNotifyMgr.createNotificationChannel(notificationChannel);

            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBuilder.setSmallIcon(R.drawable.ic_statusbar_icon);
            notificationBuilder.setChannelId(channelId);
            notificationBuilder.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(resultPendingIntent);
            mNotifyMgr.notify(1664, notificationBuilder.build());
            startForeground(1664, notificationBuilder.build());

        } else {
            int NOTIFICATION_ID = 1664;
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            notificationBuilder.setSmallIcon(R.drawable.ic_statusbar_icon);
            notificationBuilder.setContentTitle(getString(R.string.app_name)).setAutoCancel(false).setOngoing(true).setDefaults(64).setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary)).build();
            mNotifyMgr.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        // When "sc" is set, a screen-dim wake lock keeps the screen from turning off until
        // onDestroy releases it.
        if (prefs.getBoolean("sc", false)) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }
        settings = new FilterSettings(MainService.this);
        colorLayer = new LinearLayout(this);
        dimLayer = new LinearLayout(this);
        overlay = new RelativeLayout(this);
        colorLayer.setBackgroundColor(settings.getColor());
        // Opacity is a percentage turned into an alpha, e.g. 40 becomes 0.4f.
        double opacityfactor = 0.01;
        dimLayer.setAlpha((float) (settings.getOpacity() * opacityfactor));
        dimLayer.setBackgroundColor(getResources().getColor(R.color.black));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Height uses the larger side plus 400 px so the overlay covers the screen in either
        // orientation, e.g. 1080x2340 gives 2740.
        final int maxDimension = Math.max(getScreenWidth(), getScreenHeight());
        // Window type by API level: below 23 a system overlay, 23 to 25 a toast window, 26 and up
        // an application overlay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M & Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.height = maxDimension + 400;
        // Not touchable and not focusable, so touches and key input reach the apps underneath;
        // NO_LIMITS lets the window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSPARENT;
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        overlay.addView(colorLayer, params);
        // Added after the colour layer so the dim layer draws on top of it.
        overlay.addView(dimLayer, params);
        wm.addView(overlay, params);
        // Rebuilds the tint from the four channels through computeColor rather than getColor, and
        // reapplies the dim alpha; any exception is dropped, leaving the previous colours on
        // screen.
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                try {
                    redValue = settings.getRed();
                    greenValue = settings.getGreen();
                    blueValue = settings.getBlue();
                    warmthValue = settings.getWarmth();
                    opacityValue = settings.getOpacity();
                    final int color = FilterSettings.computeColor(redValue, greenValue, blueValue, warmthValue);
                    colorLayer.setBackgroundColor(color);
                    double opacityfactor = 0.01;
                    dimLayer.setAlpha((float) (opacityValue * opacityfactor));
                    dimLayer.setBackgroundColor(getResources().getColor(R.color.black));
                    Log.e("Service", "alpaha" +redValue);
                } catch (Exception e){

                }
            }
        };
        // Registered on both the settings store and the default preferences, so a change in either
        // repaints the overlay.
        settings.getPreferences().registerOnSharedPreferenceChangeListener(prefsListener);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        settings.getPreferences().registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                try {
                    redValue = settings.getRed();
                    greenValue = settings.getGreen();
                    blueValue = settings.getBlue();
                    warmthValue = settings.getWarmth();
                    opacityValue = settings.getOpacity();
                    final int color = FilterSettings.computeColor(redValue, greenValue, blueValue, warmthValue);
                    colorLayer.setBackgroundColor(color);
                    double opacityfactor = 0.01;
                    dimLayer.setAlpha((float) (opacityValue * opacityfactor));
                    dimLayer.setBackgroundColor(getResources().getColor(R.color.black));
                    Log.e("Service", "alpaha" +redValue);
                } catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cleanup step has its own try so a failure removing the view still lets the wake
        // lock be released.
        try {
            if (overlay != null) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(overlay);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        running = false;
    }

    /**
     * Reads the whole display's metrics from system resources, independent of this service's
     * context.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
