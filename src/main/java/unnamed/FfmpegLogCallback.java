/*
 * Reads the elapsed "time=h:m:s" value from each FFmpeg log line and turns it into a percentage of
 * the fragment's total duration. It then posts that percentage to the fragment on its activity's
 * UI thread.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns the MP3 conversion's "time=" log lines into the speech fragment's save progress (0-98). */
public class FfmpegLogCallback implements LogListener {
    private static final Pattern TIME = Pattern.compile("(?<=time=)(\\d+):(\\d+):([\\d.]+)");
    public TtsCreateNewFragment fragment;

    public FfmpegLogCallback(TtsCreateNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void apply(LogMessage message) {
        Matcher m = TIME.matcher(message.text);
        // A line is ignored if it has no time, if the total is not yet known (this also keeps the
        // division below from using zero), or if there is no activity.
        if (!m.find() || fragment.totalDurationInSec <= 0 || fragment.baseActivity == null) {
            return;
        }
        // For example, "time=00:01:30.5" gives 0*3600 + 1*60 + 30.5 = 90.5 seconds.
        float seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
        // With a 200-second total this is 45; the cap at 98 means this callback never reports 100.
        final int progress = Math.min(98, (int) (seconds / fragment.totalDurationInSec * 100));
        fragment.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.onSaveProgress(progress);
            }
        });
    }
}
