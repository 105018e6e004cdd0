package unnamed;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

/** Predicate that indicates that none of the frames of ID3 tags should be decoded. */
public final class NoFramesPredicate implements Id3Decoder.FramePredicate {

  public static final NoFramesPredicate instance = new NoFramesPredicate();

  /**
   * Returns false for every frame, so the decoder skips all ID3 frames.
   */
  @Override
  public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int frameFlags) {
    Id3Decoder.FramePredicate predicate = Id3Decoder.NO_FRAMES_PREDICATE;
    return false;
  }
}
