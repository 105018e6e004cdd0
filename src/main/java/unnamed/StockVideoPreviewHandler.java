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

/**
 * When b is true, shows an info dialog for a StockItem. Otherwise opens the portrait or landscape
 * preview screen, chosen by the fragment's orientation.
 */
public class StockVideoPreviewHandler implements PlayerEventListener {

    public final BackgroundChildFragment fragment;

    public StockVideoPreviewHandler(BackgroundChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewResult(boolean b, Object o, int i) {

        if (b) {
            BackgroundChildFragment fragment = this.fragment;
            if (o != null) {
                // Any Throwable while building the dialog is printed and swallowed, so the dialog
                // simply does not appear.
                try {
                    if (o instanceof StockItem) {
                        StockItem stockItem = (StockItem) o;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, StockStyles.obStockVidCustomDialogStyle);
                        View view = fragment.getLayoutInflater().inflate(StockLayouts.ob_stock_vid_info_dialog, null);
                        builder.setView(view);
                        builder.setCancelable(false);
                        fragment.txtSource = (TextView) view.findViewById(StockIds.txtSource);
                        fragment.txtBy = (TextView) view.findViewById(StockIds.txtBy);
                        fragment.tagList = (RecyclerView) view.findViewById(StockIds.txtTag);
                        TextView btnClose = (TextView) view.findViewById(StockIds.btnClose);
                        // Tags come as a comma separated list
                        ArrayList<String> tags = new ArrayList<>(Arrays.asList(stockItem.getTags().split("\\s*,\\s*")));
                        fragment.tagList.setLayoutManager(new LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false));
                        fragment.tagAdapter = new TagAdapter(fragment.activity, tags, 1);
                        fragment.tagList.setAdapter(fragment.tagAdapter);
                        fragment.txtBy.setText(stockItem.getUser());
                        fragment.txtSource.setText("Pixabay");
                        fragment.txtBy.setPaintFlags(fragment.txtBy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        fragment.txtSource.setPaintFlags(fragment.txtSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        // A one-element array, so every listener gets the same dialog reference.
                        AlertDialog[] dialogs = {builder.create()};
                        dialogs[0].show();
                        dialogs[0].setCancelable(false);
                        fragment.tagAdapter.tagClickListener = new TagSelectedListener(fragment, dialogs);
                        fragment.txtBy.setOnClickListener(new UserLinkClickListener(fragment, stockItem, dialogs));
                        fragment.txtSource.setOnClickListener(new SourceLinkClickListener(fragment, dialogs));
                        btnClose.setOnClickListener(new CloseDialogClickListener(fragment, dialogs));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {

            Bundle bundle = new Bundle();
            // On this path o must be a StockItem or null; anything else throws ClassCastException.
            bundle.putSerializable("stockObj", (StockItem) o);
            bundle.putInt("orientation", fragment.orientation);
            bundle.putInt("is_from_five_img", 1);
            // Orientation 1 opens the portrait screen and any other value opens landscape. Both
            // report back to the fragment under REQUEST_CODE.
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
    public void onPreviewClosed(int i) {
        // Clears the stored URL before the full list is reopened.
        StockVideoConfig.getInstance().stockVideoUrl = "";
        fragment.openFullList();
    }
}
