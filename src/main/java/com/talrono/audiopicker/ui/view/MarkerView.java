/*
 * Turns touches and D-pad keys on a marker image into calls on its listener, so the trim dialog
 * decides how each marker moves. A touch gesture goes pressed, then one drag per move, then
 * released followed by drag end. Gaining focus reports onMarkerFocus. With no listener set,
 * touches go to the image view and keys to the default handling.
 */
package com.talrono.audiopicker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** A draggable start or end marker of the trim dialog: reports touches and arrow keys to its listener. */
public class MarkerView extends AppCompatImageView {
    /**
     * Null until setListener; every handler checks it before calling.
     */
    public MarkerListener listener;

    /** What the trim dialog does with a marker's touches and keys. */
    public interface MarkerListener {
        void onMarkerPressed(MarkerView markerView, float x);

        void onMarkerDrag(MarkerView markerView, float x);

        void onMarkerReleased(MarkerView markerView, float x);

        void onMarkerDragEnd(MarkerView markerView);

        void onMarkerFocus(MarkerView markerView);

        void onMarkerNudge(MarkerView markerView, int pixels);

        void onMarkerStep(MarkerView markerView, int pixels);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the marker take focus, which the key handling and onMarkerFocus both depend on.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                // Raw x is in screen coordinates, so it stays consistent while the dialog moves
                // this view during the drag.
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this, event.getRawX());
                listener.onMarkerDragEnd(this);
                break;
        }
        // Consuming every event, including those the switch ignores, keeps the gesture's move and
        // up events coming to this view.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left reports a nudge and right a step, each of 1 pixel; the listener decides the
            // direction and size of the move.
            listener.onMarkerNudge(this, 1);
            return true;
        }
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onMarkerStep(this, 1);
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
