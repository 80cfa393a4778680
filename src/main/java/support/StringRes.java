package support;

import com.cyverio.nightmode.bluelightfilter.R;

public final class StringRes {
    public static final int notification_title = R.string.notification_title;
}
