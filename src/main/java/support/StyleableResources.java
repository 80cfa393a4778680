package support;

import com.cyverio.nightmode.bluelightfilter.R;

public final class StyleableResources {
    public static final int[] CircleButton = R.styleable.CircleButton;
    public static final int CircleButton_color = R.styleable.CircleButton_color;
    public static final int CircleButton_ringWidth = R.styleable.CircleButton_ringWidth;
}
