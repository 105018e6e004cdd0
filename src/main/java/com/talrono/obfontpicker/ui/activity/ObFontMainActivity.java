/*
 * Hosts the font picker screen: a toolbar, a tab strip over a pager of four font fragments, a
 * banner slot and an interstitial that is shown before the user leaves. onCreate reads its
 * settings from the ObFontConfig singleton and wires the buttons. Below Android 13 it builds the
 * pager only after the storage permissions are granted; on 13 and above it builds it at once.
 * Leaving the screen always goes through showAdThenNavigate, which stores the wanted action in
 * pendingAction. handleBackNavigation then runs that action, either directly or from the ad
 * callbacks onAdClosed and notLoadedYetGoAhead.
 */
package com.talrono.obfontpicker.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talrono.obfontpicker.ui.view.ObFontMyViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ObFontConfig;
import unnamed.AppLog;
import unnamed.ConfirmDialog;
import unnamed.CustomFontFragment;
import unnamed.PaidFontFragment;
import unnamed.ActivityUtils;
import unnamed.FontItem;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.DownloadFontFragment;
import androidx.core.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.SettingsRedirectListener;
import unnamed.ColorPickerState;
import unnamed.AdManager2;
import unnamed.ResColor;
import unnamed.ResDrawable;
import unnamed.ResId;
import unnamed.ResLayout;
import unnamed.FreeFontFragment;
import unnamed.StringUtils;
import unnamed.AdPlacement;
import unnamed.ResString;
import unnamed.ResStyle;

/**
 * Implements AdPlacement.AdListener so the interstitial started in showAdThenNavigate reports back
 * through onAdClosed, notLoadedYetGoAhead and the progress dialog methods below.
 */
public class ObFontMainActivity extends unnamed.BaseActivity implements unnamed.AdPlacement.AdListener {

    public static String TAG = "ObFontMainActivity";
    public FrameLayout bannerAdLayout;

    public LinearLayout rootView;
    public ObFontMyViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Stays null until setupViewPager runs, which happens only after permission is granted or on
     * Android 13 and above; handleBackNavigation checks for that null.
     */
    public FontPagerAdapter adapter;
    public TextView titleText;
    public ImageView tutorialButton;
    public ImageView searchButton;
    public ImageView cancelButton;
    public Button grantPermissionButton;
    public ProgressDialog progressDialog;

    /**
     * Shared between showAdThenNavigate, which sets it, and handleBackNavigation, which reads it
     * once the ad step is over; it must be set before the ad is shown.
     */
    public int pendingAction = 0;

    public int titleColor = 0;
    public int titleResId = 0;
    public int backIconResId = 0;
    public String primaryFontName = "";
    public String secondaryFontName = "";
    public String subtitleText = "";
    public String searchHint = "";
    public int fontLimit = 0;
    public boolean showTutorial = true;
    public boolean showSearch = true;
    /**
     * Holds a copy of the config's list, or null when the config has none.
     */
    public ArrayList<String> languages = new ArrayList<>();
    public boolean showDownloads = false;

    /**
     * Caches the purchase flag from onCreate so onResume can tell whether a purchase happened
     * while the screen was in the background.
     */
    public boolean adsRemoved = false;

    /**
     * One lock for both the tutorial and the search buttons: while it is set, a tap on either
     * button is ignored. The handler clears it 500 ms later.
     */
    public boolean clickLocked = false;

    static {
        // Runs once, when the class is loaded, before any instance's onCreate.
        ColorPickerState.setVectorResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResLayout.ob_font_main_activity);
        // Snapshot of the purchase state; onResume compares the live flag against it.
        adsRemoved = ObFontConfig.getInstance().isPurchased;

        bannerAdLayout = (FrameLayout) findViewById(ResId.bannerAdView);
        rootView = findViewById(ResId.rootView);
        viewPager = findViewById(ResId.viewPager);
        tabLayout = findViewById(ResId.tabLayout);
        titleText = findViewById(ResId.txtAppTitle);
        tutorialButton = findViewById(ResId.btnTutorialVideo);
        searchButton = findViewById(ResId.btnSearchFont);
        cancelButton = findViewById(ResId.btnCancel);
        grantPermissionButton = findViewById(ResId.btnGrantPermission);

        titleColor = ContextCompat.getColor(this, ResColor.obfontpicker_color_toolbar_title);
        titleResId = ResString.obfontpicker_toolbar_title;
        backIconResId = ResDrawable.ob_font_ic_back_white;

