package com.cyverio.nightmode.bluelightfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The filter's colour and dim, kept in the app's default preferences. The defaults give a warm
 * amber tint.
 */
public class FilterSettings {

    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String BLUE = "blue";
    public static final String WARMTH = "warmth";
    public static final String OPACITY = "opacity";

    private final SharedPreferences preferences;

    public FilterSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getRed() {
        return preferences.getInt(RED, 255);
    }

    public int getGreen() {
        return preferences.getInt(GREEN, 140);
    }

    public int getBlue() {
        return preferences.getInt(BLUE, 0);
    }

    public int getWarmth() {
        return preferences.getInt(WARMTH, 40);
    }

    public int getOpacity() {
        return preferences.getInt(OPACITY, 20);
    }

    public int getColor() {
        return computeColor(getRed(), getGreen(), getBlue(), getWarmth());
    }

    /**
     * The colour layer's colour: warmth (0-100) is the tint's strength, e.g. 40 gives alpha 102.
     */
    public static int computeColor(int red, int green, int blue, int warmth) {
        return Color.argb(warmth * 255 / 100, red, green, blue);
    }
}
