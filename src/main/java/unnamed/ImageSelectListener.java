package unnamed;

import android.graphics.Typeface;

/** Receives the font chosen in the font panel (FontPickerFragment): its path and typeface. */
public interface ImageSelectListener {
    /**
     * textIndex picks the text that gets the font; fontPath and typeface describe that same font.
     */
    void applyFont(int textIndex, String fontPath, Typeface typeface);
}
