/*
 * Static calls that take an AudioSink listener plus an error, underrun or position value; every
 * body is empty, so each call has no effect.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioSink;

public final class AudioSinkListenerNotifier {
    public static void notifyError(AudioSink.Listener listener, Exception exc) {
    }

    public static void notifyEnded(AudioSink.Listener listener) {
    }

    public static void notifyUnderrun(AudioSink.Listener listener, long value) {
    }

    public static void notifyPositionChanged(AudioSink.Listener listener, long value) {
    }
}
