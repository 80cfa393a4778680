package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class LayoutRes {
    public static final int splash = R.layout.splash;
    public static final int activity_main = R.layout.activity_main;
}
