package unnamed;

import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Follows the synthesis of the speech fragment's WAV file: when it is written, the WAV's length
 * is read from its header and the file goes on to the MP3 conversion; on an error the save
 * dialog closes.
 */
public class UtteranceListener extends UtteranceProgressListener {
    public TtsCreateNewFragment fragment;

    public UtteranceListener(TtsCreateNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        final File wav = new File(fragment.destFileName);
        // Read on the calling speech thread, before switching, so the file access stays off the UI
        // thread.
        final long durationMs = wavDurationMs(wav);
        // With no activity the conversion is skipped and the WAV stays where synthesis wrote it.
        if (fragment.baseActivity == null) {
            return;
        }
        fragment.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.convertToMp3(wav, fragment.outputFilepath, durationMs);
            }
        });
    }

    @Override
    public void onError(String utteranceId) {
        if (fragment.baseActivity == null) {
            return;
        }
        fragment.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissSaveDialog();
            }
        });
    }

    /** Length of a PCM WAV file in ms: data bytes over byte rate (header field at 28); 0 if unreadable. */
    public static long wavDurationMs(File wav) {
        try (RandomAccessFile file = new RandomAccessFile(wav, "r")) {
            // 44 bytes is the plain PCM header. A file of that size or less holds no audio, so 0.
            if (file.length() <= 44) {
                return 0;
            }
            file.seek(28);
            // WAV header fields are little-endian, but readInt reads big-endian, hence the byte
            // swap.
            int byteRate = Integer.reverseBytes(file.readInt());
            // Assumes the data starts right after a 44-byte header. For example, 88,244 bytes at a
            // byte rate of 88,200 give 88,200 * 1000 / 88,200 = 1000 ms. A rate of 0 or less gives
            // 0 instead of a division by zero.
            return byteRate > 0 ? (file.length() - 44) * 1000 / byteRate : 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
