/*
 * Turns FFmpeg log lines into progress for a BottomDialogPlayFragment export. runFFmpegCommand
 * installs an instance as Config.logCallback, and each line is passed to the UI thread. There the
 * elapsed time= value is divided by the fragment's audioDuration in seconds and shown through
 * setProgressValue. The bar is capped at 98 and only moves forward via lastProgress, leaving 100
 * to the success handler.
 */
package unnamed;

import java.util.Objects;
import java.util.Scanner;
import java.util.regex.Pattern;

public class FFmpegProgressCallback implements LogListener {
    private final BottomDialogPlayFragment fragment;
    /**
     * Holds the same seconds value that runFFmpegCommand received as durationMs.
     */
    private final long durationMs;

    public FFmpegProgressCallback(BottomDialogPlayFragment fragment, long durationMs) {
        this.fragment = fragment;
        this.durationMs = durationMs;
    }

    @Override
    public void apply(final LogMessage message) {
        if (ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {
            fragment.baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = message.text;
                    BottomDialogPlayFragment context = fragment;
                    long duration = durationMs;
                    if (Objects.requireNonNull(context) != null) {
                        if (duration != 0) {
                            context.audioDuration = duration;
                        }
                    }
                    // matches the elapsed "time=hh:mm:ss.xx" value in the FFmpeg log line
                    String patten = "(?<=time=)[\\d:.]*";
                    Pattern pattern = Pattern.compile(patten);
                    Scanner s = new Scanner(text);
                    String hours = "";
                    String minutes = "";
                    String seconds = "";
                    int processedProgress = 0;
                    float processProgress = 0f;
                    try {
                        String elapsedTime = s.findWithinHorizon(pattern, 0);
                        if (elapsedTime != null) {
                            String[] durationSeconds = elapsedTime.split(":");
                            hours = durationSeconds[0];
                            minutes = durationSeconds[1];
                            seconds = durationSeconds[2];
                            // With audioDuration 12 and the text time=00:00:06.00: 0*3600 + 0*60 +
                            // 6.0 = 6.0, divided by 12 and times 100, gives 50. A line without
                            // time= leaves 0, and so does a value that does not split into three
                            // parts, whose exception is only printed.
                            if (context.audioDuration != 0) {
                                processProgress = (((Integer.parseInt(durationSeconds[0]) * 3600) +
                                        (Integer.parseInt(durationSeconds[1]) * 60) +
                                        (Float.parseFloat(durationSeconds[2])))
                                        / context.audioDuration) * 100;
                                processedProgress = (int) processProgress;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        String localizedMessage = e.getLocalizedMessage();
                    }
                    // A 0 from such a line only redraws while lastProgress is still 0, keeping the
                    // bar indeterminate; a run past the end, such as 12.1 of 12 seconds, shows 98.
                    if (processedProgress >= context.lastProgress) {
                        context.lastProgress = processedProgress;
                        BottomDialogPlayFragment.setProgressValue(context, processedProgress > 98 ? 98 : processedProgress);
                    }
                }
            });
        }
    }
}
