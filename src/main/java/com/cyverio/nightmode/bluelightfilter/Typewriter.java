/*
 * Text view that reveals a string one character at a time, posting a runnable to a Handler at a
 * fixed delay. startTyping resets the text and index and cancels any pending tick before starting,
 * so calling it again restarts cleanly; detaching from the window cancels the ticks.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Typewriter extends AppCompatTextView {
    private CharSequence text;
    private int index;
    /**
     * Default of 500 ms per character unless setCharacterDelay is called before startTyping.
     */
    private long characterDelay = 500;

    private final Handler typingHandler = new Handler();

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Runnable typeRunnable = new Runnable() {

        @Override
        public void run() {
            // Shows the prefix before advancing; for "Hi" the ticks show "", "H", "Hi", then index
            // 3 exceeds the length 2 and posting stops.
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                typingHandler.postDelayed(typeRunnable, characterDelay);
            }
        }
    };

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }

    public void startTyping(CharSequence text) {
        this.text = text;
        this.index = 0;

        setText("");
        typingHandler.removeCallbacks(typeRunnable);
        typingHandler.postDelayed(typeRunnable, characterDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        typingHandler.removeCallbacks(typeRunnable);
        super.onDetachedFromWindow();
    }
}
