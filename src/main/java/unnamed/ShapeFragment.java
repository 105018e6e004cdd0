/*
 * Inflates the shape tab, loads the shape image from shapeUrl into the preview through Glide at
 * high priority, and wires the cancel button to the host activity. activity and shapeUrl are plain
 * public fields that must be set before the view is created. If either is null, the preview stays
 * empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** The shape tab of the crop screen: shows the chosen shape; its cancel button closes the panel. */
public class ShapeFragment extends Fragment {
    public ObCShapeMainActivity activity;
    public String shapeUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CsLayouts.ob_cs_fragment_shape, container, false);
        ImageView preview = view.findViewById(CsIds.shapePreview);
        if (shapeUrl != null && activity != null) {
            new GlideImageLoader(activity).loadImage(preview, shapeUrl, null, Priority.HIGH);
        }
        view.findViewById(EditorViewIds.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity attached, the tap does nothing.
                if (activity != null) {
                    // resetSelection runs before the back stack is cleared.
                    activity.resetSelection();
                    activity.clearFragmentBackStack();
                }
            }
        });
        return view;
    }
}
