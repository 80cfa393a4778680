/*
 * Robolectric tests of the filter: the power button, the overlay permission request, overlay
 * layers following the stored settings, the keep-screen-on wake lock and the lock restarter.
 * ShadowSettings decides the overlay permission, and each test reads what was started, stopped or
 * armed from the application's shadows. The static helpers are shared with ScheduleTest.
 */
package com.cyverio.nightmode.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopFilter() {
        // MainService.running is static and outlasts a test. Because toggleFilter reads it, a
        // leftover true would make the next power press stop instead of start.
        MainService.running = false;
    }

    /** The class that the next alarm's broadcast reaches, or null with no alarm. */
    static String nextAlarmReceiver(Context context) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's pending intent holds the broadcast intent, and its component names the
        // receiver.
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /** Makes the ActivityManager report these services of the app as running. */
    static void setRunning(Context context, Class<?>... services) {
        // Builds a fresh list on each call, so only the services named in the latest call are
        // reported.
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context, service);
            infos.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The filter's overlays among the windows, which hold the activities' windows too. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // Filter overlays are RelativeLayouts, so every other window view is dropped.
        views.removeIf(view -> !(view instanceof RelativeLayout));
        return views;
    }

    @Test
    public void powerButtonStartsThenStopsTheFilter() {
        // Granting the permission sends toggleFilter down its start branch.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.power).performClick();
        assertEquals(MainService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(LockRestarterBroadcastReceiver.class.getName(), nextAlarmReceiver(app));

        // Creating the service sets the running flag, so the second press takes the stop branch.
        Robolectric.buildService(MainService.class).create();
        activity.findViewById(R.id.power).performClick();
        assertEquals(MainService.class.getName(), className(shadowOf(app).getNextStoppedService()));
        // Null shows that cancelRestart removed the alarm.
        assertNull(nextAlarmReceiver(app));
    }

    @Test
    public void withoutOverlayPermissionThePowerButtonAsksForIt() {
        // No permission is granted, so the power button must open the permission page instead of
        // starting anything.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.power).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertNull(shadowOf(app).getNextStartedService());

        // Even when created directly without the permission, the service adds no overlay and does
        // not mark itself running.
        Robolectric.buildService(MainService.class).create();
        assertTrue(overlays().isEmpty());
        assertFalse(MainService.running);
    }

    @Test
    public void layersFollowTheSettingsAndGoOnDestroy() {
        ShadowSettings.setCanDrawOverlays(true);
        // commit() makes the values visible to the service created on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("red", 10).putInt("green", 20).putInt("blue", 30).putInt("warmth", 50).putInt("opacity", 60).commit();
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        ViewGroup overlay = (ViewGroup) overlays().get(0);
        // Child 0 is the colour layer. For (10, 20, 30, 50) computeColor gives alpha 50 * 255 /
        // 100 = 127 with RGB 10, 20, 30.
        assertEquals(FilterSettings.computeColor(10, 20, 30, 50), ((ColorDrawable) overlay.getChildAt(0).getBackground()).getColor());
        // Child 1 is the dim layer; its alpha is opacity / 100, so 60 becomes 0.6.
        assertEquals(0.6f, overlay.getChildAt(1).getAlpha(), 0.001f);
        // "sc" is unset here, so no wake lock is taken.
        assertNull(ShadowPowerManager.getLatestWakeLock());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((SeekBar) activity.findViewById(R.id.blue)).setProgress(200);
        // The bar was loaded from the stored 60, not from the default 20.
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.opacity)).getProgress());
        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(25);
        assertEquals(FilterSettings.computeColor(10, 20, 200, 50), ((ColorDrawable) overlay.getChildAt(0).getBackground()).getColor());
        assertEquals(0.25f, overlay.getChildAt(1).getAlpha(), 0.001f);

        // Destroying removes the overlay and clears the running flag.
        service.destroy();
        assertTrue(overlays().isEmpty());
        assertFalse(MainService.running);
    }

    @Test
    public void keepScreenOnHoldsTheWakeLockWhileFiltering() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((CheckBox) activity.findViewById(R.id.keep_screen_on)).setChecked(true);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void lockRestarterRestartsTheFilterAndSetsTheNextAlarm() {
        // With nothing reported running, the receiver starts the filter and sets the next alarm.
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(MainService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(LockRestarterBroadcastReceiver.class.getName(), nextAlarmReceiver(app));

        // Once MainService is reported running, the receiver starts nothing.
        setRunning(app, MainService.class);
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
