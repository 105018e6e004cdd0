/*
 * start first reads the input's duration. It then sets a process-wide FFmpeg log callback that
 * turns progress lines into a fraction and runs the command asynchronously; the execute callback
 * reports the result. Config.logCallback is static, so the processor started last gets all log
 * lines. executionId links start to cancel.
 */
package unnamed;

import android.content.Context;

import com.arthenica.mobileffmpeg.Config;
import com.digitalvideobusinesscardmaker.R;

import java.io.IOException;

/**
 * Applies an FFmpeg video filter to a video (audio re-encoded, or dropped): progress from the run's
 * log lines, then success or the error. An audio track that the output can't take is reported as
 * an IllegalStateException with err_filter_video_add_track, so the caller may retry without audio.
 */
public class VideoProcessor {
    /** Told the processing's progress (0..1), success or error. */
    public interface Callback {
        void onError(Exception e);

        void onProgress(double progress);

        void onSuccess();
    }

    public final Context context;
    public final String inputPath;
    public final String outputPath;
    public final String filter;
    public final boolean dropAudio;
    public long durationMs;
    public long executionId = -1;

    public VideoProcessor(Context context, String inputPath, String outputPath, String filter, boolean dropAudio) {
        this.context = context;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.filter = filter;
        this.dropAudio = dropAudio;
    }

    public void start(final Callback callback) {
        try {
            DurationReader reader = new DurationReader(new AndroidFileReader(context));
            reader.read(new AudioSource(inputPath));
            // The reader's value is divided by 1000 before it is stored as durationMs.
            durationMs = reader.getDuration() / 1000;
        } catch (IOException e) {
            // An unreadable input leaves 0, which calculateProgress then receives.
            durationMs = 0;
        }
        // Cleared so the failure check below reads only this run's output.
        Config.clearLastCommandOutput();
        Config.logCallback = new LogListener() {
            @Override
            public void apply(LogMessage message) {
                int percent = VideoToolsFragment.calculateProgress(message.text, durationMs);
                // Zero and negative values are not reported; above 100 is capped, so 50 reports
                // 0.5 and 120 reports 1.0.
                if (percent > 0) {
                    callback.onProgress(Math.min(percent, 100) / 100.0);
                }
            }
        };
        // -y overwrites outputPath. With dropAudio, -an leaves audio out; otherwise audio is
        // re-encoded to AAC.
        String[] command = dropAudio
                ? new String[]{"-y", "-i", inputPath, "-vf", filter, "-an", outputPath}
                : new String[]{"-y", "-i", inputPath, "-vf", filter, "-c:a", "aac", outputPath};
        executionId = FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long id, int returnCode) {
                if (returnCode == 0) {
                    callback.onSuccess();
                } else if (returnCode != 255) {
                    String log = Config.getLastCommandOutput();
                    // The whole last output is searched, so either text at any point of the run
                    // chooses the audio-track error.
                    callback.onError(log.contains("Could not find tag for codec") || log.contains("Error initializing output stream")
                            ? new IllegalStateException(context.getString(R.string.err_filter_video_add_track))
                            : new IOException("Video processing failed with code " + returnCode));
                }
            }
        });
    }

    /** Stops a running processing; its callback then hears nothing more. */
    public void cancel() {
        // -1 until start has run, so a cancel before start does nothing.
        if (executionId != -1) {
            Config.nativeFFmpegCancel(executionId);
        }
    }
}
