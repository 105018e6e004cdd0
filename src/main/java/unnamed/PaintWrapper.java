/*
 * Thin subclass passing a Paint and SourceConfig straight to TextPaintBase.
 */
package unnamed;

import android.graphics.Paint;

public class PaintWrapper extends TextPaintBase {

    public PaintWrapper(Paint p, SourceConfig config) {
        super(p, config);
    }
}
