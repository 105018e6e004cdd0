/*
 * Feeds an integer typed into a text field to a GradientPickerDialog. Before each edit the dialog
 * is prepared and may save currentValue as previousValue; after the edit the converted number is
 * stored in inputValue and applied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** @noinspection ALL*/
public class IntegerTextWatcher implements TextWatcher {

    public final GradientPickerDialog owner;

    public IntegerTextWatcher(GradientPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && !editable.toString().isEmpty()) {
            // Empty or null text gives 0; text that is not a valid int makes Integer.parseInt
            // throw NumberFormatException.
            owner.inputValue = ColorUtils.convertInput(Integer.parseInt(editable.toString()));
        } else {
            owner.inputValue = 0;
        }

        GradientPickerDialog.applyInputChange(owner);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // Prepare runs first, then the current value is saved only while trackPreviousValue is
        // set.
        GradientPickerDialog.prepareInputChange(owner);
        if (owner.trackPreviousValue) {
            owner.previousValue = owner.currentValue;
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
