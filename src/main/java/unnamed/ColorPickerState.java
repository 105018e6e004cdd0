package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/** Turns on vector drawables from resources for AppCompat (setCompatVectorFromResourcesEnabled). */
public class ColorPickerState {
    /**
     * Global AppCompat switch that lets vector drawables load from resources; it affects every
     * screen once set.
     */
    public static void setVectorResourcesEnabled(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}
