package support;

import com.cyverio.nightmode.bluelightfilter.R;

public final class ColorRes {
    public static final int notification_color = R.color.notification_color;
}
