/*
 * Holds one shared controller per receiver class: getInstance returns the base one, and subclasses
 * such as AutoStartController keep their own. init must run before any other instance method,
 * because those methods use the stored context. The alarm methods are meant to pair with start and
 * stop: scheduleRestart after a start, cancelRestart after a stop.
 */
package support;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyverio.nightmode.bluelightfilter.LockRestarterBroadcastReceiver;

/**
 * Starts and stops this app's services, and keeps a restart alarm whose broadcast reaches the
 * given receiver about a minute later.
 */
public class ServiceController {

    private static final ServiceController instance = new ServiceController(LockRestarterBroadcastReceiver.class);
    /**
     * In milliseconds: the alarm fires 60000 ms, one minute, after scheduleRestart is called.
     */
    private static final long RESTART_DELAY = 60000;

    private final Class<?> receiver;
    /**
     * Null until init runs, so any call made before init throws a NullPointerException. A later
     * init replaces the context for every caller of this singleton.
     */
    private Context context;

    protected ServiceController(Class<?> receiver) {
        this.receiver = receiver;
    }

    public static ServiceController getInstance() {
        return instance;
    }

    public ServiceController init(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold an activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public boolean isRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name, in any package the ActivityManager
            // reports.
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void start(Class<?> service) {
        Intent intent = new Intent(context, service);
        // Both services go to the foreground from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void stop(Class<?> service) {
        context.stopService(new Intent(context, service));
    }

    public void scheduleRestart() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm that wakes the device. A further restart needs another scheduleRestart
        // call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RESTART_DELAY, restartIntent());
    }

    public void cancelRestart() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Works because restartIntent builds an equal PendingIntent each time: same request code 0
        // and same receiver component. Because each controller's receiver differs, cancelling one
        // controller's alarm leaves the other's in place.
        alarmManager.cancel(restartIntent());
    }

    private PendingIntent restartIntent() {
        // FLAG_UPDATE_CURRENT reuses the pending intent already registered, and FLAG_IMMUTABLE is
        // required from Android 12 on.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
