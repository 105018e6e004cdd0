/*
 * Copies the picker's circle and selector drawable ids into public constants.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Drawables of the canvas colour picker. */
public class ColorPickerDrawables {
    public static final int ob_canvas_color_picker_ic_circle = R.drawable.ob_canvas_color_picker_ic_circle;
    public static final int ob_canvas_color_picker_ic_selector = R.drawable.ob_canvas_color_picker_ic_selector;
}
