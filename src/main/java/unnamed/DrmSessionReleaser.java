/*
 * Releases the DRM session reference of each SampleQueue.SharedSampleMetadata it is given; any
 * other argument throws ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.util.Consumer;

public final class DrmSessionReleaser implements Consumer {
  public static final DrmSessionReleaser INSTANCE = new DrmSessionReleaser();

  @Override
  public final void accept(Object obj) {
    ((SampleQueue.SharedSampleMetadata) obj).drmSessionReference.release();
  }
}
