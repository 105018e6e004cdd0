package unnamed;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** The canvas colour picker's link to the crop screen, with the background to restore (colour, gradient or pattern). */
public class ColorPickedListener implements CanvasColorPicker.ColorPickerListener {
    public final ObCShapeMainActivity activity;
    public final Integer colorValue;
    public final ColorSwatch colorFill;
    public final String colorText;

    /**
     * The values are taken once here and never change afterwards.
     */
    public ColorPickedListener(ObCShapeMainActivity activity, Integer colorValue, ColorSwatch colorFill, String colorText) {
        this.activity = activity;
        this.colorValue = colorValue;
        this.colorFill = colorFill;
        this.colorText = colorText;
    }
}
