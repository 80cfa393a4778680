/*
 * Draws an image button on top of a filled circle ringed by a translucent circle; pressing
 * lightens the fill and animates the ring outward by one ring width, and releasing shrinks it
 * back. onSizeChanged works out the centre and radii from the view size and ring width, while
 * colour and ring width come from XML attributes. An ObjectAnimator drives animationProgress
 * through its setter, which redraws the view on each step.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    private int color = Color.BLACK;

    private Paint fillPaint;

    private Paint strokePaint;

    private int strokeWidth;

    private float animationProgress;

    private int innerRadius;

    private int outerRadius;

    private int centerX;

    private int centerY;

    private int pressedColor;

    private ObjectAnimator animator;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Adds change to each RGB channel, capped at 255, and keeps alpha; for example (250, 100, 0)
     * with 10 gives (255, 110, 10).
     */
    private int blendColor(int color, int change) {
        return Color.argb(Math.min(255, Color.alpha(color)),
                Math.min(255, Color.red(color) + change),
                Math.min(255, Color.green(color) + change),
                Math.min(255, Color.blue(color) + change));
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The ring width defaults to 8dp in pixels and can be overridden by the ringWidth
        // attribute.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        int color = Color.BLACK;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);

            color = a.getColor(R.styleable.CircleButton_color, Color.BLACK);
            strokeWidth = (int) a.getDimension(R.styleable.CircleButton_ringWidth, strokeWidth);

            a.recycle();
        }

        setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        int animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        // The animator finds setAnimationProgress by the property name; its start and end values
        // are set before each run.
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0.f, 0.f);
        animator.setDuration(animationDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's radius grows from innerRadius by the current animation progress.
        canvas.drawCircle(centerX, centerY, innerRadius + animationProgress, strokePaint);
        canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // For a 200 by 160 view with a 24px ring, outerRadius is 80, innerRadius is 80 - 24 - 12 =
        // 44, and the filled circle is drawn with radius 56.
        innerRadius = outerRadius - strokeWidth - strokeWidth / 2;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setColor(int color) {
        this.color = color;

        pressedColor = blendColor(color, 10);
        fillPaint.setColor(this.color);
        strokePaint.setColor(this.color);
        // Set after setColor, because setting the colour also sets the paint's alpha; 75 of 255
        // makes the ring translucent.
        strokePaint.setAlpha(75);

        invalidate();
    }

    private void animatePress() {
        // Starting from the current progress lets a press during a release continue from where the
        // ring is.
        animator.setFloatValues(animationProgress, strokeWidth);
        animator.start();
    }

    private void animateRelease() {
        // Release always runs from the full ring width back to 0.
        animator.setFloatValues(strokeWidth, 0);
        animator.start();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Guards calls that arrive before init has created the paint.
        if (fillPaint != null) {
            this.fillPaint.setColor(pressed ? pressedColor : color);
        }

        if (pressed) {
            animatePress();
        } else {
            animateRelease();
        }
    }
}
