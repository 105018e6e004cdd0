package unnamed;

import android.content.Context;

/**
 * Saves a new design made from a background (create your own, a chosen background) and gives its
 * id.
 */
public class OverlayController extends CardStore {
    public OverlayController(Context context) {
        super(context);
    }

    /** Stores the design's JSON; returns its id as text, or "-1" when nothing was stored. */
    public String save(String json) {
        // The JSON is passed to the card store as given; nothing is checked or parsed here.
        return insertCard(json);
    }
}
