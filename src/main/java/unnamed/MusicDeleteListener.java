package unnamed;

/** Swipe-delete listener of the recordings tab: holds the tab whose row is swiped. */
public class MusicDeleteListener implements MusicListAdapter.DeleteListener {
    /**
     * The list adapter that owns the swiped row.
     */
    public MusicListAdapter owner;

    public MusicDeleteListener(MusicListAdapter owner) {
        this.owner = owner;
    }
}
