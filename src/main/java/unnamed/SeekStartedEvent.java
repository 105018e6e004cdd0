/*
 * Listener-set event that tells analytics listeners a seek has started.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SeekStartedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;

    public SeekStartedEvent(AnalyticsListener.EventTime eventTime2) {
        this.eventTime = eventTime2;
    }

    /**
     * The listener object must be an AnalyticsListener; the event time is fixed when the event is
     * built.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onSeekStarted(this.eventTime);
    }
}
