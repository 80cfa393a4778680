/*
 * Robolectric tests for the splash screen and the main screen's custom views: each test builds an
 * activity, advances the main looper's clock by hand through idle, and reads private fields by
 * reflection to check state that has no getter. The splash tests check that the app name is typed
 * out and that, whether or not an ad loaded, the splash opens MainActivity and finishes.
 */
package com.cyverio.nightmode.bluelightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Runs every main-looper task due within the given span, so delayed posts such as typing ticks
     * and the hand-off to MainActivity fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertOpensMainAndFinishes(Splash splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void typesTheAppNameOneCharacterAtATime() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        Typewriter typewriter = (Typewriter) splash.findViewById(R.id.typewriter);
        String name = splash.getString(R.string.app_name);
        String shown = "";
        // Twenty 100 ms ticks give two seconds; at each tick the text must be a prefix of the name
        // grown by at most one character, e.g. "", "N", "Ni", and never jump from "N" to "Nig".
        for (int tick = 0; tick < 20; tick++) {
            idle(100);
            String next = typewriter.getText().toString();
            assertTrue(name.startsWith(next) && next.length() - shown.length() <= 1);
            shown = next;
        }
        assertEquals(name, shown);
    }

    @Test
    public void showsTheLoadedAdThenOpensMain() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // The load is expected to have succeeded already during setup, before any clock time
        // passes.
        assertTrue(ReflectionHelpers.<Boolean>getField(splash, "adReady"));
        idle(3500);
        assertOpensMainAndFinishes(splash);
    }

    @Test
    public void opensMainWithoutAdWhenTheLoadFailed() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Fires the failure callback by hand, so the outcome after 3500 ms must match the success
        // case.
        ReflectionHelpers.<IUnityAdsLoadListener>getField(splash, "loadListener")
                .onUnityAdsFailedToLoad("Interstitial", UnityAds.UnityAdsLoadError.INITIALIZE_FAILED, "failed");
        idle(3500);
        assertOpensMainAndFinishes(splash);
    }

    @Test
    public void titleTakesItsCustomFontAndMissingFontsKeepTheDefault() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The title is found by position, as the first child of the power button's grandparent, so
        // a layout change can break this lookup.
        android.widget.TextView title = (android.widget.TextView) ((ViewGroup) activity.findViewById(R.id.power).getParent().getParent()).getChildAt(0);
        android.widget.TextView plain = new android.widget.TextView(activity);
        assertNotEquals(plain.getTypeface(), title.getTypeface());

        // This is the project's own TextView; a font path that cannot be loaded must leave the
        // platform default typeface.
        TextView missing = new TextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customtypeface, "fonts/missing.ttf").build());
        assertEquals(plain.getTypeface(), missing.getTypeface());
    }

    @Test
    public void circleButtonTakesItsAttributesAndLightensWhenPressed() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CircleButton button = (CircleButton) activity.findViewById(R.id.power);
        int color = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(color, (int) ReflectionHelpers.<Integer>getField(button, "color"));
        // Six density-independent pixels rounded, e.g. density 2.0 gives 12.
        assertEquals(Math.round(6 * activity.getResources().getDisplayMetrics().density),
                (int) ReflectionHelpers.<Integer>getField(button, "strokeWidth"));
        button.setPressed(true);
        // Pressing adds 10 to each channel, with red held at 255, e.g. a red of 0x30 becomes 0x3A.
        int pressed = Color.argb(255, Math.min(255, Color.red(color) + 10), Color.green(color) + 10, Color.blue(color) + 10);
        assertEquals(pressed, ReflectionHelpers.<Paint>getField(button, "fillPaint").getColor());
    }
}
