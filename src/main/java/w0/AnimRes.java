package w0;

import com.cyverio.nightmode.bluelightfilter.R;

public final class AnimRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
}
