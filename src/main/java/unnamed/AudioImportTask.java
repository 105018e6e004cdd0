/*
 * Hands a list of picked files to AudioProcessorThread, which processes them off the calling
 * thread into the given cache location and reports to listener. Set listener before start(),
 * because start passes it to the thread once.
 */
package unnamed;

import android.content.Context;

import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.core.threads.AudioProcessorThread;

import java.util.List;

/** Copies the chosen audio files (kbeanie's AudioProcessorThread) and tells the listener. */
public class AudioImportTask {
    public Context context;
    public List<? extends ChosenFile> files;
    public int cacheLocation;
    public int mode;
    public AudioPickerCallback listener;

    public AudioImportTask(Context context, List<? extends ChosenFile> files, int cacheLocation) {
        this.context = context;
        this.files = files;
        this.cacheLocation = cacheLocation;
    }

    /**
     * Each call builds and starts a new thread over the same files, so a second call starts a
     * second run.
     */
    public void start() {
        AudioProcessorThread thread = new AudioProcessorThread(context, files, cacheLocation);
        thread.setAudioPickerCallback(listener);
        thread.start();
    }
}
