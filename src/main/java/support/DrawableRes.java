package support;

import com.cyverio.nightmode.bluelightfilter.R;

public final class DrawableRes {
    public static final int ic_notification = R.drawable.ic_notification;
}
