/*
 * Tests the AutoStart schedule service, AutoRestarterBroadcastReceiver, and the schedule controls
 * on MainActivity. runScheduleAt stores the current clock minute as the on or the off time, so the
 * service's check made during idle matches that time. Results are read from the started and
 * stopped service queues and the next alarm, using FilterTest's helpers.
 */
package com.cyverio.nightmode.bluelightfilter;

import static com.cyverio.nightmode.bluelightfilter.FilterTest.className;
import static com.cyverio.nightmode.bluelightfilter.FilterTest.nextAlarmReceiver;
import static com.cyverio.nightmode.bluelightfilter.FilterTest.setRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Stores "auto" and puts the on or the off time at the current minute, the other twelve hours
     * away; then runs AutoStart's first check, or destroys the service first.
     */
    private void runScheduleAt(boolean auto, String nowHour, String nowMinute, String otherHour) throws InterruptedException {
        runScheduleAt(auto, nowHour, nowMinute, otherHour, false);
    }

    private void runScheduleAt(boolean auto, String nowHour, String nowMinute, String otherHour, boolean destroyed) throws InterruptedException {
        // At second 58 or later the minute could roll over before the check runs, so the test
        // waits in 200 ms steps until the next minute begins.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(200); // keeps the check inside the minute that is stored
        }
        Calendar now = Calendar.getInstance();
        prefs.edit().putBoolean("auto", auto)
                .putInt(nowHour, now.get(Calendar.HOUR_OF_DAY)).putInt(nowMinute, now.get(Calendar.MINUTE))
                .putInt(otherHour, (now.get(Calendar.HOUR_OF_DAY) + 12) % 24).commit();
        var service = Robolectric.buildService(AutoStart.class).create();
        if (destroyed) {
            service.destroy();
        }
        // Fifty simulated seconds give the service time to run its check. A destroyed service must
        // not run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
    }

    @Test
    public void scheduleStartsTheFilterAtTheOnTime() throws Exception {
        runScheduleAt(true, "onth", "ontm", "offth");
        assertEquals(MainService.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(LockRestarterBroadcastReceiver.class.getName(), nextAlarmReceiver(app));
    }

    @Test
    public void scheduleStopsTheFilterAtTheOffTime() throws Exception {
        // Arms the filter's restart alarm first, so a null alarm afterwards shows that the stop
        // also cancelled it.
        ServiceController.getInstance().init(app).scheduleRestart();
        runScheduleAt(true, "offth", "offtm", "onth");
        assertEquals(MainService.class.getName(), className(shadowOf(app).getNextStoppedService()));
        assertNull(nextAlarmReceiver(app));
    }

    @Test
    public void scheduleDoesNothingWhenOff() throws Exception {
        // With "auto" false, nothing is started or stopped and no alarm is set, even though the on
        // time matches.
        runScheduleAt(false, "onth", "ontm", "offth");
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
        assertNull(nextAlarmReceiver(app));
    }

    @Test
    public void scheduleChecksNoMoreOnceDestroyed() throws Exception {
        // Destroyed before idling, so the pending check must neither start the filter nor arm an
        // alarm.
        runScheduleAt(true, "onth", "ontm", "offth", true);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(nextAlarmReceiver(app));
    }

    @Test
    public void autoRestarterStartsTheScheduleUnlessItRunsAndSetsTheNextAlarm() {
        // A running MainService does not count; only AutoStart itself stops the receiver from
        // starting it.
        setRunning(app, MainService.class);
        new AutoRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(AutoStart.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(AutoRestarterBroadcastReceiver.class.getName(), nextAlarmReceiver(app));

        // Now AutoStart is reported running, so the receiver starts nothing.
        setRunning(app, AutoStart.class);
        new AutoRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scheduleCheckBoxStartsAndStopsTheSchedule() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox schedule = (CheckBox) activity.findViewById(R.id.schedule);
        // setChecked fires the listener, which starts AutoStart and arms the AutoRestarter alarm.
        schedule.setChecked(true);
        assertEquals(AutoStart.class.getName(), className(shadowOf(app).getNextStartedService()));
        assertEquals(AutoRestarterBroadcastReceiver.class.getName(), nextAlarmReceiver(app));
        schedule.setChecked(false);
        assertEquals(AutoStart.class.getName(), className(shadowOf(app).getNextStoppedService()));
        assertNull(nextAlarmReceiver(app));
        // The default is true, so a false result proves that false was actually stored.
        assertEquals(false, prefs.getBoolean("auto", true));
    }

    @Test
    public void timeButtonsStoreAndShowTheirTime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button off = (Button) activity.findViewById(R.id.off_time);
        off.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, and the positive button then delivers onTimeSet with 6 and
        // 45.
        dialog.updateTime(6, 45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(6, prefs.getInt("offth", 0));
        assertEquals(45, prefs.getInt("offtm", 0));
        // The label shows the minute padded to two digits, taken from the resource's format.
        assertEquals("Off 06:45", off.getText().toString());
    }
}
