/*
 * Shows the dialog_celebration layout and closes itself when its continue button is tapped.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.digitalvideobusinesscardmaker.R;

/**
 * Full-screen thanks shown after a purchase has unlocked premium; its button closes it.
 */
public class CelebrationDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_celebration, container, false);
        // dismissAllowingStateLoss closes the dialog even after the host's state was saved, where
        // a plain dismiss would throw.
        view.findViewById(R.id.btnCelebrationContinue).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
