/*
 * Click handler that closes a bottom-sheet dialog and then asks the AdHelper to show an ad.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AdDialogClickListener implements View.OnClickListener {

    public final AdHelper adHelper;
    public final BottomSheetDialog dialog;

    public AdDialogClickListener(AdHelper adHelper, BottomSheetDialog dialog) {
        this.adHelper = adHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed first, so it is off screen before the ad is requested.
        this.dialog.dismiss();
        this.adHelper.showAd();
    }
}
