package unnamed;

/**
 * Shows the filter progress (0..1) of TrimCallback's processing on the trim screen, as a percent.
 */
public class TrimProgressRunnable implements Runnable {
    public final TrimCallback callback;
    public final double progress;

    public TrimProgressRunnable(TrimCallback callback, double progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Truncates the percent: 0.456 shows 45 and 1.0 shows 100.
        callback.activity.showProgress((int) (progress * 100));
    }
}
