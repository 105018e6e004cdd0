/*
 * Hosts the audio picker's tabbed screen. onCreate reads AppConfig3 to style the toolbar, to
 * choose which of six fragment tabs go into TabAdapter, and to decide whether banner and
 * interstitial ads load. Three counters track where the My Music, Recording and Text-to-Speech
 * tabs land, so a custom tab view with a pro badge can be swapped in; onResume swaps in badge-free
 * views when ad-free is set. Back navigation goes through handleBackPress, which either finishes
 * at once or shows an interstitial whose AdListener callbacks then finish. Trim results leave
 * through sendTrimResult, or are forwarded from a child activity in onActivityResult, both with
 * result code 44444.
 */
package com.talrono.audiopicker.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AdManager2;
import unnamed.AdPlacement;
import unnamed.AppColors;
import unnamed.AppConfig3;
import unnamed.AppDrawables;
import unnamed.AppIds;
import unnamed.AppLayouts;
import unnamed.AppStrings;
import unnamed.AppStyles;
import unnamed.AudioPickerFragment;
import unnamed.AudioPickerHost;
import unnamed.AudioPickerListener;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.DownloadsFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.MusicFragment;
import unnamed.MusicListAdapter;
import unnamed.SoundFragment;
import unnamed.SpeechListFragment;

/**
 * Serves as the AudioPickerListener for its fragments and as the listener for the interstitial
 * shown from handleBackPress.
 */
public class ObAudioPickerMainActivity extends BaseActivity implements AudioPickerListener, AdPlacement.AdListener {

    /**
     * Hidden in onCreate once the tabs are set up, because the ViewPager shows the content
     * instead.
     */
    public View hostFragmentLayout;

    /**
     * Position of the My Music tab in the pager. onCreate adds one for each Music, Sound and
     * Downloads tab placed before it, so with only Downloads and My Music enabled it ends at 1.
     */
    public int musicTabIndex        = 0;
    /**
     * Position of the Recording tab: it counts the Music, Sound, Downloads and My Music tabs
     * placed ahead of it.
     */
    public int recordingTabIndex    = 0;
    /**
     * Position of the Text-to-Speech tab: it counts every enabled tab added before it, including
     * Recording.
     */
    public int textToSpeechTabIndex = 0;
    /**
     * True only when the user is not ad-free and ads are available. It gates the interstitial load
     * in onCreate and the ad path in handleBackPress.
     */
    public final boolean shouldShowAds() {
        return !AppConfig3.getInstance().adFree && AppConfig3.getInstance().adsAvailable;
    }

    public FrameLayout bannerAdView;
    public ImageView   moreAppButton, backButton;
    public TabLayout   tabLayout;
    public TextView    toolbarTitle;
    public TabAdapter  tabAdapter;


