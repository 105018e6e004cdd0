/*
 * Metadata hooks that return nothing useful: populateMediaMetadata leaves the builder unchanged,
 * and getFormat and getEntryBytes return null for any entry.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataUtil {

  public static void populateMediaMetadata(
      Metadata.Entry entry, MediaMetadata.Builder builder) {
  }

  @Nullable
  public static Format getFormat(Metadata.Entry entry) {
    return null;
  }

  public static byte[] getEntryBytes(Metadata.Entry imageFrame) {
    return null;
  }
}
