/*
 * Singleton listener event that, when invoked on a Player.EventListener, reports a player error:
 * an unexpected ExoPlaybackException wrapping a new ExoTimeoutException with a fixed code.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerTimeoutErrorEvent implements ListenerSet.Event {
  public static final PlayerTimeoutErrorEvent INSTANCE = new PlayerTimeoutErrorEvent();

  @Override
  public final void invoke(Object obj) {
    ((Player.EventListener) obj).onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
  }
}
