/*
 * Hosts a single audio screen chosen by the integer extra EXTRA_FRAGMENT_SIGNUP (1 library, 2
 * settings, 3 trim, 4 new text-to-speech). It passes the "bundle" extra as that fragment's
 * arguments and tags the fragment with its class name. The tag lets onBackPressed find the
 * text-to-speech fragment to release its network library, and lets onActivityResult forward
 * results to the trim fragment. An isStateSaved flag written in onSaveInstanceState stops onCreate
 * from adding a second copy after recreation. sendTrimResult returns a trimmed file to the caller
 * with result code 44444.
 */
package com.talrono.audiopicker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import unnamed.AppConfig3;
import unnamed.AppIds;
import unnamed.AppLayouts;
import unnamed.AudioLibraryFragment;
import unnamed.AudioPickerHost;
import unnamed.AudioPickerListener;
import unnamed.AudioSettingsFragment;
import unnamed.AudioTrimFragment;
import unnamed.BaseActivity;
import unnamed.FragmentTransactionHelper;
import unnamed.TtsCreateNewFragment;

public class ObBaseAudioActivity extends BaseActivity implements AudioPickerListener {

    public ImageView   moreAppButton, backButton;
    public TextView    toolbarTitle;
    public RelativeLayout toolBar;
    /**
     * Holds the endless pulse on the more-app button so onDestroy can stop it.
     */
    private YoYo.YoYoString pulseAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppLayouts.obaudiopicker_activity_base);


        toolBar      = findViewById(AppIds.toolBar);
        backButton   = findViewById(AppIds.btnBack);
        moreAppButton= findViewById(AppIds.btnMoreApp);
        toolbarTitle = findViewById(AppIds.txtToolBarTitle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the host app's picker only when a host is registered. The registered object is
        // cast to AudioPickerHost, so it must implement that type.
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig3.getInstance().audioPickerHost != null) {
                    AudioPickerHost audioPickerHost = (AudioPickerHost) AppConfig3.getInstance().audioPickerHost;
                    audioPickerHost.openPicker();
                }
            }
        });

        try {
            pulseAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(moreAppButton);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Stays false on a fresh launch and is true only when the activity is recreated from a
        // state bundle it saved.
        boolean isStateSaved = false;
        if (savedInstanceState != null) {
            isStateSaved = savedInstanceState.getBoolean("isStateSaved", false);
        }

        int fragmentValue       = getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);
        Fragment selectedFragment = null;


        // Any other value, including the default 0 when the extra is absent, creates no fragment
        // and leaves the host layout empty.
        switch (fragmentValue) {
            case 1:
                selectedFragment = new AudioLibraryFragment();
                break;

            case 2:
                selectedFragment = new AudioSettingsFragment();
                break;

            case 3:
                selectedFragment = new AudioTrimFragment();
                break;

            case 4:
                selectedFragment = new TtsCreateNewFragment();
                break;

        }


        if (selectedFragment != null && !isStateSaved) {
            selectedFragment.setArguments(getIntent().getBundleExtra("bundle"));
            String  tag = selectedFragment.getClass().getName();
            androidx.fragment.app.FragmentManager     manager     = getSupportFragmentManager();
            FragmentTransactionHelper transaction = new FragmentTransactionHelper(manager);
            // This runs only on a fresh onCreate. On recreation after the state was saved, the
            // fragment manager restores the existing fragment instead.
            transaction.replace(AppIds.layoutFHostFragment, selectedFragment, tag);

            transaction.commit();
        }
    }

    /**
     * Uses the decor view's window token, so it works whichever view holds focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputManager != null){
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden and the text-to-speech fragment's network library is released
        // before the default back handling can remove the fragment.
        hideKeyboard();
        TtsCreateNewFragment fragment = (TtsCreateNewFragment) getSupportFragmentManager().findFragmentByTag(TtsCreateNewFragment.class.getName());
        if (fragment != null) {
            Log.i("ObBaseAudioActivity", "onBackPressed: getting Fragment for 00000000000000000000");
            fragment.releaseNetworkLibrary();
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results arrive at the activity. Only the trim fragment, found by its class-name tag,
        // gets them passed on.
        FragmentManager fragmentManager = getSupportFragmentManager();
        AudioTrimFragment fragment = (AudioTrimFragment) fragmentManager.findFragmentByTag(AudioTrimFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onResume() {
        super.onResume();

        try {
            boolean adFree = AppConfig3.getInstance().adFree;
            // Only hides the button; nothing here shows it again if ad-free turns off.
            if (adFree) {
                if (moreAppButton != null) moreAppButton.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads this flag back and skips adding the fragment again.
        outState.putBoolean("isStateSaved", true);
        super.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        // Stops the infinite pulse so it does not keep running on a destroyed view.
        if (pulseAnimation != null) {
            pulseAnimation.stop();
            pulseAnimation = null;
        }
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onAdProgress(long progressMillis, long totalMillis) {
        // Not used, but required by interface
    }

    @Override
    public void sendTrimResult(String path, int duration,  String name) {
        // Uses the same extras and result code 44444 as the main picker activity, so callers read
        // one format from either screen.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TRIM_FILE_PATH", path);
        returnIntent.putExtra("TRIM_FILE_DURATION", duration);
        returnIntent.putExtra("TRIM_FILE_TITLE", name);
        setResult(44444, returnIntent);
        finish();
    }
}
