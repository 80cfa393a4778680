package com.cyverio.nightmode.bluelightfilter;

import android.content.Context;
import android.graphics.Typeface;

public final class FontUtils {

    /**
     * Loads a font file from the app's assets; throws a RuntimeException when it is missing.
     */
    public static Typeface loadTypeface(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }
}
