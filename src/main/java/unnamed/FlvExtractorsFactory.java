/*
 * Supplies ExoPlayer with only an FLV extractor, through one shared INSTANCE.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.List;
import java.util.Map;

/** Factory for {@link FlvExtractor} instances. */
public final class FlvExtractorsFactory implements ExtractorsFactory {

  public static final FlvExtractorsFactory INSTANCE = new FlvExtractorsFactory();

  @Override
  public final Extractor[] createExtractors() {
    // Each call returns a new array with a fresh FlvExtractor, so separate players never share
    // extractor state.
    return new Extractor[] {
        new FlvExtractor()
    };
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    // The overload that takes a URI and response headers passes them to the interface's default
    // implementation.
    return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
  }
}
