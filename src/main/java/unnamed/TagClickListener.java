package unnamed;

/** Told of a tap on a search tag: its position and name. */
public interface TagClickListener {
    /**
     * Gets the tapped row's position and the tag text shown there.
     */
    void onTagItemClick(int position, String tag);
}
