/*
 * Builds its page in code, with no layout file: a vertical LinearLayout holding two buttons. Each
 * button starts an activity by its intent action, either the system speech settings screen or the
 * speech engine's voice-data installer.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Page 2 of the audio pages ("select other language"): opens the device's speech settings or its
 * voice-data installer, where more languages are added.
 */
public class AudioSettingsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The settings action is a plain string that not every device handles, which is one reason
        // newButton catches ActivityNotFoundException.
        layout.addView(newButton(AppStrings.obaudiopicker_tts_other_settings, "com.android.settings.TTS_SETTINGS"));
        layout.addView(newButton(AppStrings.obaudiopicker_tts_install_data, TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
        return layout;
    }

    /**
     * text is a string resource id, passed to setText(int). If no activity handles the action,
     * startActivity throws ActivityNotFoundException; it is caught and logged, so the tap does
     * nothing and the page stays open.
     */
    private Button newButton(int text, final String action) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(action));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return button;
    }
}
