/*
 * Listener-set event that delivers one metadata update to an analytics listener.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MetadataEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final Metadata metadata;

    public MetadataEvent(AnalyticsListener.EventTime eventTime2, Metadata metadata2) {
        this.eventTime = eventTime2;
        this.metadata = metadata2;
    }

    /**
     * Each listener in the set must be an AnalyticsListener, since the object is cast before the
     * stored event time and metadata are passed to it.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onMetadata(this.eventTime, this.metadata);
    }
}
