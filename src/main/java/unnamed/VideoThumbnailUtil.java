package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Video compression through FFmpeg: scales a video to fit a frame size, keeping its aspect ratio,
 * at a given video bit rate.
 */
public class VideoThumbnailUtil {
    private static VideoThumbnailUtil instance;
    public final Context context;

    private VideoThumbnailUtil(Context context) {
        // Holds the application context, so the shared instance never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoThumbnailUtil getInstance(Context context) {
        if (instance == null) {
            // Later calls get the first instance; their context is ignored.
            instance = new VideoThumbnailUtil(context);
        }
        return instance;
    }

    /** Compresses inputPath into outputPath on the calling thread and returns outputPath. */
    public String processVideo(String inputPath, String outputPath, int width, int height, int bitRate) throws IOException {
        // Fits the video inside width x height, then rounds each side down to an even number, for
        // example 319 to 318, as many encoders need even sizes.
        String scale = "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,scale=trunc(iw/2)*2:trunc(ih/2)*2";
        // Blocks the calling thread until FFmpeg ends.
        int returnCode = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-vf", scale, "-b:v", String.valueOf(bitRate),
                "-c:a", "aac", outputPath});
        if (returnCode != 0) {
            throw new IOException("Video compression failed with code " + returnCode);
        }
        return outputPath;
    }
}
