/*
 * Bridges the platform MediaDrm key-status callback to ExoPlayer's listener. Each call converts
 * every MediaDrm.KeyStatus into an ExoMediaDrm.KeyStatus with the same status code and key id,
 * keeping their order. It then forwards the session id and new-usable-key flag unchanged, naming
 * the FrameworkMediaDrm wrapper as the source.
 */
package unnamed;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class KeyStatusChangeAdapter implements MediaDrm.OnKeyStatusChangeListener {
  public final FrameworkMediaDrm frameworkDrm;
  public final ExoMediaDrm.OnKeyStatusChangeListener listener;

  public KeyStatusChangeAdapter(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnKeyStatusChangeListener onKeyStatusChangeListener) {
    this.frameworkDrm = frameworkMediaDrm;
    this.listener = onKeyStatusChangeListener;
  }

  @Override
  public final void onKeyStatusChange(MediaDrm mediaDrm, byte[] sessionId, List keyInformation, boolean hasNewUsableKey) {
    // Throws NullPointerException before any conversion if the adapter was built without a
    // FrameworkMediaDrm.
    Objects.requireNonNull(this.frameworkDrm);
    ArrayList exoKeyInformation = new ArrayList();
    Iterator it = keyInformation.iterator();
    while (it.hasNext()) {
      MediaDrm.KeyStatus keyStatus = (MediaDrm.KeyStatus) it.next();
      exoKeyInformation.add(new ExoMediaDrm.KeyStatus(keyStatus.getStatusCode(), keyStatus.getKeyId()));
    }
    this.listener.onKeyStatusChange(this.frameworkDrm, sessionId, exoKeyInformation, hasNewUsableKey);
  }
}
