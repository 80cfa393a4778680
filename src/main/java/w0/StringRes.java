package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class StringRes {
    public static final int app_name = R.string.app_name;
    public static final int on_time = R.string.on_time;
    public static final int off_time = R.string.off_time;
}
