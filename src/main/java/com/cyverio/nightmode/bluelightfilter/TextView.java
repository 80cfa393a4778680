/*
 * Text view that looks through its XML attributes for one named "customtypeface" and applies the
 * typeface FontUtils loads for that value. It stops at the first match, skips loading in the
 * layout editor preview, and keeps the default typeface if loading throws.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attributeName = attrs.getAttributeName(i);
            if (attributeName.equals("customtypeface")) {
                String typefaceName = attrs.getAttributeValue(i);
                if (isInEditMode()) {
                    break;
                } //Skip loading the font in the layout editor preview

                try {
                    this.setTypeface(FontUtils.loadTypeface(context, typefaceName));
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
