package unnamed;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds the event time and error so ListenerSet can hand the same pair to each listener later.
 */
public final class PlayerErrorEvent implements ListenerSet.Event {

  public final AnalyticsListener.EventTime eventTime;
  public final PlaybackException playbackException;

  public PlayerErrorEvent(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
    this.eventTime = eventTime;
    this.playbackException = playbackException;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener.EventTime eventTime = this.eventTime;
    PlaybackException playbackException = this.playbackException;
    // Throws ClassCastException for any listener that is not an AnalyticsListener.
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onPlayerError(eventTime, playbackException);
  }
}
