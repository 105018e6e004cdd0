package unnamed;

/** The load-more row's handler: holds the category list the row belongs to. */
public class CategoryLoadMoreHandler implements CategoryClickListener {
    public ObMusicCategoryFragment fragment;

    /**
     * Only the fragment is held; CategoryClickListener declares no callbacks.
     */
    public CategoryLoadMoreHandler(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
