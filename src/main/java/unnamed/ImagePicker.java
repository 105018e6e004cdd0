package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Opens the photo picker for a template's image slots: the selection mode, how many photos it
 * takes (one per slot), the template and the design's id; the picker answers the caller's
 * onActivityResult with the given request code.
 */
public class ImagePicker {
    public final Activity activity;
    public int toolbarColor;
    /**
     * One photo per image slot. start() sends it as PARAM_MAX_COUNT.
     */
    public int totalImageCount = 1;
    /** Which picker the caller chose (AppConfig2.PICKER_OPTION). */
    public int pickerOption;
    public int selectionMode = 1;
    public TemplateModel template;
    /**
     * Sent as re_edit_id, and stays -1 unless the caller sets it.
     */
    public int reEditId = -1;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static void setToolbarStyle(ToolbarStyle style) {
        // Static, so it applies to every picker opened after this call.
        ToolbarStyleHolder.toolbarStyle = style;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("PARAM_MODE", selectionMode);
        intent.putExtra("PARAM_MAX_COUNT", totalImageCount);
        // Passing the template in an Intent needs TemplateModel to be Serializable or Parcelable.
        intent.putExtra("selected_json_obj", template);
        intent.putExtra("re_edit_id", reEditId);
        activity.startActivityForResult(intent, requestCode);
    }
}
