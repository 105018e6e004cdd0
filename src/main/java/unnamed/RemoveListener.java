package unnamed;

/** Swipe-delete listener of the text-to-speech tab: holds the tab whose row is swiped. */
public class RemoveListener implements SpeechListFragment.SwipeListener {
    /**
     * The tab whose list rows are swiped away.
     */
    public SpeechListFragment fragment;

    public RemoveListener(SpeechListFragment fragment) {
        this.fragment = fragment;
    }
}
