/*
 * Starts at the launch intent's activity and follows the chain of activities that each one starts.
 * Between screens it lets the main looper run, then creates every service started so far. Services
 * get only create(), not onStartCommand. The loop ends when the current activity starts no further
 * activity.
 */
package com.cyverio.nightmode.bluelightfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android would: the launcher activity first, then each activity
 * and service that the app starts, printing what every screen shows. Run it with
 * mvn test -Dtest=Launcher; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        while (activity != null) {
            // Five seconds of simulated time lets posted and delayed work run, which may start
            // services or the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent service;
            // Drains the whole started-service queue, so services started by other services during
            // create are handled in the same pass.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                // Raw cast because the class is only known by name at runtime. The original intent
                // is passed so the service sees its extras.
                Robolectric.buildService((Class) Class.forName(service.getComponent().getClassName()), service).create();
                System.out.println("service " + service.getComponent().getShortClassName());
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only the latest activity is asked for its next start, so an activity started by a
            // service is not followed.
            activity = next == null ? null : start(next);
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds of idle lets the new screen finish layout and posted UI updates before it is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("screen " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // Every TextView subclass with text is printed, buttons included. Empty ones and other
        // leaf views print nothing, and groups are walked depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
