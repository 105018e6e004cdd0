/*
 * Runnable that, when run, tells the ads loader of the listener's enclosing AdsMediaSource that
 * one ad has finished preparing, naming it by the period's ad group index and its index within
 * that group.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;

public final class AdPrepareRunnable implements Runnable {
    public final AdsMediaSource.AdPrepareListener listener;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public AdPrepareRunnable(AdsMediaSource.AdPrepareListener adPrepareListener, MediaSource.MediaPeriodId mediaPeriodId) {
        this.listener = adPrepareListener;
        this.mediaPeriodId = mediaPeriodId;
    }

    @Override
    public final void run() {
        AdsMediaSource.AdPrepareListener listener = this.listener;
        MediaPeriodId periodId = this.mediaPeriodId;
        // The enclosing source is reached through the listener's outer-instance field and is
        // passed to the loader along with both indices.
        listener.this$0.adsLoader.handlePrepareComplete(listener.this$0, periodId.adGroupIndex, periodId.adIndexInAdGroup);
    }
}
