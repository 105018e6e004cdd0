package unnamed;

/**
 * Stand-in for mobile-ffmpeg's LogMessage: one output line of an FFmpeg run (see FFmpeg).
 */
public class LogMessage {
    public final String text;

    public LogMessage(String text) {
        this.text = text;
    }
}