    public ViewPager     viewPager;
    public ProgressDialog progressDialog;
    /**
     * Kept so the endless pulse on the more-app button can be stopped in onDestroy.
     */
    private YoYo.YoYoString moreAppAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppLayouts.obaudiopicker_activity_audio_picker_main);

        hostFragmentLayout = findViewById(AppIds.layoutFHostFragment);
        tabLayout         = findViewById(AppIds.tabLayout);
        viewPager         = findViewById(AppIds.viewpager);
        backButton        = findViewById(AppIds.btnBack);
        moreAppButton     = findViewById(AppIds.btnMoreApp);
        toolbarTitle      = findViewById(AppIds.txtToolBarTitle);

        bannerAdView      = findViewById(AppIds.bannerAdView);


        // Hides the soft keyboard on every tab switch, so input opened in one tab does not stay
        // over the next.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (ActivityUtils.isActivityValid(ObAudioPickerMainActivity.this)) {
                    ActivityUtils.hideSoftKeyboard(ObAudioPickerMainActivity.this);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Load interstitial ad
        if (shouldShowAds() && AdManager2.getInstance() != null) {
            // Preloaded here so handleBackPress has it ready when the user leaves.
            AdManager2.getInstance().loadInterstitialAd(AdPlacement.AdPosition.INSIDE_EDITOR);
        }

        final View rootView       = findViewById(android.R.id.content);
        if (rootView != null && rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Hide the banner while the soft keyboard covers more than 15% of the screen
                    Rect r = new Rect();
                    // The visible frame's bottom rises when the keyboard opens, and the gap to the
                    // root view's height is taken as the keyboard height. Example: a 2000 px root
                    // with a visible bottom of 1200 px gives 800, which is above the 300 px
                    // threshold, so the banner is hidden.
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();
                    int keypadHeight = screenHeight - r.bottom;

                    if (keypadHeight > screenHeight * 0.15) {
                        if (bannerAdView != null) {
                            bannerAdView.setVisibility(View.GONE);
                        }
                    } else {
                        // Once the gap drops back below the threshold, the banner is shown again
                        // unless the user is ad-free.
                        if (!AppConfig3.getInstance().adFree) {
                            if (bannerAdView != null) {
                                bannerAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }


        // Per-tab switches. The order of the add blocks below fixes each tab's position, and every
        // enabled tab bumps the index counters of the tabs that follow it.
        boolean enableMusicTab      = AppConfig3.getInstance().musicTabEnabled;
        boolean enableSoundTab      = AppConfig3.getInstance().soundTabEnabled;
        boolean enableDownloadsTab  = AppConfig3.getInstance().downloadsTabEnabled;
        boolean enableMyMusicTab    = AppConfig3.getInstance().myMusicTabEnabled;
        boolean enableRecordingTab  = AppConfig3.getInstance().recordingTabEnabled;
        boolean enableSpeechTab     = AppConfig3.getInstance().speechTabEnabled;

        String  appName             = AppConfig3.getInstance().appName;
        String  appId               = AppConfig3.getInstance().appId;


        int defaultTitleRes         = AppStrings.obaudiopicker_toolbar_title;
        int defaultBackIcon         = AppDrawables.obaudiopicker_ic_back_white;
        int defaultTitleColor       = ContextCompat.getColor(this, AppColors.obaudiopicker_color_toolbar_title);

        if (toolbarTitle != null) {
            // Each customisable toolbar value treats zero as "not set" and falls back to the
            // library's default resource or color.
            int titleRes   = AppConfig3.getInstance().titleRes != 0
                    ? AppConfig3.getInstance().titleRes
                    : defaultTitleRes;
            toolbarTitle.setText(titleRes);


            toolbarTitle.setTextColor(
                    AppConfig3.getInstance().titleColor != 0
                            ? AppConfig3.getInstance().titleColor
                            : defaultTitleColor
            );
        }

        backButton.setImageResource(AppConfig3.getInstance().backIconRes != 0
                ? AppConfig3.getInstance().backIconRes
                : defaultBackIcon);

        // Remove ads/banner if ad-free
        if (AppConfig3.getInstance().adFree || !ActivityUtils.isActivityValid(this)) {
            // Ad-free, or an activity that is no longer valid, removes both the banner and the
            // more-app button; otherwise the banner is made visible and loaded with top alignment.
            if (bannerAdView != null) bannerAdView.setVisibility(View.GONE);
            if (moreAppButton != null) moreAppButton.setVisibility(View.GONE);
        } else {
            bannerAdView.setVisibility(View.VISIBLE);
            AdManager2.getInstance().loadBannerAd(bannerAdView, this, false, AdManager2.AdAlignment.TOP, null);
        }

        // Setup ViewPager tabs
        if (ActivityUtils.isActivityValid(this) && viewPager != null) {
            // fragments and titles are parallel lists. Each block must add to both in the same
            // order, or getPageTitle labels the wrong page.
            tabAdapter = new TabAdapter(getSupportFragmentManager());

            if (enableMusicTab) {
                musicTabIndex++; recordingTabIndex++; textToSpeechTabIndex++;
                MusicFragment musicFragment = new MusicFragment();
                String musicTabTitle = getString(AppStrings.obaudiopicker_action_music);
                tabAdapter.fragments.add(musicFragment);
                tabAdapter.titles.add(musicTabTitle);
            }

            if (enableSoundTab) {
                musicTabIndex++; recordingTabIndex++; textToSpeechTabIndex++;
                SoundFragment soundFragment = new SoundFragment();
                String soundTabTitle = getString(AppStrings.obaudiopicker_action_sound);
                tabAdapter.fragments.add(soundFragment);
                tabAdapter.titles.add(soundTabTitle);
            }

            if (enableDownloadsTab) {
                musicTabIndex++; recordingTabIndex++; textToSpeechTabIndex++;
                DownloadsFragment downloadsFragment = new DownloadsFragment();
                String downSoundTabTitle = getString(AppStrings.obaudiopicker_action_my_downloads);
                tabAdapter.fragments.add(downloadsFragment);
                tabAdapter.titles.add(downSoundTabTitle);
            }

            // My Music does not bump musicTabIndex, because that counter is this tab's own
            // position.
            if (enableMyMusicTab) {
                recordingTabIndex++; textToSpeechTabIndex++;
                AudioPickerFragment myMusicFragment = new AudioPickerFragment();
                String myMusicTabTitle = getString(AppStrings.obaudiopicker_action_my_music);
                tabAdapter.fragments.add(myMusicFragment);
                tabAdapter.titles.add(myMusicTabTitle);
            }

            if (enableRecordingTab) {
                textToSpeechTabIndex++;
                MusicListAdapter recordingFragment = new MusicListAdapter();
                String recordingTabTitle = getString(AppStrings.obaudiopicker_action_Recording);
                tabAdapter.fragments.add(recordingFragment);
                tabAdapter.titles.add(recordingTabTitle);
            }

            if (enableSpeechTab) {
                SpeechListFragment ttsFragment = new SpeechListFragment();
                String ttsTabTitle = getString(AppStrings.obaudiopicker_action_text_to_speech);
                tabAdapter.fragments.add(ttsFragment);
                tabAdapter.titles.add(ttsTabTitle);
            }

            if (hostFragmentLayout != null)
                hostFragmentLayout.setVisibility(View.GONE);

            if (tabAdapter != null) {
                // If every tab switch is off, a single My Music tab is added so the pager is never
                // empty. musicTabIndex is then 0 and still points at it.
                if (tabAdapter.getCount() == 0) {
                    AudioPickerFragment myMusicFragment = new AudioPickerFragment();
                    String myMusicTabTitle = getString(AppStrings.obaudiopicker_action_my_music);
                    tabAdapter.fragments.add(myMusicFragment);
                    tabAdapter.titles.add(myMusicTabTitle);
                }
                // One tab scrolls from the start, two or three tabs share the width in fixed mode,
                // and four or more scroll; for example, five enabled tabs get MODE_SCROLLABLE.
                if (tabAdapter.getCount() == 1) {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_START);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else if (tabAdapter.getCount() <= 3) {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                } else {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_START);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }

                viewPager.setAdapter(tabAdapter);
            }

            // Keeps two pages on each side of the current one alive, so moving between nearby tabs
            // does not recreate their fragments.
            viewPager.setOffscreenPageLimit(2);
            // Builds the tabs from the adapter's page titles. The tabs only exist after this call,
            // so the badge views below depend on it.
            tabLayout.setupWithViewPager(viewPager);

            // show pro badge if ad-free is false
            if (!AppConfig3.getInstance().adFree) {
                // Setup Music tab badge
                if (AppConfig3.getInstance().musicBadgeEnabled && ActivityUtils.isActivityValid(this) && tabLayout != null) {
                    // Inflates the shared tab layout with its pro badge visible and the My Music
                    // title. It is attached at musicTabIndex below.
                    LinearLayout musicTabView = (LinearLayout) LayoutInflater.from(this)
                            .inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
                    RelativeLayout    musicProBadge = musicTabView.findViewById(AppIds.bg_op_pro);
                    TextView          musicTabTitle = musicTabView.findViewById(AppIds.txt_tab_title);

                    musicProBadge.setVisibility(View.VISIBLE);
                    String musicTabTitle1 = getString(AppStrings.obaudiopicker_action_my_music);

                    musicTabTitle.setText(musicTabTitle1);

                    // Skipped when no tab exists at that index. Clearing the old custom view
                    // before setting the new one replaces whatever view the tab held.
                    if (tabLayout.getTabAt(musicTabIndex) != null) {
                        tabLayout.getTabAt(musicTabIndex).setCustomView(null);
                        tabLayout.getTabAt(musicTabIndex).setCustomView(musicTabView);
                    }
                }

                // Setup Recording tab badge
                if (AppConfig3.getInstance().recordingBadgeEnabled && ActivityUtils.isActivityValid(this) && tabLayout != null) {
                    LinearLayout recordingTabView = (LinearLayout) LayoutInflater.from(this)
                            .inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
                    RelativeLayout    recordingProBadge = recordingTabView.findViewById(AppIds.bg_op_pro);
                    TextView          recordingTabTitle = recordingTabView.findViewById(AppIds.txt_tab_title);

                    recordingProBadge.setVisibility(View.VISIBLE);
                    String recordingTabTitle1 = getString(AppStrings.obaudiopicker_action_Recording);

                    recordingTabTitle.setText(recordingTabTitle1);

                    if (tabLayout.getTabAt(recordingTabIndex) != null) {
                        tabLayout.getTabAt(recordingTabIndex).setCustomView(null);
                        tabLayout.getTabAt(recordingTabIndex).setCustomView(recordingTabView);
                    }
                }

                // Setup Speech/TTS tab badge
                if (AppConfig3.getInstance().speechBadgeEnabled && ActivityUtils.isActivityValid(this) && tabLayout != null) {
                    LinearLayout speechTabView = (LinearLayout) LayoutInflater.from(this)
                            .inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
                    RelativeLayout    speechProBadge = speechTabView.findViewById(AppIds.bg_op_pro);
                    TextView          speechTabTitle = speechTabView.findViewById(AppIds.txt_tab_title);

                    speechProBadge.setVisibility(View.VISIBLE);
                    String speechTabTitle1 = getString(AppStrings.obaudiopicker_action_text_to_speech);

                    speechTabTitle.setText(speechTabTitle1);

                    if (tabLayout.getTabAt(textToSpeechTabIndex) != null) {
                        tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(null);
                        tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(speechTabView);
                    }
                }
            }
        }

        // Toolbar click events
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        if (moreAppButton != null) {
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
                moreAppAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(moreAppButton);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on a trim result from a child activity that used 44444 as both request and result
        // code. The data goes back to this activity's caller and the screen closes.
        if (resultCode == 44444 && requestCode == 44444) {
            setResult(44444, data);
            finish();
        }
    }

    /**
     * Replaces the Recording tab's view with the same layout but with the pro badge hidden.
     * onResume calls this and its two siblings when ad-free is set, undoing the badges added in
     * onCreate.
     */
    public final void setRecordingTabView() {
        if (!ActivityUtils.isActivityValid(this) || tabLayout == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout tabViewLayout = (LinearLayout) inflater.inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
        RelativeLayout tabBackground = tabViewLayout.findViewById(AppIds.bg_op_pro);
        TextView tabTitle = tabViewLayout.findViewById(AppIds.txt_tab_title);

        tabBackground.setVisibility(View.GONE);
        tabTitle.setText(getString(AppStrings.obaudiopicker_action_Recording));

        if (tabLayout.getTabAt(recordingTabIndex) != null) {
            tabLayout.getTabAt(recordingTabIndex).setCustomView(null);
            tabLayout.getTabAt(recordingTabIndex).setCustomView(tabViewLayout);
        }
    }

    /**
     * Performs the same swap for the My Music tab at musicTabIndex, with the badge hidden.
     */
    public final void setMusicTabView() {
        if (!ActivityUtils.isActivityValid(this) || tabLayout == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout tabViewLayout = (LinearLayout) inflater.inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
        RelativeLayout tabBackground = tabViewLayout.findViewById(AppIds.bg_op_pro);
        TextView tabTitle = tabViewLayout.findViewById(AppIds.txt_tab_title);

        tabBackground.setVisibility(View.GONE);
        tabTitle.setText(getString(AppStrings.obaudiopicker_action_my_music));

        if (tabLayout.getTabAt(musicTabIndex) != null) {
            tabLayout.getTabAt(musicTabIndex).setCustomView(null);
            tabLayout.getTabAt(musicTabIndex).setCustomView(tabViewLayout);
        }
    }

    /**
     * Performs the same swap for the Text-to-Speech tab at textToSpeechTabIndex.
     */
    public final void setTextToSpeechTabView() {
        if (!ActivityUtils.isActivityValid(this) || tabLayout == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout tabViewLayout = (LinearLayout) inflater.inflate(AppLayouts.obaudiopicker_custom_editor_tab_layout, null);
        RelativeLayout tabBackground = tabViewLayout.findViewById(AppIds.bg_op_pro);
        TextView tabTitle = tabViewLayout.findViewById(AppIds.txt_tab_title);

        tabBackground.setVisibility(View.GONE);
        tabTitle.setText(getString(AppStrings.obaudiopicker_action_text_to_speech));

        if (tabLayout.getTabAt(textToSpeechTabIndex) != null) {
            tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(null);
            tabLayout.getTabAt(textToSpeechTabIndex).setCustomView(tabViewLayout);
        }
    }

    /**
     * Without ads the activity closes at once. With ads it shows the interstitial, and finishing
     * is left to onAdClosed or notLoadedYetGoAhead. If the activity is no longer valid, nothing
     * happens.
     */
    public void handleBackPress(){
        if (!shouldShowAds()) {
            finish();
        } else {
            if (ActivityUtils.isActivityValid(ObAudioPickerMainActivity.this)) {
                AdManager2.getInstance().
                        showInterstitialAd(
                                ObAudioPickerMainActivity.this,
                                ObAudioPickerMainActivity.this,
                                AdPlacement.AdPosition.INSIDE_EDITOR,
                                true
                        );
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Consumes every menu item. Only the home item closes the screen, and it does so without the
     * interstitial path of handleBackPress.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the shared ad manager in step with this activity's lifecycle.
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing app id closes the screen. finish only schedules the close, so the ad-free
        // handling below still runs in this call.
        String  appId = AppConfig3.getInstance().appId;
        if (appId == null || appId.isEmpty()) {
            finish();
        }

        try {
            // Ad-free may have changed while the screen was away, so the ad views are hidden and
            // badge-free tab views replace any badged ones.
            boolean adFree = AppConfig3.getInstance().adFree;
            if (adFree) {
                if (bannerAdView != null) bannerAdView.setVisibility(View.GONE);
                if (moreAppButton != null) moreAppButton.setVisibility(View.GONE);
                setMusicTabView();
                setRecordingTabView();
                setTextToSpeechTabView();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }
    }

    @Override
    public void onDestroy() {
        // Views and listeners are dropped before super.onDestroy so the finished activity holds no
        // references to them. The ad manager is destroyed after the super call.
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (moreAppAnimation != null) {
            moreAppAnimation.stop(true);
            moreAppAnimation = null;
        }
        if (moreAppButton != null) {
            moreAppButton.setOnClickListener(null);
            moreAppButton = null;
        }
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        if (tabAdapter != null) {
            tabAdapter = null;
        }
        if (hostFragmentLayout != null) {
            hostFragmentLayout = null;
        }
        if (bannerAdView != null) {
            bannerAdView = null;
        }
        if (toolbarTitle != null) {
            toolbarTitle = null;
        }

        super.onDestroy();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }
    }

    @Override
    public void onAdProgress(long progressMillis, long totalMillis) {
        // Not used, but required by interface
    }

    @Override
    public void showProgressDialog() {
        String msg = getString(AppStrings.obaudiopicker_loading_ad);
        try {
            if (ActivityUtils.isActivityValid(this)) {
                if (progressDialog == null) {
                    boolean isRoundedProgress = AppConfig3.getInstance().roundedProgress;

                    if(isRoundedProgress){
                        progressDialog = new ProgressDialog(this, AppStyles.ObAudiopicker_RoundedProgressDialog);
                    }
                    else {
                        // Fallback to default themed dialog
                        progressDialog = new ProgressDialog(this, AppStyles.ObAudiopicker_AppCompatAlertDialogStyle);
                    }

                    progressDialog.setMessage(msg);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else if (progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses without clearing the field, so the next showProgressDialog reuses the same
        // dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAdClosed() {
        finish();
    }

    /**
     * A load failure does not close the screen here; only onAdClosed and notLoadedYetGoAhead
     * finish it.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /**
     * Lets the back action complete when no interstitial is ready to show.
     */
    @Override
    public void notLoadedYetGoAhead() {
        finish();
    }

    /**
     * Pager adapter over fragments built up front. onCreate fills both lists before setAdapter,
     * and this class does not change them afterwards.
     */
    public static class TabAdapter extends FragmentPagerAdapter {
        /**
         * Parallel to titles: index i in each list describes the same page, so both must grow
         * together.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        public Fragment currentFragment;
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Records the page the pager currently shows in currentFragment before the base adapter
         * handles the switch.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (currentFragment != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void sendTrimResult(String path, int duration,  String name) {
        // Packs the trimmed file's path, duration and name under these keys and closes with code
        // 44444. onActivityResult forwards the same code from child activities.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TRIM_FILE_PATH", path);
        returnIntent.putExtra("TRIM_FILE_DURATION", duration);
        returnIntent.putExtra("TRIM_FILE_TITLE", name);
        setResult(44444, returnIntent);
        finish();
    }

}