        // The config values replace the defaults that were just read from resources, so the config
        // decides the toolbar's colour, title and back icon.
        titleColor = ObFontConfig.getInstance().titleColor;
        titleResId = ObFontConfig.getInstance().titleResId;
        backIconResId = ObFontConfig.getInstance().backIconResId;
        primaryFontName = ObFontConfig.getInstance().primaryFontName;
        secondaryFontName = ObFontConfig.getInstance().secondaryFontName;
        subtitleText = "";
        searchHint = ObFontConfig.getInstance().searchHint;
        showTutorial = ObFontConfig.getInstance().showTutorial;
        fontLimit = ObFontConfig.getInstance().getFontLimit();
        showSearch = ObFontConfig.getInstance().isPurchased;
        // Copies the list rather than sharing it, so the clear in onDestroy cannot empty the
        // config's own list.
        languages = ObFontConfig.getInstance().languages != null ? new ArrayList<>(ObFontConfig.getInstance().languages) : null;
        showDownloads = ObFontConfig.getInstance().showDownloads;

        // getString throws if titleResId does not name a string resource. The catch lets onCreate
        // go on with the layout's own title.
        try {
            cancelButton.setImageResource(backIconResId);
            titleText.setText(getString(titleResId));
            titleText.setTextColor(titleColor);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Starts loading the interstitial early so it can be ready when the user taps back.
        // shouldShowInterstitial is false for purchasers, so nothing is loaded for them.
        if (shouldShowInterstitial() && AdManager2.getInstance() != null) {
            AdManager2.getInstance().loadInterstitialAd(AdPlacement.AdPosition.INSIDE_EDITOR);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenNavigate(0);
            }
        });

        grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // API 33 is Android 13, where this screen asks for no storage permission, so the
                // pager is built straight away. Below it, the button asks for the permission
                // again.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (grantPermissionButton != null) {
                        grantPermissionButton.setVisibility(View.GONE);
                    }
                    setupViewPager(viewPager);
                } else {
                    requestStoragePermission();
                }
            }
        });

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!clickLocked) {
                    clickLocked = true;
                    // The delayed reset below runs on the main looper whether or not the call
                    // opened anything.
                    ObFontConfig.getInstance().openTutorialVideo(ObFontMainActivity.this);
                    new Handler().postDelayed(() -> clickLocked = false, 500);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!clickLocked) {
                    clickLocked = true;
                    try {
                        Intent intent = new Intent(ObFontMainActivity.this, ObFontBaseFragmentActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 8);
                        startActivity(intent);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    new Handler().postDelayed(() -> clickLocked = false, 500);
                }
            }
        });

        // Links the tabs to the pager before it has an adapter. The tabs are filled once
        // setupViewPager sets one.
        tabLayout.setupWithViewPager(viewPager);

        // Same split as the grant button: TIRAMISU is API 33.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (grantPermissionButton != null) {
                grantPermissionButton.setVisibility(View.GONE);
            }
            setupViewPager(viewPager);
        } else {
            requestStoragePermission();
        }

        // finish() does not return from onCreate, so the banner code below still runs for this
        // instance.
        if (ObFontConfig.getInstance().fontPicker == null) {
            finish();
        }

        // The banner is shown only for non-purchasers while the activity is still valid; otherwise
        // the slot is collapsed.
        if (!ObFontConfig.getInstance().isPurchased && ActivityUtils.isActivityValid(ObFontMainActivity.this)) {
            bannerAdLayout.setVisibility(View.VISIBLE);
            AdManager2.getInstance().loadBannerAd(bannerAdLayout, ObFontMainActivity.this, false, AdManager2.AdAlignment.TOP, null);
        } else {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the permission list for the running OS and asks for it through Dexter. The result
     * either builds the pager or shows the grant button again.
     */
    public final void requestStoragePermission() {
        if (ActivityUtils.isActivityValid(ObFontMainActivity.this)) {
            // The list must be mutable, because WRITE_EXTERNAL_STORAGE is added to it below.
            ArrayList<String> permissionsToRequest = StringUtils.singletonList(
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            // Q is API 29. Below it, write access is also requested, so for example API 28 asks
            // for both permissions and API 30 only for read.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            Dexter.withContext(ObFontMainActivity.this).withPermissions(permissionsToRequest).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues the request at once without showing any rationale UI of its own.
                    token.continuePermissionRequest();
                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    AppLog.logEvent();

                    // The pager is built only when the button still exists; once onDestroy has
                    // cleared it, a late result changes nothing.
                    if (grantPermissionButton != null) {
                        if (report.areAllPermissionsGranted()) {
                            grantPermissionButton.setVisibility(View.GONE);
                            setupViewPager(viewPager);
                        } else {
                            grantPermissionButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // This check is separate from the one above: a denied result has already
                    // brought the button back, and this adds the dialog that offers the system
                    // settings.
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // Permission can no longer be requested: offer the way to the app settings.
                        if (ActivityUtils.isActivityValid(ObFontMainActivity.this)) {
                            ConfirmDialog permissionDialog = ConfirmDialog.newInstance(
                                    getString(ResString.ob_font_need_permission),
                                    getString(ResString.ob_font_permission_mgs),
                                    getString(ResString.ob_font_go_to_setting),
                                    getString(ResString.ob_font_cancel));
                            permissionDialog.listener = new SettingsRedirectListener(ObFontMainActivity.this);
                            // Checked again just before the dialog is created, because the
                            // activity may have finished while the dialog was being built.
                            if (ActivityUtils.isActivityValid(ObFontMainActivity.this)) {
                                Dialog dialog = permissionDialog.createDialog(ObFontMainActivity.this);
                                if (dialog != null) {
                                    dialog.show();
                                } else {
                                    AppLog.logEvent();
                                }
                            }
                        }
                    }
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                // Permission errors are dropped, so the screen stays as it was and the grant
                // button remains the way to retry.
                @Override
                public void onError(DexterError error) {
                }
            }).onSameThread().check();

        }
    }

    /**
     * Each call makes a new adapter with new fragments and replaces the old one, so pressing the
     * grant button again rebuilds all tabs. The order of adding sets the tab positions: 0
     * downloads, 1 free, 2 paid, 3 custom. handleBackNavigation relies on position 0 being the
     * download fragment.
     */
    public final void setupViewPager(ObFontMyViewPager viewPager) {

        adapter = new FontPagerAdapter(getSupportFragmentManager());

        // Each fragment is added together with its title, keeping both lists at the same index.
        adapter.fragments.add(new DownloadFontFragment());
        adapter.titles.add(getString(ResString.ob_font_download));

        adapter.fragments.add(new FreeFontFragment());
        adapter.titles.add(getString(ResString.ob_font_free));

        adapter.fragments.add(new PaidFontFragment());
        adapter.titles.add(getString(ResString.ob_font_paid));

        adapter.fragments.add(new CustomFontFragment());
        adapter.titles.add(getString(ResString.ob_font_custom));
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pages from two parallel lists: the fragment and the title at the same index belong
     * together. It also records which page the pager currently shows.
     */
    public class FontPagerAdapter extends BaseFragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        public Fragment currentFragment;

        public FontPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so it needs a title for every fragment in the list.
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (currentFragment != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logEvent();
    }

    @Override
    public void onBackPressed() {
       // Back is routed through the same ad step as the cancel button instead of closing at once.
       showAdThenNavigate(0);
    }

    // 0 closes the picker; 1 applies the font selected in the downloads tab.
    public final void handleBackNavigation() {
        // Runs the action stored in pendingAction. Any value other than 0 or 1 does nothing.
        AppLog.logEvent();

        if (pendingAction == 1) {
            if (adapter != null && viewPager != null) {

                // Applying a font only happens when the downloads tab, position 0, is the current
                // one. On any other tab, action 1 does nothing.
                int tabPosition = viewPager.getCurrentItem();

                if (tabPosition == 0) {
                    // The cast relies on currentFragment being the tab-0 page, which
                    // setPrimaryItem sets when that tab is shown.
                    DownloadFontFragment downloadFontFragment = (DownloadFontFragment) adapter.currentFragment;

                    if (downloadFontFragment != null) {
                        AppLog.logEvent();
                        FontItem googleFont = downloadFontFragment.selectedFont;

                        if (googleFont != null) {
                            // With no selected font, nothing is returned and the screen stays
                            // open.
                            downloadFontFragment.returnSelectedFont(googleFont);
                        } else {
                            AppLog.logEvent();
                        }
                    }
                }
            } else {
                AppLog.logEvent();
            }

        } else if (pendingAction == 0) {
            // Action 0 simply closes the activity.
            finish();
        }
    }

    /**
     * Stores the action code first, so that every path, whether direct or through the ad
     * callbacks, runs handleBackNavigation with it. For a purchaser, shouldShowInterstitial is
     * false, and code 0 finishes the activity right away.
     */
    public void showAdThenNavigate(int actionCode) {
        AppLog.logEvent();
        pendingAction = actionCode;

        if (!shouldShowInterstitial()) {
            handleBackNavigation();
            return;
        }

        // When the activity is no longer valid, neither the ad nor the navigation runs.
        if (ActivityUtils.isActivityValid(this)) {
            AdManager2.getInstance().showInterstitialAd(this,
                    this,
                    AdPlacement.AdPosition.INSIDE_EDITOR, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLog.logEvent();

        // Acts only when the purchase flag has changed since the last check. A change to purchased
        // hides the banner; this method never loads a banner.
        if (ObFontConfig.getInstance().isPurchased != adsRemoved) {
            adsRemoved = ObFontConfig.getInstance().isPurchased;

            if (adsRemoved) {
                if (bannerAdLayout != null) {
                    bannerAdLayout.setVisibility(View.GONE);
                }
            }
        }

        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        AppLog.logEvent();

        if (AdManager2.getInstance() != null) {
            // Pauses the shared ad manager together with the activity, matching the resume call in
            // onResume.
            AdManager2.getInstance().pause();
        }

    }

    @Override
    public void onAdClosed() {
        AppLog.logEvent();
        // The interstitial has closed, so the stored action can run now.
        handleBackNavigation();
    }

    @Override
    public void notLoadedYetGoAhead() {
        AppLog.logEvent();
        // The ad was not ready, so the user is not held back and the stored action runs at once.
        handleBackNavigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logEvent();

        if (viewPager != null) {
            // Setting a null adapter makes the pager drop its pages before the fields are cleared.
            viewPager.setAdapter(null);
            viewPager = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        if (titleText != null) {
            titleText = null;
        }

        if (grantPermissionButton != null) {
            grantPermissionButton.setOnClickListener(null);
            grantPermissionButton = null;
        }

        if (searchButton != null) {
            searchButton.setOnClickListener(null);
            searchButton = null;
        }

        if (tutorialButton != null) {
            tutorialButton.setOnClickListener(null);
            tutorialButton = null;
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }

        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();
            tabLayout = null;
        }

        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }

        // Releases the shared ad manager along with the screen.
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }

        if (TAG != null) {
            TAG = null;
        }

        if (titleColor != 0) {
            titleColor = 0;
        }

        if (titleResId != 0) {
            titleResId = 0;
        }

        if (backIconResId != 0) {
            backIconResId = 0;
        }

        if (primaryFontName != null) {
            primaryFontName = null;
        }

        if (secondaryFontName != null) {
            secondaryFontName = null;
        }

        if (subtitleText != null) {
            subtitleText = null;
        }

        if (searchHint != null) {
            searchHint = null;
        }

        if (fontLimit != 0) {
            fontLimit = 0;
        }

        if (showTutorial) {
            showTutorial = false;
        }

        if (showSearch) {
            showSearch = false;
        }

        if (languages != null) {
            // languages is a copy of the config's list, so clearing it leaves the config's list
            // untouched for later picker sessions.
            languages.clear();
            languages = null;
        }

        if (showDownloads) {
            showDownloads = false;
        }

        if (bannerAdLayout != null) {
            bannerAdLayout = null;
        }

    }

    @Override
    public void showProgressDialog() {
        AppLog.logEvent();
        String message = getString(ResString.ob_font_loading_ad);
        try {
            if (ActivityUtils.isActivityValid(this)) {
                if (progressDialog == null) {
                    if (ObFontConfig.getInstance().useRoundedProgressDialog) {
                        progressDialog = new ProgressDialog(this, ResStyle.ObFontRoundedProgressDialog);
                    } else {
                        progressDialog = new ProgressDialog(this);
                    }
                    progressDialog.setMessage(message);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else if (progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        AppLog.logEvent();

        if (progressDialog != null) {
            // dismiss keeps the instance, so the next showProgressDialog reuses it instead of
            // creating another one.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Only logs the failure and starts no navigation.
        AppLog.logEvent();
    }

    /**
     * True only when the user has not purchased and the config enables interstitials. For example,
     * not purchased with the flag false gives false, so showAdThenNavigate navigates at once.
     */
    public final boolean shouldShowInterstitial() {
        return !ObFontConfig.getInstance().isPurchased && ObFontConfig.getInstance().showInterstitialAd;
    }
}
