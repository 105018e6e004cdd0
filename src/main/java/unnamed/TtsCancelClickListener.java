package unnamed;

import android.app.Dialog;
import android.view.View;

/** Cancel of the speech fragment's "save text" dialog: closes it. */
public class TtsCancelClickListener implements View.OnClickListener {
    public TtsCreateNewFragment fragment;
    public Dialog dialog;

    public TtsCancelClickListener(TtsCreateNewFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; nothing typed is saved, and fragment is not used here.
        dialog.dismiss();
    }
}
