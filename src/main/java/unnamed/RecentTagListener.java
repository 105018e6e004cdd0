package unnamed;

/** Told of a tap on a recent search (as on a tag) and of a long press that asks to delete it. */
public interface RecentTagListener extends TagClickListener {
    /**
     * A long press only asks; removing the tag is up to the implementation.
     */
    void onDeleteRecentKeyword(String tag);
}
