/*
 * Turns a tapped TemplateModel into EditActivity extras and starts the activity from the fragment.
 * Nothing happens if the fragment has no activity.
 */
package unnamed;

import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.ui.activity.EditActivity;

/**
 * Opens a template of the list in EditActivity: an offline template goes with its JSON
 * (is_offline 1, json_obj), an online one by its json id.
 */
public class SampleImageClickListener {
    public final SampleImgListFragment fragment;

    public SampleImageClickListener(SampleImgListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(int position, TemplateModel template) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), EditActivity.class);
        // A null Integer field is sent as 0, so a template with no is_offline value goes as
        // online. json_id and is_free below get the same default.
        int isOffline = template.getIsOffline() != null ? template.getIsOffline() : 0;
        intent.putExtra("is_offline", isOffline);
        if (isOffline == 1) {
            // Only fields marked @Expose are written, so json_obj holds just the annotated parts
            // of the template.
            intent.putExtra("json_obj", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(template));
        }
        intent.putExtra("json_id", template.getJsonId() != null ? template.getJsonId() : 0);
        intent.putExtra("sample_img", template.getSampleImg());
        intent.putExtra("sample_width", template.getWidth());
        intent.putExtra("sample_height", template.getHeight());
        intent.putExtra("is_free", template.getIsFree() != null ? template.getIsFree() : 0);
        fragment.startActivity(intent);
    }
}
