/*
 * Routes clicks on stock-video items for a StockVideoFragment, reading and writing the fragment's
 * shared fields. An info click builds and shows a non-cancelable dialog with the item's user, a
 * fixed source label and its tags. Any other click records the item as selected. It then either
 * opens the preview, when ads are disabled, or asks AdManager2 for an interstitial with the
 * fragment as host.
 */
package unnamed;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoClickListener implements PlayerEventListener {

    public final StockVideoFragment host;

    public VideoClickListener(StockVideoFragment host) {
        this.host = host;
    }

    @Override
    public void onSeeMoreClicked(int position) {
    }

    @Override
    public void onVideoAction(boolean isInfoClick, Object data, int position) {
        // Clicks that arrive while isBusy is set are dropped. This listener never clears the flag;
        // it relies on the fragment's resetBusyRunnable, posted 500 ms later when both handler and
        // runnable exist.
        if (!host.isBusy) {
            host.isBusy = true;

            if (host.handler != null && host.resetBusyRunnable != null)
                host.handler.postDelayed(host.resetBusyRunnable, 500);

            if (isInfoClick){
                try {
                    // Non-StockItem data or an invalid activity skips the dialog without any
                    // message.
                    if (data instanceof StockItem) {
                        StockItem item = (StockItem) data;
                        if (ActivityUtils.isActivityValid(host.activity)) {
                            if (item != null) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(host.activity, StockVidStyle.obStockVidCustomDialogStyle);
                                LayoutInflater inflater = host.getLayoutInflater();
                                View dialogView = inflater.inflate(StockVidLayout.ob_stock_vid_info_dialog, null);

                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);

                                host.headerLabel = (TextView) (dialogView.findViewById(StockVidId.txtSource));
                                host.footerLabel = (TextView) (dialogView.findViewById(StockVidId.txtBy));

                                host.extraRecyclerView = (RecyclerView) (dialogView.findViewById(StockVidId.txtTag));
                                TextView btnClose = (TextView) (dialogView.findViewById(StockVidId.btnClose));

                                String tags = item.getTags();
                                // Splits on commas and trims spaces around them, so "cat ,
                                // dog,sky" gives [cat, dog, sky]. Null tags throw here, and the
                                // outer catch drops the dialog.
                                ArrayList<String> tagArray = new ArrayList<String>(Arrays.asList(tags.split("\\s*,\\s*")));
                                host.extraRecyclerView.setLayoutManager(new LinearLayoutManager(host.activity, LinearLayoutManager.HORIZONTAL, false));
                                host.tagAdapter = new StockTagAdapter(host.activity, tagArray, 1);
                                host.extraRecyclerView.setAdapter(host.tagAdapter);
                                host.tagAdapter.notifyDataSetChanged();

                                host.footerLabel.setText(item.getUser());
                                host.headerLabel.setText("Pixabay");

                                host.footerLabel.setPaintFlags(host.footerLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                host.headerLabel.setPaintFlags(host.headerLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                // One-element array so every listener below holds the same dialog
                                // reference.
                                AlertDialog[] dialog = {dialogBuilder.create()};

                                dialog[0].show();
                                dialog[0].setCancelable(false);

                                host.tagAdapter.tagClickListener = new TagSelectListener(host, dialog);
                                host.footerLabel.setOnClickListener(new UserLinkClickListener(host, item, dialog));
                                host.headerLabel.setOnClickListener(new SourceLinkClickListener(host, dialog));
                                btnClose.setOnClickListener(new CloseDialogClickListener(host, dialog));
                            }
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // Info clicks end here in every case, so they never change selectedStock.
                return;
            }

            // Null data gives a null selection and no further action. Data of another type throws
            // ClassCastException, which nothing here catches.
            host.selectedStock = (StockItem) data;
            if(host.selectedStock != null){
                if (AppConfig.getInstance().isAdFree) {
                    host.openPreview();
                    return;
                }

                // If the activity is no longer valid, neither preview nor ad is shown, though
                // selectedStock stays set.
                if (ActivityUtils.isActivityValid(host.activity)) {
                    AdManager2.getInstance().showInterstitialAd(host.activity, host, AdPlacement.AdPosition.INSIDE_EDITOR, false);
                }
            }
        }
    }
}
