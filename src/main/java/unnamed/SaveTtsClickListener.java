package unnamed;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

/**
 * Save of the "save text" dialog: the name typed becomes the row's title (and the next default
 * name, "tts_text"), the text is stored, and the dialog closes. An empty name keeps the dialog open.
 */
public class SaveTtsClickListener implements View.OnClickListener {
    public TtsCreateNewFragment fragment;
    public EditText nameField;
    public String text;
    public Dialog dialog;

    public SaveTtsClickListener(TtsCreateNewFragment fragment, EditText nameField, String text, Dialog dialog) {
        this.fragment = fragment;
        this.nameField = nameField;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name made only of spaces counts as empty.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError(fragment.getString(AppStrings.obaudiopicker_type_something_here));
            return;
        }
        // The name is stored under tts_text before the row is saved, so the next dialog offers it
        // as the default.
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putString("tts_text", name).apply();
        fragment.freeProSample(text, 0, name);
        // Closed only after the save call has returned.
        dialog.dismiss();
    }
}
