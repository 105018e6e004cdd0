/*
 * Chooses the font picker's first screen from the intent, on first creation only; any value of the
 * extra other than 8 leaves the host layout empty.
 */
package com.talrono.obfontpicker.ui.activity;

import android.os.Bundle;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.FontSearchFragment;

/** Hosts the font picker's fragment screens by EXTRA_FRAGMENT_SIGNUP: 8 is the font search. */
public class ObFontBaseFragmentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // After a restart the fragment manager restores the fragment itself, and replacing it
        // again would swap it for a fresh instance.
        if (savedInstanceState == null && getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0) == 8) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutFHostFragment, new FontSearchFragment(), FontSearchFragment.TAG)
                    .commit();
        }
    }
}
