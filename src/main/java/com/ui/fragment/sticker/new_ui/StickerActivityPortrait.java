package com.ui.fragment.sticker.new_ui;

import android.os.Bundle;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.CustomImageFragment;

/**
 * The editor's sticker screen for portrait cards: hosts "my art" (CustomImageFragment) with the
 * editor's extras as its arguments; the chosen image goes back to the editor as img_path.
 */
public class StickerActivityPortrait extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // This runs only on first creation. Afterwards the restored fragment is kept.
        if (savedInstanceState == null) {
            CustomImageFragment fragment = new CustomImageFragment();
            // This is null when the editor sent no extras.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutFHostFragment, fragment, CustomImageFragment.class.getName()).commit();
        }
    }
}
