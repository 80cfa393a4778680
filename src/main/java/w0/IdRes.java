package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class IdRes {
    public static final int typewriter = R.id.typewriter;
    public static final int power = R.id.power;
    public static final int red = R.id.red;
    public static final int green = R.id.green;
    public static final int blue = R.id.blue;
    public static final int warmth = R.id.warmth;
    public static final int opacity = R.id.opacity;
    public static final int keep_screen_on = R.id.keep_screen_on;
    public static final int schedule = R.id.schedule;
    public static final int on_time = R.id.on_time;
    public static final int off_time = R.id.off_time;
}
