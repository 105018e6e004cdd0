package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;

/**
 * Import of audio through another app for a fragment: start() asks the system for audio files
 * (request Picker.PICK_AUDIO, answered in the fragment's onActivityResult); the chosen files are
 * then copied by AudioImportTask (kbeanie's AudioProcessorThread) into importMode's cache place.
 */
public class AudioImportHandler {
    public static final String TAG = "AudioPicker";

    public Fragment fragment;
    public AudioPickerCallback listener;
    /**
     * Used unless a caller sets another CacheLocation before the import runs.
     */
    public int importMode = CacheLocation.EXTERNAL_STORAGE_APP_DIR;

    public AudioImportHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        // Only one file can be chosen.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // Started from the fragment, not the activity, so the fragment's onActivityResult receives
        // the answer.
        fragment.startActivityForResult(intent, Picker.PICK_AUDIO);
    }

    /** The fragment's activity: the processing thread answers on its UI thread. */
    public Context getContext() {
        // Null while the fragment is not attached.
        return fragment.getActivity();
    }
}
