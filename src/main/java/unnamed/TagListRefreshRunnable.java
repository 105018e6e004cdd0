package unnamed;

/** Redraws the font search's tag list (posted after a page of tags arrives or fails). */
public class TagListRefreshRunnable implements Runnable {
    public final FontSearchFragment fragment;

    public TagListRefreshRunnable(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The adapter may not exist when the posted task runs; then nothing is redrawn.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
