package unnamed;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** Lets the crop screen close the canvas colour picker on a tap outside it. */
public class OutsideTouchHandler implements CanvasColorPicker.OutsideTouchListener {
    /**
     * The crop screen whose colour picker this handler serves.
     */
    public final ObCShapeMainActivity activity;

    public OutsideTouchHandler(ObCShapeMainActivity activity) {
        this.activity = activity;
    }
}
