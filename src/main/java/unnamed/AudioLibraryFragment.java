package unnamed;

/** Page 1 of the audio pages (nothing in the app opens it): an empty page of the host. */
public class AudioLibraryFragment extends BaseFragment {
}
