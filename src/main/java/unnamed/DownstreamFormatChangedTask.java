/*
 * Delivers one downstream-format-changed event to a single ExoPlayer media source listener. The
 * dispatcher, listener and load data are captured at construction, and the call happens on
 * whichever thread runs the task.
 */
package unnamed;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class DownstreamFormatChangedTask implements Runnable {
  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final MediaSourceEventListener listener;
  public final MediaLoadData mediaLoadData;

  public DownstreamFormatChangedTask(
      MediaSourceEventListener.EventDispatcher eventDispatcher,
      MediaSourceEventListener mediaSourceEventListener,
      MediaLoadData mediaLoadData) {
    this.eventDispatcher = eventDispatcher;
    this.listener = mediaSourceEventListener;
    this.mediaLoadData = mediaLoadData;
  }

  @Override
  public final void run() {
    // Copies the fields into locals before the call.
    MediaSourceEventListener.EventDispatcher eventDispatcher = this.eventDispatcher;
    MediaSourceEventListener mediaSourceEventListener = this.listener;
    MediaLoadData mediaLoadData = this.mediaLoadData;
    // The window index and media period id are read from the dispatcher when the task runs, not
    // when it is created.
    mediaSourceEventListener.onDownstreamFormatChanged(
        eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, mediaLoadData);
  }
}
