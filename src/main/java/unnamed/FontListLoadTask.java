/*
 * Runs off the main thread to fill the font panel's typeface cache. It calls loadTypeface with the
 * URL of each font in each family that is not null and has a font list, then returns true.
 */
package unnamed;

import java.util.ArrayList;

/** Background step of the font panel: loads every listed font's typeface into the panel's cache. */
public class FontListLoadTask implements AsyncTaskRunner.BackgroundTask {
    public final FontPickerFragment fragment;
    public final ArrayList<FontFamily> families;

    public FontListLoadTask(FontPickerFragment fragment, ArrayList<FontFamily> families) {
        this.fragment = fragment;
        // The loop walks its own copy of the list, so changes to the caller's list while it runs
        // do not affect the loop.
        this.families = new ArrayList<>(families);
    }

    @Override
    public Object doInBackground() {
        for (FontFamily family : families) {
            if (family == null || family.getFontList() == null) {
                continue;
            }
            for (FontItem font : family.getFontList()) {
                fragment.loadTypeface(font.getFontUrl());
            }
        }
        return true;
    }
}
