package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class ColorRes {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int black = R.color.black;
}
