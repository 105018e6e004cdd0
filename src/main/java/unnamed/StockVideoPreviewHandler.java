/*
 * Handles two kinds of events from the stock video list. When the boolean is true, it shows an
 * info dialog for a StockItem with its tags, uploader and source label. When it is false, it opens
 * a preview activity chosen by the fragment's orientation and waits for a result with
 * REQUEST_CODE. The dialog's views and tag adapter are stored in fields of the fragment, so the
 * click listeners built here can reach them later. The "see more" event clears the stored stock
 * video URL and opens the full list.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrono.stockvideo.ui.activity.ObStockVidPreviewLandscapeActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidPreviewPortraitActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class StockVideoPreviewHandler implements PlayerEventListener {

    public final BackgroundChildFragment fragment;

    public StockVideoPreviewHandler(BackgroundChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoAction(boolean b, Object o, int i) {

        // The flag chooses between the info dialog (true) and the preview screen (false).
        if (b) {
            BackgroundChildFragment fragment = this.fragment;
            if (o != null) {
                try {
                    // Objects that are not a StockItem, and null, are ignored in the dialog
                    // branch.
                    if (o instanceof StockItem) {
                        StockItem stockItem = (StockItem) o;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, StockStyles.obStockVidCustomDialogStyle);
                        View view = fragment.getLayoutInflater().inflate(StockLayouts.ob_stock_vid_info_dialog, null);
                        builder.setView(view);
                        builder.setCancelable(false);
                        // The fragment's secondaryLabel receives the source text and errorLabel
                        // receives the user name. The listeners below reuse these fields.
                        fragment.secondaryLabel = (TextView) view.findViewById(StockIds.txtSource);
                        fragment.errorLabel = (TextView) view.findViewById(StockIds.txtBy);
                        fragment.secondaryRecyclerView = (RecyclerView) view.findViewById(StockIds.txtTag);
                        TextView btnClose = (TextView) view.findViewById(StockIds.btnClose);
                        // Tags come as a comma separated list
                        ArrayList<String> tags = new ArrayList<>(Arrays.asList(stockItem.getTags().split("\\s*,\\s*")));
                        fragment.secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false));
                        fragment.listener = new StockTagAdapter(fragment.activity, tags, 1);
                        fragment.secondaryRecyclerView.setAdapter(fragment.listener);
                        fragment.errorLabel.setText(stockItem.getUser());
                        fragment.secondaryLabel.setText("Pixabay");
                        // Both labels are underlined by adding UNDERLINE_TEXT_FLAG to their
                        // existing paint flags, which keeps the other flags.
                        fragment.errorLabel.setPaintFlags(fragment.errorLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        fragment.secondaryLabel.setPaintFlags(fragment.secondaryLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        // The dialog sits in a one-element array so every listener below holds the
                        // same reference to it.
                        AlertDialog[] dialogs = {builder.create()};
                        dialogs[0].show();
                        dialogs[0].setCancelable(false);
                        // The listeners are attached only after the dialog has been created and
                        // shown.
                        fragment.listener.tagClickListener = new TagSelectedListener(fragment, dialogs);
                        fragment.errorLabel.setOnClickListener(new UserLinkClickListener(fragment, stockItem, dialogs));
                        fragment.secondaryLabel.setOnClickListener(new SourceLinkClickListener(fragment, dialogs));
                        btnClose.setOnClickListener(new CloseDialogClickListener(fragment, dialogs));
                    }
                } catch (Throwable e) {
                    // Any exception while building the dialog is caught and printed, so the dialog
                    // simply does not appear.
                    e.printStackTrace();
                }
            }
        } else {

            Bundle bundle = new Bundle();
            // Not inside the try block, so a non-StockItem object throws ClassCastException here.
            bundle.putSerializable("stockObj", (StockItem) o);
            bundle.putInt("orientation", fragment.orientation);
            bundle.putInt("is_from_five_img", 1);
            // Orientation 1 opens the portrait preview activity. Any other value opens the
            // landscape one.
            if (fragment.orientation == 1) {
                Intent intent = new Intent(fragment.activity, ObStockVidPreviewPortraitActivity.class);
                intent.putExtra("bundle", bundle);
                fragment.startActivityForResult(intent, BackgroundChildFragment.REQUEST_CODE);
            } else {
                Intent intent = new Intent(fragment.activity, ObStockVidPreviewLandscapeActivity.class);
                intent.putExtra("bundle", bundle);
                fragment.startActivityForResult(intent, BackgroundChildFragment.REQUEST_CODE);
            }
        }
    }

    @Override
    public void onSeeMoreClicked(int i) {
        // The stored stock video URL is reset to empty before the full list opens.
        AppConfig.getInstance().stockVideoUrl = "";
        fragment.openFullList();
    }
}
