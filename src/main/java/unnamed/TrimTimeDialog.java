/*
 * Builds an alert dialog with two time fields stacked vertically, each prefilled by formatting the
 * bundled milliseconds. OK parses both fields back to milliseconds and passes them on only when
 * the range checks pass. Cancel and a rejected OK both just close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Typed start and end of the trim selection ("mm:ss" or "hh:mm:ss"), from START_TIME / END_TIME
 * (ms, capped at END_DURATION); OK hands them to the trim dialog in milliseconds when
 * 0 <= start < end <= END_DURATION.
 */
public class TrimTimeDialog extends DialogFragment {
    /**
     * Set by the caller before the dialog shows; while it is null, OK closes the dialog and passes
     * nothing on.
     */
    public TrimRecordDialog recordDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty bundle is used, so every getLong reads 0: both fields show
        // formatDuration(0), and a maxMs of 0 lifts the upper bound.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final long maxMs = args.getLong("END_DURATION");
        final EditText start = newField(args.getLong("START_TIME"));
        final EditText end = newField(args.getLong("END_TIME"));
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(start);
        layout.addView(end);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    long startMs = ActivityUtils.parseDuration(start.getText().toString());
                    long endMs = ActivityUtils.parseDuration(end.getText().toString());
                    // Example with maxMs 60000: start 10000 and end 70000 is dropped because end
                    // exceeds the cap, and start equal to end is dropped too.
                    if (recordDialog != null && startMs >= 0 && startMs < endMs && (maxMs <= 0 || endMs <= maxMs)) {
                        recordDialog.onAdProgress(startMs, endMs);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private EditText newField(long ms) {
        EditText field = new EditText(requireContext());
        field.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        field.setText(ActivityUtils.formatDuration(ms));
        return field;
    }
}
