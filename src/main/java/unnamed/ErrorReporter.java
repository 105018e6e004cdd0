package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Builds the text of a playback-error report: the screen, the error code it chose, the player's
 * error type and message, and the media path.
 */
public class ErrorReporter {

    /**
     * error may be null; the type and message lines are then left out. The path is the last line,
     * with no trailing newline.
     */
    public static String buildReport(String tag, ExoPlaybackException error, int errorCode, String path) {
        StringBuilder report = new StringBuilder();
        report.append("Class: ").append(tag).append('\n');
        report.append("Method: onPlayerError()\n");
        report.append("Error code: ").append(errorCode).append('\n');
        if (error != null) {
            report.append("Error type: ").append(error.type).append('\n');
            report.append("Message: ").append(error.getMessage()).append('\n');
        }
        report.append("Video path: ").append(path);
        return report.toString();
    }
}
