package com.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdsResponse;
import unnamed.ApiError;
import unnamed.AppConfig2;
import unnamed.AppInfo;
import unnamed.AppPrefs;
import unnamed.AutoScrollRunnable;
import unnamed.AutoSlider;
import unnamed.CardDatabase;
import unnamed.CardFragment;
import unnamed.CardObj;
import unnamed.GlideImageLoader;
import unnamed.GsonRequest;
import unnamed.InhouseAdAdapter;
import unnamed.NotificationPermissionListener;
import unnamed.RequestQueueHolder;
import unnamed.SampleCardResponse;
import unnamed.SampleImgListFragment;
import unnamed.SessionResponseSource;
import unnamed.StringUtils;

/**
 * The launcher: the home screen of the app. Its tabs hold the templates (SampleImgListFragment)
 * and my designs (CardFragment); above them the in-house apps show in a banner that moves on every
 * 5 s and in a row of cards. It opens
 * the tutorial and asks for the notification permission.
 */
public class NEWBusinessCardMainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "NEWBusinessCardMainActivity";
    public static final String APP_ADS_API = "getAppAds";
    /** The template catalog's first page: as many cards as the home lists. */
    public static final String SAMPLE_CARDS_BODY = "{\"page\":1,\"item_count\":100}";

    /** The in-house apps banner, moved on by its AutoSlider's AutoScrollRunnable. */
    public ViewPager viewPager;
    /**
     * Main-looper handler for the banner's delayed moves; onDestroy clears it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public int currentPosition;
    public AutoSlider slider;
    public ViewPager homePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_business_card_main);
        viewPager = findViewById(R.id.bannerViewPager);
        homePager = findViewById(R.id.homeViewPager);
        homePager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tabs take their titles from HomePagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(homePager);
        findViewById(R.id.btnTutorial).setOnClickListener(this);
        findViewById(R.id.btnCreateYourOwn).setOnClickListener(this);
        requestNotificationPermission();
        loadInhouseApps();
        loadTemplates();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnTutorial) {
            Intent intent = new Intent(this, BaseFragmentTutorialVideoActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 5);
            intent.putExtra("bundle", new Bundle());
            startActivity(intent);
        } else if (id == R.id.btnCreateYourOwn) {
            // a new portrait card on a background picked in the background screen
            Intent intent = new Intent(this, BackgroundActivityPortrait.class);
            intent.putExtra("orientation", 1);
            // 1080×1920 px, a 9:16 portrait canvas.
            intent.putExtra("sample_width", 1080f);
            intent.putExtra("sample_height", 1920f);
            intent.putExtra("selected_create_your_own", true);
            startActivity(intent);
        }
    }

    /** Asks for POST_NOTIFICATIONS where the system has it (API 33 and up). */
    public void requestNotificationPermission() {
        // API 33 is Android 13, where POST_NOTIFICATIONS became a runtime permission. Older
        // systems do not ask.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withContext(this).withPermissions("android.permission.POST_NOTIFICATIONS")
                    .withListener(new NotificationPermissionListener(this, this)).check();
        }
    }

    public void onNotificationPermissionGranted() {
        Log.i(TAG, "Notification permission granted");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the app's settings page (opened after a permanent refusal): the permission may
        // be on now
        if (requestCode == 123) {
            requestNotificationPermission();
        }
    }

    /** Fetches the in-house apps from the server; the banner shows once there are some. */
    public void loadInhouseApps() {
        // No session token is needed here. This asks for the first 10 apps.
        GsonRequest<AdsResponse> request = new GsonRequest<>(Request.Method.POST, AppConfig2.API_URL + APP_ADS_API,
                "{\"page\":1,\"item_count\":10}", AdsResponse.class, null, new Response.Listener<AdsResponse>() {
            @Override
            public void onResponse(AdsResponse response) {
                // The answer can arrive after the activity is closing; then nothing is shown. A
                // missing data or result is treated like no apps.
                if (!isFinishing() && response.getData() != null && response.getData().getResult() != null) {
                    showInhouseApps(response.getData().getResult());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the banner and the app list stay hidden.
                Log.e(TAG, "In-house apps not loaded: " + error);
            }
        });
        RequestQueueHolder.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Fetches the server's template catalog with the saved session token (a new session first when
     * there is none or the server no longer knows it; an expired one is renewed by the server's
     * answer) and stores its cards for the template list.
     */
    public void loadTemplates() {
        String token = AppPrefs.getInstance().getSessionToken();
        // No token yet: get one first. fetchSessionToken calls loadTemplates again once a token is
        // saved.
        if (token == null || token.isEmpty()) {
            fetchSessionToken();
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<SampleCardResponse> request = new GsonRequest<>(Request.Method.POST, AppConfig2.SAMPLE_CARDS_URL,
                SAMPLE_CARDS_BODY, SampleCardResponse.class, headers, new Response.Listener<SampleCardResponse>() {
            @Override
            public void onResponse(SampleCardResponse response) {
                if (!isFinishing() && response.getData() != null && response.getData().getResult() != null) {
                    showTemplates(response.getData().getResult());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only ApiError carries a code and a cause. Other Volley errors are just logged.
                ApiError apiError = error instanceof ApiError ? (ApiError) error : null;
                String renewed = apiError != null ? apiError.getErrCause() : null;
                // 400: the server no longer knows this token, so a new session is started.
                if (apiError != null && apiError.getCode() == 400) {
                    fetchSessionToken();
                } else if (apiError != null && apiError.getCode() == 401 && renewed != null && !renewed.isEmpty()) {
                    AppPrefs.getInstance().setSessionToken(renewed);
                    loadTemplates();
                } else {
                    Log.e(TAG, "Templates not loaded: " + error);
                }
            }
        });
        // The answer depends on the token sent, so Volley must not serve it from its cache.
        request.setShouldCache(false);
        RequestQueueHolder.getInstance(this).getRequestQueue().add(request);
    }

    /** Asks the server for a new session token and, once one is saved, loads the templates. */
    public void fetchSessionToken() {
        GsonRequest<SessionResponseSource> request = new GsonRequest<>(Request.Method.POST, AppConfig2.SESSION_TOKEN_URL,
                "{}", SessionResponseSource.class, null, new Response.Listener<SessionResponseSource>() {
            @Override
            public void onResponse(SessionResponseSource response) {
                String token = response.getResponse() != null ? response.getResponse().getSessionToken() : null;
                // A blank token is dropped here. Calling loadTemplates with it would only come
                // back to fetchSessionToken.
                if (!isFinishing() && token != null && !token.isEmpty()) {
                    // Runs before loadTemplates, which reads the token from AppPrefs. Without a
                    // saved token it would start another session.
                    StringUtils.forwardSessionToken(response, AppPrefs.getInstance());
                    loadTemplates();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "No session for the templates: " + error);
            }
        });
        request.setShouldCache(false);
        RequestQueueHolder.getInstance(this).getRequestQueue().add(request);
    }

    /** Stores the server's cards and shows them in the template list when it is the page in view. */
    public void showTemplates(ArrayList<CardObj> cards) {
        // The cards are stored before the list is refreshed, so the list finds the new ones.
        new CardDatabase(this).saveCards(cards);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only the template page in view is told again that it is visible. With
            // BEHAVIOR_SET_USER_VISIBLE_HINT, the hint is true only for the current page.
            if (fragment instanceof SampleImgListFragment && fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    public void showInhouseApps(ArrayList<AppInfo> apps) {
        // With no apps there is no slider, no list and no scroll post.
        if (apps.isEmpty()) {
            return;
        }
        slider = new AutoSlider(this, viewPager, apps);
        viewPager.setVisibility(View.VISIBLE);
        RecyclerView appList = findViewById(R.id.listInhouseApps);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appList.setAdapter(new InhouseAdAdapter(this, apps, new GlideImageLoader(getApplicationContext())));
        appList.setVisibility(View.VISIBLE);
        // The slider gets the activity's handler, the one that onDestroy clears.
        slider.handler = handler;
        // The first move of the banner comes 2.5 s after the apps arrive.
        handler.postDelayed(new AutoScrollRunnable(slider), 2500L);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post, including the banner's scroll, before the activity goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The home's two pages: the templates and my designs. */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fragmentManager) {
            // getItem runs only when the manager has no fragment for a page, so restored pages are
            // reused. This behavior keeps the setUserVisibleHint calls that showTemplates relies
            // on.
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the templates; any other position is my designs. getCount keeps
            // positions to 0 and 1.
            return position == 0 ? new SampleImgListFragment() : new CardFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.home_tab_templates : R.string.home_tab_my_designs);
        }
    }
}
