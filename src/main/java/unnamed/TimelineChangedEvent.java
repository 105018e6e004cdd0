/*
 * Listener-set event that passes a playback info's timeline and a change reason to
 * Player.EventListener.onTimelineChanged. The timeline is read from playbackInfo at each
 * invocation, not stored at construction.
 */
package unnamed;

import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TimelineChangedEvent implements ListenerSet.Event {
    public final PlaybackInfo playbackInfo;
    public final int reason;

    public TimelineChangedEvent(PlaybackInfo playbackInfo, int reason) {
        this.playbackInfo = playbackInfo;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object listener) {
        PlaybackInfo playbackInfo = this.playbackInfo;
        int reason = this.reason;
        ((Player.EventListener) listener)
                .onTimelineChanged(playbackInfo.timeline, reason);
    }
}
