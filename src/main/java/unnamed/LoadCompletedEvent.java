/*
 * Wraps one onLoadCompleted notification in a Runnable so that it can be posted and delivered
 * later to a single listener.
 */
package unnamed;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

/** A runnable which calls {@link MediaSourceEventListener#onLoadCompleted}. */
public final class LoadCompletedEvent implements Runnable {

  public final MediaSourceEventListener listener;
  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final LoadEventInfo loadEventInfo;
  public final MediaLoadData mediaLoadData;

  public LoadCompletedEvent(
      MediaSourceEventListener.EventDispatcher eventDispatcher,
      MediaSourceEventListener listener,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    this.eventDispatcher = eventDispatcher;
    this.listener = listener;
    this.loadEventInfo = loadEventInfo;
    this.mediaLoadData = mediaLoadData;
  }

  @Override
  public final void run() {
      // The window index and media period id are read from the dispatcher when run executes, not
      // when the event is built.
      listener.onLoadCompleted(
          eventDispatcher.windowIndex,
          eventDispatcher.mediaPeriodId,
          loadEventInfo,
          mediaLoadData);
  }
}
