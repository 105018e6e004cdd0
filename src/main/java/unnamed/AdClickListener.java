package unnamed;

/**
 * Told when an in-house app promotion is tapped.
 */
public interface AdClickListener {
    /**
     * Receives the AppInfo of the promotion that was tapped.
     */
    void onAdClick(AppInfo appInfo);
}
