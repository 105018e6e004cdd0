/*
 * Gives ExoPlayer exactly one extractor, a new AdtsExtractor on each call, so media opened through
 * this factory is parsed only as an ADTS stream; INSTANCE is a shared, stateless factory.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

public final class AdtsExtractorsFactory implements ExtractorsFactory {

  public static final AdtsExtractorsFactory INSTANCE = new AdtsExtractorsFactory();

  @Override
  public final Extractor[] createExtractors() {
    Extractor[] extractors = new Extractor[1];
    extractors[0] = new AdtsExtractor();
    return extractors;
  }
}
