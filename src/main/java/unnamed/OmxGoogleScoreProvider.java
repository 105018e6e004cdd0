/*
 * Codec score function, with one shared instance, that scores codecs whose name starts with
 * "OMX.google" as 1 and all others as 0.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public final class OmxGoogleScoreProvider implements MediaCodecUtil.ScoreProvider {
    public static final OmxGoogleScoreProvider INSTANCE = new OmxGoogleScoreProvider();

    @Override
    public final int getScore(Object obj) {
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) obj;
        // The value is discarded; the read only makes sure MediaCodecUtil is initialised.
        int ignored = MediaCodecUtil.a;
        return mediaCodecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }
}
