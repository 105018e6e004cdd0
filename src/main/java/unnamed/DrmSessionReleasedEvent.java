/*
 * Turns a DRM-session-released notification into a ListenerSet.Event: it keeps the event time and,
 * when the set delivers it, casts each listener to AnalyticsListener and calls
 * onDrmSessionReleased with that time.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DrmSessionReleasedEvent implements ListenerSet.Event {

  public final AnalyticsListener.EventTime eventTime;

  public DrmSessionReleasedEvent(AnalyticsListener.EventTime eventTime) {
    this.eventTime = eventTime;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener.EventTime eventTime = this.eventTime;
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onDrmSessionReleased(eventTime);
  }
}
