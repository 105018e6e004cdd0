/*
 * Creates the platform-backed ExoMediaDrm for a DRM scheme UUID, and falls back to a
 * DummyExoMediaDrm when the scheme is unsupported, so acquireExoMediaDrm returns an object instead
 * of throwing.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.util.Log;

import java.util.UUID;

public final class FrameworkMediaDrmProvider implements ExoMediaDrm.Provider {

  public static final FrameworkMediaDrmProvider INSTANCE = new FrameworkMediaDrmProvider();

  @Override
  public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
    ExoMediaDrm.Provider defaultProvider = FrameworkMediaDrm.DEFAULT_PROVIDER;

    try {
      return FrameworkMediaDrm.newInstance(uuid);
    } catch (UnsupportedDrmException e) {
      String uuidString = String.valueOf(uuid);
      // The builder capacity 53 is the length of the fixed text: 52 characters of message plus the
      // closing period, added to the UUID string's length.
      Log.e("FrameworkMediaDrm", new StringBuilder(53 + uuidString.length()).append("Failed to instantiate a FrameworkMediaDrm for uuid: ").append(uuidString).append(".").toString());
      return new DummyExoMediaDrm();
    }
  }
}
