package unnamed;

import android.content.Intent;

import com.google.gson.GsonBuilder;

/**
 * Opens a template of the list in EditActivity: an offline template goes with its JSON
 * (is_offline 1, json_obj), an online one by its json id.
 */
public class SampleImageClickListener {
    /** EditActivity, named while it waits for the editor issue to come into the build. */
    public static final String EDIT_ACTIVITY = "com.ui.activity.EditActivity";

    public final SampleImgListFragment fragment;

    public SampleImageClickListener(SampleImgListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(int position, TemplateModel template) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent().setClassName(fragment.getActivity(), EDIT_ACTIVITY);
        int isOffline = template.getIsOffline() != null ? template.getIsOffline() : 0;
        intent.putExtra("is_offline", isOffline);
        if (isOffline == 1) {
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
