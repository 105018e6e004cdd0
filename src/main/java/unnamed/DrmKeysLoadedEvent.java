/*
 * Listener-set event that, when invoked, casts the listener to AnalyticsListener and reports
 * loaded DRM keys with the event time fixed at construction.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DrmKeysLoadedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;

    public DrmKeysLoadedEvent(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        ((AnalyticsListener) listener).onDrmKeysLoaded(eventTime);
    }
}
