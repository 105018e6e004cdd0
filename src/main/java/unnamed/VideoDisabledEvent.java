/*
 * Captures an event time and decoder counters so a ListenerSet can tell each AnalyticsListener
 * that video rendering was disabled.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class VideoDisabledEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime
      eventTime;
  public final DecoderCounters decoderCounters;

  public VideoDisabledEvent(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    this.eventTime = eventTime;
    this.decoderCounters = decoderCounters;
  }

  @Override
  public final void invoke(Object obj) {
    AnalyticsListener.EventTime eventTime = this.eventTime;
    DecoderCounters decoderCounters = this.decoderCounters;
    AnalyticsListener analyticsListener = (AnalyticsListener) obj;
    analyticsListener.onVideoDisabled(eventTime, decoderCounters);
    // Also fires the generic decoder-disabled callback with the same time and counters, after the
    // video-specific one, so listeners using either hook see the event.
    analyticsListener.onDecoderDisabled(
        eventTime, 2, decoderCounters);
  }
}
