package com.ui.fragment.background.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BackgroundFragment2;
import unnamed.BaseActivity;
import unnamed.FragmentTransactionHelper;

/**
 * Host of the background screen: adds BackgroundFragment2 under its class name with the caller's
 * extras (orientation, sample_width/height, selected_create_your_own, bg_video,
 * is_come_from_my_design, image_ratio_width/height; directly or in a "bundle" extra) as its
 * arguments. A preview's RESULT_OK (img_path, orientation) goes back to the caller; other
 * results of screens started from this activity (the preview's 3112, the settings requests) go to
 * the background fragments.
 */
public class BackgroundActivityPortrait extends BaseActivity {
    /**
     * This is the preview screen's request code. With RESULT_OK and data, it ends this screen.
     */
    public static final int RC_PREVIEW = 3112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment and its arguments, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra("bundle");
            // The "bundle" extra wins, then all extras, then an empty Bundle, so the arguments are
            // never null.
            if (args == null) {
                args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            }
            BackgroundFragment2 fragment = new BackgroundFragment2();
            fragment.setArguments(args);
            FragmentTransactionHelper transaction = new FragmentTransactionHelper(getSupportFragmentManager());
            // onActivityResult finds the fragment by this tag.
            transaction.replace(R.id.layoutTextFragment, fragment, BackgroundFragment2.class.getName());
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            // The preview's data (img_path, orientation) goes to the caller unchanged. A cancel or
            // missing data falls through to the fragments.
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        Fragment host = getSupportFragmentManager().findFragmentByTag(BackgroundFragment2.class.getName());
        if (host != null && host.isAdded()) {
            // Every child of BackgroundFragment2 gets every result, so each child must check
            // requestCode itself.
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
