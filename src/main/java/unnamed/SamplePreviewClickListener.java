/*
 * Click handler that closes the bottom sheet and opens the template's sample image in
 * FullScreenActivity, passing the path, an orientation flag and the template's width and height.
 * When the template or its sample image is missing, it shows an info dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ui.activity.FullScreenActivity;

public class SamplePreviewClickListener implements View.OnClickListener {
    public final TemplateFragment owner;
    public final BottomSheetDialog dialog;

    public SamplePreviewClickListener(TemplateFragment fragment, BottomSheetDialog bottomSheetDialog) {
        owner = fragment;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TemplateFragment fragment = owner;

        String path = "";
        TemplateModel templateModel = owner.template;
        if (
                templateModel != null &&
                        templateModel.getSampleImg() != null &&
                        owner.template.getSampleImg().length() > 0
        ) {

            path = owner.template.getSampleImg();
        }
        if (!path.isEmpty()) {
            boolean portrait = false;

            TemplateModel template = owner.template;
            // The orientation flag is 1 when width is not greater than height, so a 1080×1920
            // template gives 1 and a square one also counts as portrait.
            if (template != null && (template.getWidth() - owner.template.getHeight()) <= 0.0f) {
                portrait = true;
            }

            Intent i = new Intent(owner.context, FullScreenActivity.class);
            i.putExtra("orientation", portrait ? 1 : 0);
            i.putExtra("img_path", path);
            // owner.template is non-null here, because path stays empty unless the template was
            // present.
            i.putExtra("image_ratio_width", owner.template.getWidth());
            i.putExtra("image_ratio_height", owner.template.getHeight());
            fragment.startActivity(i);
        } else {
            TemplateFragment.showInfoDialog(fragment,
                    "Preview unavailable!",
                    "Video preview was not generated so you can't preview it.\nPlease save again to generate a new preview.");
        }
    }
}
