package unnamed;

import android.view.View;

import com.talrono.obfontpicker.ui.activity.ObFontMainActivity;

/**
 * A tap in the downloads tab: the family's first font becomes the selected font and the picker
 * returns it (after its interstitial, if any) through showAdThenNavigate(1).
 */
public class FontItemClickListener implements ItemClickListener {
    public final DownloadFontFragment fragment;

    public FontItemClickListener(DownloadFontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object item) {
        FontFamily family = (FontFamily) item;
        // A family with no fonts is ignored. Otherwise its first font is the one returned.
        if (family.getFontList() == null || family.getFontList().isEmpty()) {
            return;
        }
        fragment.selectedFont = family.getFontList().get(0);
        ((ObFontMainActivity) fragment.activity).showAdThenNavigate(1);
    }

    /**
     * The other ItemClickListener callbacks are not used by this list.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(int position, String item) {
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {
    }
}
