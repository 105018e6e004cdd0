package unnamed;

/** The Sound tab: the server's sound categories (sub_category_id 2), as MusicFragment shows music. */
public class SoundFragment extends MusicFragment {
    public SoundFragment() {
        // The sub-category id is the only change from MusicFragment.
        subCategoryId = 2;
    }
}
