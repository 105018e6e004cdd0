/*
 * Captures an event time and metadata list so a ListenerSet can deliver onStaticMetadataChanged to
 * each AnalyticsListener; any other listener type throws ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

public final class StaticMetadataChangedEvent implements ListenerSet.Event {
  public final AnalyticsListener.EventTime
      eventTime;
  public final List metadataList;

  public StaticMetadataChangedEvent(AnalyticsListener.EventTime eventTime, List list) {
    this.eventTime = eventTime;
    this.metadataList = list;
  }

  @Override
  public final void invoke(Object obj) {
    AnalyticsListener.EventTime eventTime = this.eventTime;
    List list = this.metadataList;
    ((AnalyticsListener) obj).onStaticMetadataChanged(eventTime, list);
  }
}
