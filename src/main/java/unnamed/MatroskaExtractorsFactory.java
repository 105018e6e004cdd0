/*
 * Supplies ExoPlayer with a single Matroska extractor through a shared static instance.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

import java.util.Map;

/**
 * An {@link ExtractorsFactory} that creates a {@link MatroskaExtractor}.
 */
public final class MatroskaExtractorsFactory implements ExtractorsFactory {

  public static final MatroskaExtractorsFactory instance = new MatroskaExtractorsFactory();

  @Override
  public final Extractor[] createExtractors() {
    // Each call returns a new one-element array holding a new extractor, so callers never share
    // extractor state.
    return new Extractor[] {new MatroskaExtractor()};
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    // The URI-and-headers variant defers to the interface's default implementation.
    return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
  }
}
