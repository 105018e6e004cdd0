package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A screen of saved designs: holds the chosen design (template), offers the sample preview in a
 * bottom sheet and shows info dialogs.
 */
public class TemplateFragment extends Fragment {
    public TemplateModel template;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed by createSampleSheet; it is null before attach, so the sheet can't be built
        // earlier.
        this.context = context;
    }

    /** Shows a dialog with a title, a message and OK, while the fragment's activity is alive. */
    public static void showInfoDialog(TemplateFragment fragment, String title, String message) {
        // Shows nothing when the activity is not valid.
        if (ActivityUtils.isActivityValid(fragment.getActivity())) {
            Dialog dialog = ConfirmDialog.newInstance(title, message, "OK").createDialog(fragment.getActivity());
            // createDialog may return null; then no dialog appears.
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /** The option sheet of the chosen design, with its sample preview button wired. */
    public BottomSheetDialog createSampleSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(R.layout.bottom_sheet_card_option);
        // The layout must contain btnSamplePreview, or this is null and the next line throws.
        View preview = sheet.findViewById(R.id.btnSamplePreview);
        preview.setOnClickListener(new SamplePreviewClickListener(this, sheet));
        return sheet;
    }
}
