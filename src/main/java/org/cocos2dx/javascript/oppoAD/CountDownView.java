/*
 * Counts down on the main looper. setCountdownTime shows the starting number, and startCountDown
 * posts the first tick one second later. Each tick takes one off and posts the next until zero,
 * when the listener is told. A skip cancels the pending tick and tells the listener at once.
 */
package org.cocos2dx.javascript.oppoAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/** The native splash's countdown: shows the seconds left and tells its listener when they run out. */
public class CountDownView extends TextView {
    public interface OnCountDownListener {
        void onCountDownEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private int secondsLeft;
    private OnCountDownListener listener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(int seconds) {
        secondsLeft = seconds;
        setText(String.valueOf(seconds));
    }

    public void setAddCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        handler.postDelayed(tick, 1000);
    }

    /** The skip: stops the ticking and ends the countdown at once. */
    public void stopCountDown() {
        handler.removeCallbacks(tick);
        end();
    }

    /**
     * Starting from 5, the ticks at 1 to 5 s show 4, 3, 2, 1 and 0, and the fifth one ends the
     * countdown; LaunchTest sees 1 at 4 s and the game opened at 5 s.
     */
    private void tick() {
        setCountdownTime(secondsLeft - 1);
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            end();
        }
    }

    /**
     * Without a listener the end passes silently.
     */
    private void end() {
        if (listener != null) {
            listener.onCountDownEnd();
        }
    }
}
