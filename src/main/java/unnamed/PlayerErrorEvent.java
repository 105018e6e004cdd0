/*
 * Turns a player error into a ListenerSet.Event: the constructor keeps the event time and the
 * ExoPlaybackException, and invoke passes both to AnalyticsListener.onPlayerError for each
 * listener the set delivers it to.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerErrorEvent implements ListenerSet.Event {

  public final AnalyticsListener.EventTime eventTime;
  public final ExoPlaybackException playbackException;

  public PlayerErrorEvent(AnalyticsListener.EventTime eventTime, ExoPlaybackException playbackException) {
    this.eventTime = eventTime;
    this.playbackException = playbackException;
  }

  @Override
  public final void invoke(Object listener) {
    AnalyticsListener.EventTime eventTime = this.eventTime;
    ExoPlaybackException playbackException = this.playbackException;
    // The cast requires every listener in the set to be an AnalyticsListener, or it throws
    // ClassCastException.
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    analyticsListener.onPlayerError(eventTime, playbackException);
  }
}
