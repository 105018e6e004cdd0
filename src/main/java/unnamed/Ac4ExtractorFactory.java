/*
 * Supplies ExoPlayer with AC-4 extractors: each no-argument call returns a one-element array
 * holding a new Ac4Extractor, and the stateless INSTANCE can be shared.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

import java.util.Map;

public final class Ac4ExtractorFactory implements ExtractorsFactory {
  public static final Ac4ExtractorFactory INSTANCE = new Ac4ExtractorFactory();

  @Override
  public final Extractor[] createExtractors() {
    return new Extractor[] {new Ac4Extractor()};
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // Defers to the interface's default instead of inspecting the Uri.
    return ExtractorsFactory.super.createExtractors(uri, map);
  }
}
