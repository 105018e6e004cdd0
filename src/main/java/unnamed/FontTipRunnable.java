/*
 * Runs a one-time font tip: if its fragment is still attached and its activity usable, it sets the
 * fragment's shared tooltip text on the anchor, shows the same text as a toast, and saves a
 * preference flag saying the tip was shown.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;

/** Shows the font panel's tip on the "new font" button once, then remembers it (is_font_tip_show). */
public class FontTipRunnable implements Runnable {
    public final FontPickerFragment fragment;
    public final ImageView anchor;
    public final int seconds;

    public FontTipRunnable(FontPickerFragment fragment, ImageView anchor, int seconds) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        // The runnable can run after the fragment is detached or its activity is gone; it then
        // does nothing and the flag stays unset.
        if (!fragment.isAdded() || !ActivityUtils.isActivityValid(fragment.activity)) {
            return;
        }
        TooltipCompat.setTooltipText(anchor, FontPickerFragment.toolTipText);
        // Three seconds or more gives the long toast: 5 gives LENGTH_LONG, 2 gives LENGTH_SHORT.
        Toast.makeText(fragment.activity, FontPickerFragment.toolTipText, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        // commit() writes the flag at once on this thread, unlike apply().
        AppPrefs.getInstance().editor.putBoolean("is_font_tip_show", true).commit();
    }
}
