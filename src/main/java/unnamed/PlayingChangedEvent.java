/*
 * Listener-set event holding an event time and a playing flag fixed at construction. Invoking it
 * casts the listener to AnalyticsListener and passes both to onIsPlayingChanged.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayingChangedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean isPlaying;

    public PlayingChangedEvent(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        this.eventTime = eventTime;
        this.isPlaying = isPlaying;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        boolean isPlaying = this.isPlaying;
        ((AnalyticsListener) listener).onIsPlayingChanged(eventTime, isPlaying);
    }
}
