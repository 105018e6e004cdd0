package unnamed;

import android.view.View;

/** Told of a tap on a list item: by view, by item object, by item text, or a checked change. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    /**
     * A String argument binds to the String overload at compile time, not this one.
     */
    void onItemClick(int position, Object item);

    void onItemClick(int position, String item);

    void onItemChecked(int position, Boolean isChecked);
}
