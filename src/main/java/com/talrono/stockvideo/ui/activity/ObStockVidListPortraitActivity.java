package com.talrono.stockvideo.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.StockVideoFragment;

/**
 * Hosts the stock video list (StockVideoFragment, with the "bundle" extra as its arguments) and
 * passes it the results of the screens it starts from this activity (the preview). The list
 * sets this activity's result: RESULT_OK with img_path and bg_color.
 */
public class ObStockVidListPortraitActivity extends BaseActivity {
    public StockVideoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ob_stock_vid_activity_list);
        // After a restart the fragment manager has restored the fragment. It is reused so that a
        // second one is not added under the same tag.
        fragment = (StockVideoFragment) getSupportFragmentManager().findFragmentByTag(StockVideoFragment.TAG);
        if (fragment == null) {
            fragment = new StockVideoFragment();
            // Null when the intent has no "bundle" extra.
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.stockVidListContainer, fragment, StockVideoFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from this activity arrive here, not at the fragment, so they
        // are passed on. Skipped once the fragment is detached.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
