package unnamed;

/**
 * Progress listener a host may hand to VideoToolsFragment.setInterFace; the fragment only keeps it.
 */
public interface ProgressCallback {
}
