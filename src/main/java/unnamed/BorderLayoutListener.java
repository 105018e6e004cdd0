package unnamed;

import android.view.View;

/** Keeps the canvas colour picker's border edges (for its outside-touch test) up to date. */
public class BorderLayoutListener {
    public final CanvasColorPicker picker;

    public BorderLayoutListener(CanvasColorPicker picker) {
        this.picker = picker;
    }

    public void onBorderLaidOut(View border) {
        // Edges are in the parent's coordinates, translation included, since getX adds
        // translationX to left.
        picker.borderRight = border.getX() + border.getWidth();
        picker.borderBottom = border.getY() + border.getHeight();
    }
}
