/*
 * Functional interface, so a lambda can be set as Config.logCallback.
 */
package unnamed;

/**
 * Stand-in for mobile-ffmpeg's LogCallback: set as Config.logCallback, called with each output
 * line of an FFmpeg run on the run's background thread.
 */
public interface LogListener {
    void apply(LogMessage message);
}
