package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** The activity themed for the shape-crop dialogs (rounded or default style). */
public class ShapeContext extends ContextThemeWrapper {
    public ShapeContext(Context base, int style) {
        // The style theme resource is laid over the base context's theme.
        super(base, style);
    }
}
