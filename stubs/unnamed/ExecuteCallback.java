package unnamed;

/**
 * Stand-in for mobile-ffmpeg's ExecuteCallback: told the result of FFmpeg.executeAsync on the
 * main thread; returnCode 0 is success, 255 cancel, anything else an error.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
