package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class DrawableRes {
    public static final int ic_statusbar_icon = R.drawable.ic_statusbar_icon;
}
