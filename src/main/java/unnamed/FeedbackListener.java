/*
 * Receives the text typed into the rating dialog's feedback form and opens an email with it
 * through ActivityUtils.sendEmail, addressed from the host activity.
 */
package unnamed;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.karumi.dexter.R;
import com.ui.activity.ShareImgActivity;

public class FeedbackListener implements RatingDialog.Builder.RatingDialogFormListener {
    public final ShareImgActivity activity;

    public FeedbackListener(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFormSubmitted(String feedback) {
        // The subject embeds the app name from resources. With app_name "MyApp" it reads "FeedBack
        // (MyApp)", and the typed feedback becomes the body.
        ActivityUtils.sendEmail(activity,
                "feedback@company.example",
                "FeedBack (" + activity.getString(R.string.app_name) + ")",
                feedback);
    }
}
