package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 *  This class is to make the button to repeat the action when pressed.
 *  to use this class just create a new instance of this class and set it to the button
 *  and it will repeat the action when the button is pressed and held.
 */

public class RepeatTouchListener implements View.OnTouchListener {
    /**
     * Created with the constructing thread's Looper, so the listener must be built on a thread
     * that has one, such as the main thread.
     */
    public Handler handler = new Handler();
    public int initialDelay;
    public final int repeatInterval;
    public final View.OnClickListener clickListener;
    public View touchedView;
    public Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchedView.isEnabled()) {
                // The next run is posted before the click, so a click that disables the view stops
                // the chain on the following run.
                handler.postDelayed(this, repeatInterval);
                clickListener.onClick(touchedView);
            } else {
                // if the view was disabled by the clickListener, remove the touchedView
                handler.removeCallbacks(repeatRunnable);
                touchedView.setPressed(false);  // reset the view pressed state
                touchedView = null;
            }
        }
    };

    public RepeatTouchListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
        // Zero delays are accepted; only negative values are rejected.
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any pending chain so a repeated DOWN never leaves two chains running. With
                // an initialDelay of 400 and a repeatInterval of 100, clicks fire at 0, 400, 500,
                // 600 ms and so on.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                touchedView = view;
                touchedView.setPressed(true);
                clickListener.onClick(view);
                // Returning true consumes DOWN, so the later UP or CANCEL events reach this
                // listener.
                return true;

            case MotionEvent.ACTION_UP:
                // falling-through
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                touchedView.setPressed(false);  // calling setPressed(false) resets the view pressed state
                touchedView = null;
                return true;
        }
        return false;   // other actions are not handled
    }
}
