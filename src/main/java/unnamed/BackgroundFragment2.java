/*
 * Lets the user pick a card background, either from server catalogs shown as tabs or from their
 * own or stock videos, and passes the choice on to the editor or back to the calling screen. After
 * the views are created, loadCategories posts a catalog request with the stored session token, and
 * when no token is stored it first calls requestSession, which calls loadCategories again. New
 * non-featured catalogs are merged into the catalogs list, and populateTabs then rebuilds the
 * pager: a "Pick Your Own" tab first, then one list tab per catalog. A picked video runs through
 * onVideoSelected, which may pass it through the trimmer and crop screens by way of
 * onActivityResult, and then reaches openEditor. Rewarded ads set rewardEarned, and
 * onUnlockAdFinished then unlocks the item in the tab that TabPagerAdapter records as current.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.karumi.dexter.R;
import com.talrono.stockvideo.ui.activity.ObStockVidListLandscapeActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidListPortraitActivity;
import com.ui.BusinessCardApplication;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditorActivity;
import com.ui.activity.LandScapEditorActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.ui.videotrim.features.trim.VideoTrimmerActivity;
import com.ui.view.MyViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the background catalogs in tabs and handles the picked background videos.
 */
public class BackgroundFragment2 extends BaseFragment implements View.OnClickListener, ItemClickListener, AdPlacement.AdListener, ActionHost.ActionListener, AdController {
    /**
     * Read once from the AppConfig singleton when the class loads. The search button starts the
     * stock video list from the host activity with this code, so that result goes to the activity
     * and not to this fragment's onActivityResult.
     */
    public static final int stockVideoRequestCode = AppConfig.getInstance().requestCode;
    /**
     * Request code for the crop screen. Its OK result carries the cropped file under
     * "crop_screen", and onActivityResult passes that file to openEditor.
     */
    private final int RC_CROP_VIDEO = 200;
    /**
     * Request code for the trimmer, which onVideoSelected starts for videos of 60000 ms or more.
     * Its result goes either to the editor or on to the crop screen.
     */
    private final int RC_GET_BG_VIDEO = 777;
    /**
     * Catalogs shown as tabs. Catalog i becomes tab i + 1 because tab 0 is always "Pick Your Own".
     * The shown code only adds to this list and never removes from it.
     */
    public ArrayList<Catalog> catalogs = new ArrayList<>();
    /**
     * Taken from the "orientation" argument. 1 enables the banner ad and the portrait stock list,
     * and the value is passed to every catalog tab.
     */
    public int orientation = 1;
    public Activity activity;
    /**
     * Parsed from a string resource in onAttach and sent as the sub-category of every catalog
     * request.
     */
    public int subCategoryId = 0;
    public MyViewPager viewPager;
    public TextView progressIndicator;
    public TabLayout tabLayout;
    public ImageView cancelButton;
    public ImageView searchButton;
    public RelativeLayout errorLayout;
    public ProgressBar errorProgressBar;
    /**
     * Card sheet size from the arguments. It is forwarded to every tab and to the trimmer.
     */
    public float sampleHeight = 0.0f;
    public float sampleWidth = 0.0f;
    /**
     * When true and both image ratios are positive, openEditor saves a new design and opens an
     * editor instead of returning the background to the caller.
     */
    public boolean selectedCreateYourOwn = false;
    public boolean isBackgroundVideo = false;
    /**
     * Set by onUserEarnedReward. onUnlockAdFinished unlocks an item only while this is true and
     * clears it first.
     */
    public boolean rewardEarned = false;
    public BusinessCardDao userHelper;
    public ImageView moreAppButton;
    private YoYo.YoYoString moreAppAnimation;
    public FrameLayout bannerAdView;
    /**
     * Target aspect of the background. 0 means no target was given, in which case onVideoSelected
     * takes the size of the picked video.
     */
    public float imageRatioWidth = 0.0f;
    public float imageRatioHeight = 0.0f;
    /**
     * Last path passed to onVideoSelected. It is cleared once the path has been handed to the
     * trimmer.
     */
    public String videoPath = "";
    public boolean hasPendingVideo = false;
    public String backgroundPath = "";
    /**
     * Output file for the crop screen, built in onCreate from the crop folder, a unique name and
     * ".mp4".
     */
    public String cropOutputPath = "";
    public String cropVideoName = "";
    public TabPagerAdapter pagerAdapter;
    /**
     * Catalog ids read from CatalogStore on each populateTabs call. A catalog whose id is listed
     * here gets is_free true even when the server marks it not free.
     */
    public ArrayList<Integer> freeCatalogIds = new ArrayList<>();
    public AppStorage fileHelper;
    public CatalogStore catalogStore;
    public OverlayController designStore;
    public boolean isFromMyDesign = false;
    /**
     * Limits the handling of a 400 catalog error to one session refresh. It is reset by a
     * successful catalog response and by a tap on the error view.
     */
    private boolean tokenRetried = false;
    public ProgressDialog progressDialog;
    /**
     * Duration of the picked video in milliseconds. At 60000 or more the video goes to the
     * trimmer; below that it goes straight to openEditor.
     */
    public long videoDurationMs = 0;
    public VideoInfo videoMetadata = null;

    /**
     * Called from error and empty-response paths. When no catalog has loaded yet, it still builds
     * the pager so the "Pick Your Own" tab appears. When catalogs exist, the current tabs stay as
     * they are.
     */
    public static void showFallbackIfEmpty(BackgroundFragment2 backgroundFragment) {
        if (backgroundFragment.catalogs.size() == 0) {
            backgroundFragment.populateTabs();
        }
    }

    /**
     * Builds the helpers here because onCreate, onViewCreated and openEditor all use them. The
     * pager adapter uses the child fragment manager, so the tab fragments belong to this fragment
     * and not to the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = this.baseActivity;
        this.userHelper = new BusinessCardDao(activity);
        this.designStore = new OverlayController(activity);
        // Integer.parseInt throws NumberFormatException if the resource text is not a whole
        // number.
        this.subCategoryId = Integer.parseInt(getString(com.digitalvideobusinesscardmaker.R.string.bg_sub_cat_id));
        this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.fileHelper = new AppStorage(activity);
        // Computed once per fragment instance, so every crop started from this instance writes to
        // the same output path.
        this.cropVideoName = FileUtils2.generateUniqueFileName("crop_video");
        this.cropOutputPath = FileUtils2.getAppDirectory(BusinessCardApplication.bgVideoCropFolder, activity) + File.separator + cropVideoName + ".mp4";

        if (activity != null) {
            ColorPalette colorPalette = new ColorPalette();
            ArrayList colorList = new ArrayList();
            colorList.add(new ColorDrawable(Color.parseColor(("#80D1D5E2"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80DAA0BC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80BBC8DC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80DCEDEC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80ECC8D4"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80CEFEBC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F1D8EC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80746880"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80CCB3BF"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F4BA72"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F5CFD1"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80DAE0E1"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80BBC8DC"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80ECD0CA"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80AAAB8E"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F3C1DA"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#807FCAD6"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80AD777A"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80A686B7"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80B2C2CE"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F3CFF3"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80ACC6B1"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80F5FB9F"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80D7D8E1"))));
            colorList.add(new ColorDrawable(Color.parseColor(("#80BFD3D5"))));
        }

        // populateTabs reads catalog ids from this store and uses an empty list when it is null.
        this.catalogStore = new CatalogStore(activity);

        // Get extra data
        Bundle extras = getArguments();
        // Without arguments every field keeps its default: orientation 1, all sizes 0, and all
        // flags false.
        if (extras != null) {
            orientation = extras.getInt("orientation");
            sampleHeight = extras.getFloat("sample_height");
            sampleWidth = extras.getFloat("sample_width");

            selectedCreateYourOwn = extras.getBoolean("selected_create_your_own");
            isBackgroundVideo = extras.getBoolean("bg_video");
            // The default of false keeps the flag off for callers that do not send it.
            isFromMyDesign = extras.getBoolean("is_come_from_my_design", false);

            // If "CreateYourOwn" is selected, use the sample size
            if (selectedCreateYourOwn) {
                imageRatioWidth = sampleWidth;
                imageRatioHeight = sampleHeight;
            } else {
                // Otherwise, fetch values from the extras bundle
                imageRatioWidth = extras.getFloat("image_ratio_width");
                imageRatioHeight = extras.getFloat("image_ratio_height");
            }

            sampleHeight = extras.getFloat("sample_height");
            sampleWidth = extras.getFloat("sample_width");
            selectedCreateYourOwn = extras.getBoolean("selected_create_your_own");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreateView has already run at this point, so the views it looked up can be given
        // listeners here.
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment as the AppConfig listener, but only while the host activity is
        // valid.
        if (ActivityUtils.isActivityValid(activity)) {
            AppConfig.getInstance().listener = this;
        }

        // Ads are set up only for users who have not purchased. The banner loads only in
        // orientation 1, and registering the listener routes the interstitial and reward callbacks
        // to this fragment.
        if (!AppPrefs.getInstance().isPurchased()) {
            // Show Ad
            if (orientation == 1 && this.bannerAdView != null) {
                AdManager2.getInstance().loadBannerAd(this.bannerAdView, activity, false, AdManager2.AdAlignment.TOP, null);
            }

            if (AdManager2.getInstance() != null) {
                AdManager2.getInstance().setAdPosition(AdPlacement.AdPosition.INSIDE_EDITOR);
            }

            if (AdManager2.getInstance() != null) {
                AdManager2.getInstance().setListener(this);
            }
        }

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);

        // The progress indicator is shown only when no catalog is held yet. If catalogs survive
        // from an earlier view, the reload happens quietly.
        if (catalogs.size() > 0) {
            this.loadCategories(false);
        } else {
            this.loadCategories(true);
        }

        // The pulse is stopped and released again in onDestroyView.
        try {
            // YoYo.INFINITE makes the pulse on the more-apps button loop for as long as the
            // view exists. Animation failures are printed and otherwise ignored.
            moreAppAnimation = YoYo.with(Techniques.Pulse)
                    .duration(700L)
                    .repeat(YoYo.INFINITE)
                    .playOn(moreAppButton);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (catalogs.size() > 0) {
            this.loadCategories(false);
        } else {
            this.loadCategories(true);
        }
    }

    @Override
    public void onResume() {
        // The ad manager is resumed before super.onResume.
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }

        // For purchasers, the banner and the more-apps button are hidden, and the search button is
        // aligned to the parent end to take the freed space.
        if (AppPrefs.getInstance().isPurchased()) {
            if (this.bannerAdView != null) {
                this.bannerAdView.setVisibility(View.GONE);
            }

            this.moreAppButton.setVisibility(View.GONE);

            if (this.searchButton != null) {
                // The cast requires the search button to sit directly in a RelativeLayout;
                // otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                searchButton.setLayoutParams(params);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // The ad manager is paused before super.onPause, the reverse of the order in onResume.
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().pause();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and keeps references to the views that the listeners, loaders and
        // pager code need later.
        final View contentView = inflater.inflate(com.digitalvideobusinesscardmaker.R.layout.background_fragment_main_new, container, false);

        this.viewPager = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.viewpager);
        this.progressIndicator = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.txtProgressIndicator);
        this.cancelButton = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.btnCancel);
        this.searchButton = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.btn_search);
        this.tabLayout = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.tabLayout);
        this.errorLayout = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.errorView);

        RelativeLayout emptyView = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.emptyView);
        this.errorProgressBar = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.errorProgressBar);
        TextView labelError = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.labelError);
        // String.format places the app name into the error template.
        labelError.setText(String.format(this.getString(com.digitalvideobusinesscardmaker.R.string.err_error_list), this.getString(R.string.app_name)));
        this.moreAppButton = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.btnMoreApp);
        this.bannerAdView = contentView.findViewById(com.digitalvideobusinesscardmaker.R.id.bannerAdView);

        // Keeps three pages on each side of the current tab alive, so neighbouring catalog tabs
        // are not rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);
        return contentView;
    }

    /**
     * Posts "{}" to the session URL without an auth header. A non-empty token is stored through
     * StringUtils.forwardSessionToken, and nextCode 1 then reloads the catalogs with no progress
     * indicator. Any other code only stores the token. An empty token or a network error leads to
     * the fallback tabs when no catalog is loaded.
     */
    public final void requestSession(final int nextCode) {
        String url = AppConfig2.SESSION_TOKEN_URL;
        GsonRequest<SessionResponseSource> mJsonRequest = new GsonRequest<>(
                Request.Method.POST, url, "{}", SessionResponseSource.class, null,
                (Response.Listener<SessionResponseSource>) response -> {
                    String token = response.getSessionToken();

                    // The response can arrive after the fragment has been removed, so nothing is
                    // touched unless it is still added.
                    if (isAdded()) {
                        if (token != null && token.length() > 0) {
                            StringUtils.forwardSessionToken(response, AppPrefs.getInstance());
                            if (nextCode == 1) {
                                loadCategories(false);
                            }
                        } else {
                            showFallbackIfEmpty(BackgroundFragment2.this);
                        }
                    }
                },
                error -> {
                    String errMsg = error.getMessage();
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        AppLog.getErrorMessage(error, activity);
                        showFallbackIfEmpty(BackgroundFragment2.this);
                    }
                }
        );

        // The request is queued only while the activity is valid and the fragment added; otherwise
        // the call does nothing.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // Caching is off, so every session request reaches the server. The retry policy allows
            // one retry with a backoff multiplier of 1.0.
            mJsonRequest.setShouldCache(false);
            mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig2.TIMEOUT, 1, 1.0f));
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(mJsonRequest);
        }
    }

    /**
     * Needs a stored session token. Without one it calls requestSession(1) and returns, and that
     * path reloads with showProgress false. For example, on a first start with no token,
     * requestSession stores the token, then loadCategories(false) posts with "Bearer <token>".
     * showProgress is unboxed, so it must not be null.
     */
    public final void loadCategories(final Boolean showProgress) {
        String category_url = AppConfig2.CATALOG_URL;
        CatalogRequest catalogRequest = new CatalogRequest();
        catalogRequest.setSubCategoryId(subCategoryId);

        String api_key = AppPrefs.getInstance().getSessionToken();

        if (api_key == null || api_key.length() == 0) {
            requestSession(1);
            return;
        }

        // The body is the Gson form of a CatalogRequest that holds only the sub-category id.
        String rsp = new Gson().toJson(catalogRequest, CatalogRequest.class);
        if (showProgress && this.progressIndicator != null) {
            this.progressIndicator.setVisibility(View.VISIBLE);
        }

        HashMap<String, String> headerbody = new HashMap<>();
        String token = "Bearer " + api_key;
        headerbody.put("Authorization", token);

        GsonRequest<CatalogResponse> mJsonRequest = new GsonRequest<>(
                Request.Method.POST,
                category_url,
                rsp,
                CatalogResponse.class,
                headerbody,
                response -> {
                    // A success clears tokenRetried, so a later 400 can refresh the session again.
                    CatalogResponse catalogResponse = response;
                    tokenRetried = false;
                    hideProgressBar();

                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        // Only catalogs with isFeatured equal to 0 are kept. A null or empty
                        // catalog list leaves this list empty.
                        ArrayList<Catalog> freeCatalogs = new ArrayList<>();

                        if (catalogResponse.getResponse() != null && catalogResponse.getResponse().getCatalogList() != null && catalogResponse.getResponse().getCatalogList().size() != 0) {
                            catalogResponse.getResponse().getCatalogList();
                            freeCatalogs.clear();
                            for (Catalog catalog : catalogResponse.getResponse().getCatalogList()) {
                                if (catalog.getIsFeatured() == 0) {
                                    freeCatalogs.add(catalog);
                                }
                            }
                        }

                        // A catalog from the server is added only if no online catalog with the
                        // same id is already held; offline entries do not count. For example, with
                        // online 5 and offline 7 held and 5, 7, 9 received, catalogs 7 and 9 are
                        // added and the tabs are rebuilt once.
                        if (freeCatalogs.size() > 0) {
                            // Checking current catalog available within store
                            ArrayList<Catalog> catList = new ArrayList<>();
                            ArrayList<Catalog> updatedCatList = new ArrayList<>();
                            catList.addAll(catalogs);

                            catalogs.size();
                            for (Catalog catalog : freeCatalogs) {
                                boolean isPresent = false;
                                int catalogId = catalog.getCatalogId();
                                for (Catalog existing : catList) {
                                    if (existing != null && !existing.isOffline() && existing.getCatalogId() == catalogId) {
                                        isPresent = true;
                                    }
                                }

                                "Catalog_id: ".concat(String.valueOf(catalog.getCatalogId()));
                                if (!isPresent) {
                                    catalogs.add(catalog);
                                    updatedCatList.add(catalog);
                                }
                            }

                            // The pager is rebuilt only when something was added, so a response
                            // that repeats known catalogs leaves the tabs and the selected page
                            // alone.
                            if (updatedCatList.size() > 0) {
                                populateTabs();
                            }
                            showFallbackIfEmpty(BackgroundFragment2.this);
                            if (catalogs.size() == 0) {
                                populateTabs();
                            }
                        } else {
                            // A response with no usable catalogs keeps the tabs already shown and
                            // builds "Pick Your Own" only when nothing is loaded.
                            if (catalogs.size() == 0) {
                                if (catalogs.size() == 0) {
                                    populateTabs();
                                }
                            }
                        }
                    }
                },
                error -> {
                    String errMsg = error.getMessage();
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        // An ApiError carries an HTTP status and an optional cause string.
                        if (error instanceof ApiError) {
                            ApiError apiError = (ApiError) error;
                            int statusCode = apiError.getCode();

                            // Decides whether the fallback tabs are considered. Every status
                            // except a 401 with a cause keeps it true. For example, on a second
                            // 400 in the same load, tokenRetried is already true, so only the
                            // fallback runs.
                            boolean isErrorHandled = true;

                            String statusString = "Status Code: ".concat(String.valueOf(statusCode));

                            // A 400 gets a fresh session once per load, which reloads the catalogs.
                            // A 401 that carries a cause stores that cause as the new session token
                            // and retries with the same showProgress value. That retry does not
                            // show the fallback tabs, it is left to fill the list.
                            switch (statusCode) {
                                case 400:
                                    if (!tokenRetried) {
                                        tokenRetried = true;
                                        requestSession(1);
                                    }
                                    isErrorHandled = true;
                                    break;
                                case 401:
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        AppPrefs prefs = AppPrefs.getInstance();
                                        prefs.editor.putString("session_token", errCause);
                                        prefs.editor.commit();
                                        loadCategories(showProgress);
                                        isErrorHandled = false;
                                    }
                                    break;
                                default:
                            }

                            // A 400 still reaches this fallback after it has requested a new
                            // session, so "Pick Your Own" appears while the retry runs.
                            if (isErrorHandled) {
                                apiError.getMessage();
                                showFallbackIfEmpty(BackgroundFragment2.this);
                            }
                        } else {
                            // Errors that are not ApiError, such as timeouts, are logged and then
                            // treated like an unhandled failure.
                            AppLog.getErrorMessage(error, activity);
                            showFallbackIfEmpty(BackgroundFragment2.this);
                        }
                    }
                    // Runs on every error path, including the path where a 401 has just started a
                    // new load.
                    hideProgressBar();
                });

        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // The request URL and JSON body are also attached to the request's extraParams.
            mJsonRequest.extraParams.put("api_name", category_url);
            mJsonRequest.extraParams.put("request_json", rsp);
            // Caching is on, but the entry is soft-invalidated first with fullExpire false. Volley
            // can then deliver the stale cached catalogs and afterwards the network reply, so the
            // success handler may run twice. The id check in the merge keeps the second run from
            // adding duplicates.
            mJsonRequest.setShouldCache(true);
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(mJsonRequest.getCacheKey(), false);
            mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig2.TIMEOUT, 1, 1.0f));
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(mJsonRequest);
        }
    }

    /**
     * Calls openPreview on the current tab when it is a catalog list. When "Pick Your Own" is
     * current, or no page has been set yet, nothing happens.
     */
    public final void refreshCurrentFragment() {
        if (pagerAdapter != null) {
            if (pagerAdapter.currentFragment != null) {
                if (pagerAdapter.currentFragment instanceof BackgroundListFragment) {
                    BackgroundListFragment backgroundFragment = (BackgroundListFragment) pagerAdapter.currentFragment;
                    backgroundFragment.openPreview();
                }
            }
        }
    }

    /**
     * Has two modes. With create-your-own and positive ratios, it saves a new design that uses the
     * URL as its background image and opens an editor. Otherwise it returns the URL to the caller
     * as a result. In both modes the host activity finishes. A wider-than-tall size gives 0;
     * anything else gives 1. For example, 1920x1080 gives 840 > 0, so 0; 1080x1080 gives 0, which
     * is not > 0, so 1.
     */
    public final void openEditor(String selectedBackgroundUrl) {
        int isPortrait = 0;
        if (imageRatioHeight > 0.0f && imageRatioWidth > 0.0f && this.selectedCreateYourOwn) {
            // Create new card data with the selected background.
            TemplateModel cardData = new TemplateModel();
            cardData.setWidth(imageRatioWidth);
            cardData.setHeight(imageRatioHeight);
            cardData.setShowLastEditDialog(true);
            cardData.setIsOffline(1);
            cardData.setIsFree(1);

            BackgroundJson backgroundJson = new BackgroundJson();
            backgroundJson.setBackgroundColor("");
            backgroundJson.setBackgroundImage(selectedBackgroundUrl);
            cardData.setBackgroundJson(backgroundJson);

            // empty frame
            cardData.setFrameJson(new FrameJson());

            // sticker and text will be empty
            cardData.setTextJson(new ArrayList());
            cardData.setImageStickerJson(new ArrayList());
            cardData.setStickerJson(new ArrayList());

            // Save the design and get its id.
            if (userHelper == null || designStore == null) {
                // Without the DAO or the design store there is nowhere to save, so nothing opens
                // and the activity stays.
                return;
            }

            // save's result is parsed as an int, and -1 means the design was not stored, so
            // the editor is not opened. A non-numeric result throws NumberFormatException.
            final int insertUser = Integer.parseInt(designStore.save(new Gson().toJson(cardData)));
            if (insertUser != -1) {
                if ((cardData.getWidth() - cardData.getHeight()) > 0) {
                    isPortrait = 0;
                } else {
                    isPortrait = 1;
                }

                if (ActivityUtils.isActivityValid(baseActivity)) {
                    // When isPortrait equals AppConfig2.ORIENTATION_PORTRAIT, EditorActivity
                    // opens; otherwise LandScapEditorActivity opens with the same extras.
                    if (isPortrait == AppConfig2.ORIENTATION_PORTRAIT) {
                        Intent intent = new Intent(baseActivity, EditorActivity.class);
                        Bundle bundle = StringUtils.newBundleWithTwoInts(
                                "orientation",
                                isPortrait,
                                "re_edit_id",
                                insertUser);

                        // Both editors receive the same data: the orientation and new design id in
                        // a nested bundle, the card model as "json_obj", and the ratios as
                        // top-level extras.
                        bundle.putBoolean("selected_create_your_own", true);
                        bundle.putSerializable("json_obj", cardData);
                        bundle.putBoolean("is_come_from_my_design", isFromMyDesign);
                        intent.putExtra("image_ratio_width", cardData.getWidth());
                        intent.putExtra("image_ratio_height", cardData.getHeight());
                        intent.putExtra("bundle", bundle);

                        startActivity(intent);
                        // Result code 3112 is set on the host before it finishes, so the screen
                        // that opened the host receives it.
                        activity.setResult(3112);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(baseActivity, LandScapEditorActivity.class);
                        Bundle bundle = StringUtils.newBundleWithTwoInts(
                                "orientation",
                                isPortrait,
                                "re_edit_id",
                                insertUser);

                        bundle.putBoolean("selected_create_your_own", true);
                        bundle.putSerializable("json_obj", cardData);
                        bundle.putBoolean("is_come_from_my_design", isFromMyDesign);
                        intent.putExtra("image_ratio_width", cardData.getWidth());
                        intent.putExtra("image_ratio_height", cardData.getHeight());
                        intent.putExtra("bundle", bundle);

                        startActivity(intent);
                        activity.setResult(3112);
                        activity.finish();
                    }
                }
            }
        } else {
            // If the activity is not valid, isPortrait stays 0 and the landscape branch is taken.
            if (ActivityUtils.isActivityValid(activity)) {
                if ((imageRatioWidth - imageRatioHeight) > 0) {
                    isPortrait = 0;
                } else {
                    isPortrait = 1;
                }
            }

            if (isPortrait == 1) {
                // The intent only carries the result extras "img_path" and "orientation".
                // setResult does not start the activity named in it.
                Intent bgIntent = new Intent(activity, BackgroundActivityPortrait.class);
                bgIntent.putExtra("img_path", selectedBackgroundUrl);
                bgIntent.putExtra("orientation", isPortrait);
                activity.setResult(Activity.RESULT_OK, bgIntent);
                activity.finish();
            } else {
                Intent bgIntent = new Intent(activity, BackgroundActivityLandscape.class);
                bgIntent.putExtra("img_path", selectedBackgroundUrl);
                bgIntent.putExtra("orientation", isPortrait);
                activity.setResult(Activity.RESULT_OK, bgIntent);
                activity.finish();
            }
        }
    }

    /**
     * Rebuilds every tab from scratch. If the adapter, pager, tab layout or list is null, nothing
     * happens. Errors are printed, so a failure part way through leaves the tabs built so far. It
     * reads catalogStore ids, sampleWidth/Height, imageRatioWidth/Height and selectedCreateYourOwn
     * at call time.
     */
    public final void populateTabs() {
        try {
            if (pagerAdapter != null) {
                if (viewPager != null) {
                    if (tabLayout != null) {
                        if (catalogs != null) {
                            pagerAdapter.resetTabs();

                            freeCatalogIds.clear();
                            // The store ids are copied into a new list, and an empty list is used
                            // when no store exists.
                            freeCatalogIds.addAll(catalogStore != null ? new ArrayList(catalogStore.getCatalogIds()) : new ArrayList());

                            Fragment fragment;
                            boolean isFree;
                            Boolean isFreeCatalog;
                            Catalog catalog;

                            Bundle bundle = new Bundle();
                            // Tab 0 always exists, so even with no catalogs the user can pick
                            // their own video.
                            fragment = new BackgroundVideoFragment();// Add Pick Your Own in Position at 0 .
                            bundle.putFloat("sample_width", sampleWidth);
                            bundle.putFloat("sample_height", sampleHeight);
                            bundle.putFloat("image_ratio_width", imageRatioWidth);
                            bundle.putFloat("image_ratio_height", imageRatioHeight);
                            bundle.putBoolean("selected_create_your_own", selectedCreateYourOwn);

                            fragment.setArguments(bundle);
                            pagerAdapter.fragments.add(fragment);
                            pagerAdapter.tabTitles.add("Pick Your Own");

                            for (int i = 0; i < catalogs.size(); ++i) {
                                fragment = new BackgroundListFragment();
                                catalog = catalogs.get(i);
                                int id = catalog.getCatalogId();
                                isFree = catalogs.get(i).getIsFree() == 1;

                                isFreeCatalog = isFree;
                                bundle = new Bundle();
                                bundle.putInt("catalog_id", id);
                                bundle.putInt("orientation", orientation);

                                // A tab is free if the server marks it free, if the user has
                                // purchased, or if its id is in the store. For example, with id
                                // 12, getIsFree 0, no purchase and store ids [12], the tab is
                                // free.
                                bundle.putBoolean("is_free", isFreeCatalog || (AppPrefs.getInstance().isPurchased() || (freeCatalogIds != null && freeCatalogIds.size() > 0 && freeCatalogIds.contains(id))));
                                bundle.putBoolean("selected_create_your_own", selectedCreateYourOwn);
                                bundle.putFloat("sample_width", sampleWidth); // Sample width of card sheet
                                bundle.putFloat("sample_height", sampleHeight); // Sample height of card sheet

                                bundle.putFloat("image_ratio_width", imageRatioWidth);
                                bundle.putFloat("image_ratio_height", imageRatioHeight);

                                fragment.setArguments(bundle);
                                pagerAdapter.fragments.add(fragment);
                                pagerAdapter.tabTitles.add(catalogs.get(i).getName());
                            }

                            // Setting the adapter and then linking the tab layout builds one tab
                            // per adapter entry, using the titles from getPageTitle.
                            this.viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);

                            // Select the tab at position 1, the first one after "Pick Your Own".
                            if (this.viewPager != null) {
                                // Posted so it runs after the pager has laid out its pages. With
                                // only "Pick Your Own" there is no second child, and the pager
                                // stays on tab 0.
                                this.viewPager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tabLayout != null && viewPager != null) {
                                            if (tabLayout.getTabCount() <= 0) {
                                                return;// Returning without call setCurrentItem(1) function
                                            }
                                            if (viewPager.getChildAt(1) != null) {
                                                viewPager.setCurrentItem(1);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void openMoreApps() {
        // Opens the more-apps screen only while the activity is valid and this fragment is added.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            AdManager2.getInstance().showMoreApps(baseActivity);
        }
    }

    @Override
    public void openSignupScreen() {
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // Starts BaseFragmentActivity with the EXTRA_FRAGMENT_SIGNUP extra set to 4, and only
            // while the activity is valid and the fragment added.
            Intent signupIntent = new Intent(activity, BaseFragmentActivity.class);
            signupIntent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
            startActivity(signupIntent);
        }
    }

    @Override
    public void onAdLoadFailed(LoadAdError loadAdError) {
        // Only converts the error to text; the fragment's UI does not change.
        if (loadAdError != null && loadAdError.toString() != null && loadAdError.toString().length() > 0) {
            loadAdError.toString();
        }
    }

    /**
     * Creates the non-cancelable spinner dialog on the first call and reuses it later. Later calls
     * show it again if it was hidden, or only refresh the message if it is showing.
     */
    @Override
    public void showProgressDialog() {
        String message = getString(com.digitalvideobusinesscardmaker.R.string.loading_ad);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, com.digitalvideobusinesscardmaker.R.style.RoundedProgressDialog);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    /**
     * The inline indicator is always hidden. The dialog is dismissed only while the activity is
     * valid and the fragment added, because dismissing needs an attached window.
     */
    public void hideProgressBar() {
        if (this.progressIndicator != null) {
            this.progressIndicator.setVisibility(View.GONE);
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (this.progressDialog != null) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        // Hides both the inline indicator and the ad dialog through hideProgressBar.
        hideProgressBar();
    }

    @Override
    public void onUnlockAdFinished() {
        // Unlock the rewarded item in the current list fragment and refresh it.
        if (rewardEarned) { // Reward is earned for current video item
            rewardEarned = false;
            if (pagerAdapter != null) {
                if (pagerAdapter.currentFragment != null) {
                    if (pagerAdapter.currentFragment instanceof BackgroundListFragment) {
                        BackgroundListFragment fragment = (BackgroundListFragment) pagerAdapter.currentFragment;
                        // The id is stored as a free item in the prefs, so it stays unlocked after
                        // this list is rebuilt.
                        AppPrefs.getInstance().addFreeItem(fragment.videoId);

                        // refresh UI
                        if (fragment.adapter != null) {
                            // Ids are compared as text, so an image with id 42 matches videoId
                            // "42". Only the first match is marked free.
                            for (int i = 0; i < fragment.images.size(); i++) {
                                BackgroundImage videoItem = fragment.images.get(i);
                                if (String.valueOf(videoItem.getImgId()).equals(fragment.videoId)) {
                                    videoItem.setIsFree(1);
                                    break;
                                }
                            }

                            fragment.adapter.notifyDataSetChanged();
                        }
                        // Called even when the adapter is null, so the preview still opens after
                        // the unlock.
                        fragment.openPreview();
                    }
                }
            }
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        // When no ad is ready, the preview opens at once without an ad.
        refreshCurrentFragment();
    }

    /**
     * The path must not be null, because isEmpty is called on it. For an empty or missing file,
     * videoDurationMs keeps its earlier value. Otherwise the duration and, when needed, the size
     * are read from the file's metadata. The duration then routes the video: the trimmer at 60000
     * ms or more, the editor below that.
     */
    @Override
    public void onVideoSelected(String path) {
        videoPath = path;
        if (ActivityUtils.isActivityValid(activity) && !path.isEmpty()) {
            if (FileUtils2.fileExists(path)) {
                AudioSource audioSource = new AudioSource(path);

                DurationReader durationReader = new DurationReader(new AndroidFileReader(activity));

                // Read errors are printed and otherwise ignored; the duration fallback below
                // covers them.
                try {
                    durationReader.read(audioSource);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The video's own size is used only when neither ratio came from the arguments, so
                // it never overrides a target ratio.
                if (durationReader.getMetadata() != null && imageRatioWidth == 0.0f && imageRatioHeight == 0.0f) {
                    this.videoMetadata = (VideoInfo) durationReader.getMetadata();
                    if (this.videoMetadata != null) {
                        Size videoSize = this.videoMetadata.getSize();
                        if (videoMetadata != null) {
                            imageRatioWidth = videoSize.width();
                            imageRatioHeight = videoSize.height();
                        }
                    }
                }

                // getDuration is divided by 1000 to give milliseconds. For example, 45000000 /
                // 1000 = 45000 ms, which is under 60000, so the video goes straight to the editor.
                videoDurationMs = (long) (durationReader.getDuration() / 1000f);
                if (videoDurationMs == 0) {
                    // The second source reads the duration from the file URI. When it also returns
                    // 0, a message is recorded in Crashlytics, and because 0 is under 60000 the
                    // video still goes to the editor.
                    videoDurationMs = FileUtils2.getUriDuration(activity, Uri.parse(FileUtils2.addFilePrefix(path)));
                    if (videoDurationMs == 0) {
                        String message = ActivityUtils.buildCrashLog("NEWEditorFragment", "getVideoDuration()",
                                "MediaMetadataRetriever  & M4M returns 0 duration of given video path !! ",
                                StringUtils.concatTwoTexts("VideoPath :- ", path), 21101, getString(R.string.app_name),
                                StringUtils.newBuilderWithText("MediaMetadataRetriever & M4M both are failed to getVideoDuration!! ||  videoDurationInMillis = ")
                                        .append(videoDurationMs).toString());

                        if (FirebaseCrashlytics.getInstance() != null) {
                            StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
                        }
                    }
                }
            }
        }

        if (videoDurationMs >= 60000L) { // Videos of one minute or longer go to the trimmer
            // The trimmer opens only while BusinessCardApplication.isAppInitialized is true. In
            // this class that flag is set by onAdShown and cleared by onAdDismissed.
            if (BusinessCardApplication.isAppInitialized) {
                if (ActivityUtils.isActivityValid(getActivity())) {
                    if (videoPath != null && !videoPath.isEmpty()) {
                        String videoFilePath = String.valueOf(new File(this.videoPath.replace("file://", "")));

                        Intent intent = new Intent(getActivity(), VideoTrimmerActivity.class);
                        intent.putExtra("selected_video", videoFilePath);
                        intent.putExtra("image_ratio_width", imageRatioWidth);
                        intent.putExtra("image_ratio_height", imageRatioHeight);
                        intent.putExtra("sample_height", sampleHeight);
                        intent.putExtra("sample_width", sampleWidth);
                        intent.putExtra("bg_video", true);
                        intent.putExtra("Background_video", false);

                        // Started from the fragment, so the result returns to this fragment's
                        // onActivityResult under RC_GET_BG_VIDEO.
                        startActivityForResult(intent, RC_GET_BG_VIDEO);
                        this.videoPath = "";
                    }
                }
            }
        } else {
            this.hasPendingVideo = true;
            // Short videos get the file prefix added before they go to openEditor.
            backgroundPath = FileUtils2.addFilePrefix(path);
            openEditor(backgroundPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // A cropped video is opened through openEditor, and the host activity is then
            // finished.
            case RC_CROP_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    String message = "onActivityResult: data is : ".concat(String.valueOf(intent));
                    String croppedVideoPath = intent.getStringExtra("crop_screen");
                    this.hasPendingVideo = true;
                    backgroundPath = FileUtils2.addFilePrefix(croppedVideoPath);
                    openEditor(backgroundPath);
                    activity.finish();
                }
                break;

            case RC_GET_BG_VIDEO:
                // When the fragment was opened for a background video and the trimmer reports
                // back_video, the original untrimmed file is used. Otherwise the trimmed file goes
                // on to the crop screen, which produces cropOutputPath.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String trimmedVideoPath = intent.getStringExtra("selected_trim_video");
                    String selectedVideoPath = intent.getStringExtra("selected_video");
                    boolean back_video = intent.getBooleanExtra("back_video", false);
                    "onActivityResult: isBackVideo : ".concat(String.valueOf(back_video));
                    if (isBackgroundVideo && back_video) {
                        if (selectedVideoPath != null && selectedVideoPath.length() > 0) {
                            this.hasPendingVideo = true;
                            backgroundPath = FileUtils2.addFilePrefix(selectedVideoPath);
                            openEditor(backgroundPath);
                        }
                    } else {
                        if (trimmedVideoPath != null && trimmedVideoPath.length() > 0) {
                            // createIntent takes the height before the width.
                            Intent cropIntent = VideoCropActivity.createIntent(activity, trimmedVideoPath, cropOutputPath, imageRatioHeight, imageRatioWidth);
                            startActivityForResult(cropIntent, RC_CROP_VIDEO);
                        }
                    }
                } else {
                    // A result that is not OK, or has no data, still opens the editor if it
                    // carries a trimmed path. It falls back to the selected path when no trimmed
                    // path is present.
                    if (intent != null && intent.getStringExtra("selected_trim_video") != null) {
                        this.hasPendingVideo = true;
                        backgroundPath = FileUtils2.addFilePrefix(intent.getStringExtra("selected_trim_video"));
                        openEditor(backgroundPath);
                    } else {
                        if (intent != null && intent.getStringExtra("selected_video") != null) {
                            this.hasPendingVideo = true;
                            backgroundPath = FileUtils2.addFilePrefix(intent.getStringExtra("selected_video"));
                            openEditor(backgroundPath);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAdClosed() {
        // Opens the preview of the current catalog tab once the ad is gone.
        refreshCurrentFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.digitalvideobusinesscardmaker.R.id.btnCancel:
                // Finishing the host also removes this fragment.
                activity.finish();
                return;

            case com.digitalvideobusinesscardmaker.R.id.btnMoreApp:
                if (ActivityUtils.isActivityValid(activity)) {
                    AdManager2.getInstance().showMoreApps(activity);
                }
                break;

            case com.digitalvideobusinesscardmaker.R.id.btn_search:
                // The button is disabled for 100 ms to ignore a second tap. The handler is made on
                // the main thread, so the re-enable runs there.
                searchButton.setEnabled(false); // Disable button click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchButton.setEnabled(true); // Enable button click.
                    }
                }, 100);

                Intent intent;
                // The shared search query is cleared before the list opens.
                AppConfig.getInstance().searchQuery = "";
                // The portrait list is used for create-your-own and for orientation 1; otherwise
                // the landscape list is used.
                if (selectedCreateYourOwn) {
                    intent = new Intent(activity, ObStockVidListPortraitActivity.class);
                } else {
                    if (orientation == 1) {
                        intent = new Intent(activity, ObStockVidListPortraitActivity.class);
                    } else {
                        intent = new Intent(activity, ObStockVidListLandscapeActivity.class);
                    }
                }

                // From the activity: the trimmer started while the list is open gets its own answer.
                activity.startActivityForResult(intent, stockVideoRequestCode);
                return;

            case com.digitalvideobusinesscardmaker.R.id.errorView:
                // A retry from the error view shows its spinner and resets tokenRetried, so a 400
                // can again request a fresh session during this load.
                this.errorProgressBar.setVisibility(View.VISIBLE);
                this.tokenRetried = false;
                this.loadCategories(true);
                return;

            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // The ad listener is released and the ad manager destroyed before any dialog is dismissed.
        AdManager2.getInstance().releaseListener();

        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }

        hideProgressBar();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it is stopped with the view and the reference dropped.
        if (moreAppAnimation != null) {
            moreAppAnimation.stop();
            moreAppAnimation = null;
        }
        // detach the adapter from the view pager
        if (pagerAdapter != null) {
            // After the adapter is detached, viewPager is set to null. A catalog response that
            // arrives later then finds populateTabs' null check and builds nothing.
            if (this.viewPager != null) {
                this.viewPager.setAdapter(null);
                this.viewPager = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Does the same detach as onDestroyView. After that method has run, viewPager is already
        // null and this does nothing.
        if (pagerAdapter != null) {
            if (viewPager != null) {
                viewPager.setAdapter(null);
                this.viewPager = null;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Method of Interface ItemClickListener
    }

    @Override
    public void onItemClick(int position, Object object) {
        // method of Interface ItemClickListener

        Catalog catalog = (Catalog) object;
        // The object must be a Catalog, or the cast throws ClassCastException. Unlike
        // populateTabs, the arguments here carry no is_free or selected_create_your_own values.
        if (catalog != null) {
            Fragment fragment = new BackgroundListFragment();
            // orientation
            // catalog id
            Bundle args = new Bundle();
            args.putInt("catalog_id", catalog.getCatalogId());
            args.putFloat("image_ratio_width", imageRatioWidth);
            args.putFloat("image_ratio_height", imageRatioHeight);
            args.putFloat("sample_height", sampleHeight);
            args.putFloat("sample_width", sampleWidth);
            args.putInt("orientation", orientation);
            fragment.setArguments(args);

            // Replace with the list fragment of the clicked catalog
            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                // Uses the activity's fragment manager, so the list replaces the content of
                // layoutTextFragment in the activity. The back stack entry lets Back return to the
                // earlier content.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm != null) {
                    FragmentTransactionHelper transactionHelper = new FragmentTransactionHelper(fm);
                    transactionHelper.addToBackStack(BackgroundListFragment.class.getName());
                    transactionHelper.replace(com.digitalvideobusinesscardmaker.R.id.layoutTextFragment, fragment, BackgroundListFragment.class.getName());
                    transactionHelper.commit();
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, String item) {
        // Method of Interface ItemClickListener
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onRewardErrorMessage(String message) {
        // Non-empty reward error messages are shown as short toasts while the activity is valid.
        if (ActivityUtils.isActivityValid(activity)) {
            if (message != null && message.length() > 0) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAdShowFailed(AdError error, String str) {
        // The error must not be null, because toString is called on it directly.
        error.toString();

        if (ActivityUtils.isActivityValid(activity)) {
            if (str != null && str.length() > 0) {
                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The reward's type and amount are read, but any reward sets the same flag.
        String type = rewardItem.getType();
        int amount = rewardItem.getAmount();

        // Only sets the flag. The unlock itself happens later, in onUnlockAdFinished.
        this.rewardEarned = true;
    }

    @Override
    public void onAdDismissed() {
        // Clearing this flag stops onVideoSelected from opening the trimmer until an ad is shown
        // again.
        BusinessCardApplication.isAppInitialized = false;
    }

    @Override
    public void onAdShown() {
        // Setting this flag lets onVideoSelected open the trimmer for long videos.
        BusinessCardApplication.isAppInitialized = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdClosedCallback() {
    }

    @Override
    public void onSessionToken(String sessionToken) {
        // The token is committed synchronously and then mirrored into AppConfig, so the
        // stock video screens use the same session as the catalog requests.
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.editor.putString("session_token", sessionToken);
        prefs.editor.commit();
        AppConfig.getInstance().sessionToken = AppPrefs.getInstance().getSessionToken();
    }

    @Override
    public void showInterstitial() {
        if (ActivityUtils.isActivityValid(activity)) {
            // Passes this fragment as the listener, so the interstitial's callbacks, such as
            // onAdClosed, come back here.
            final AdPlacement.AdListener controller = this;
            AdManager2.getInstance().showInterstitialAd(controller, activity);
        }
    }

    /**
     * A non-static inner class, so resetTabs can use the fragment's tab layout, pager and adapter
     * fields. The fragments and tabTitles lists run in parallel: index i in both is tab i, and
     * populateTabs fills them together.
     */
    public class TabPagerAdapter extends BaseFragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> tabTitles = new ArrayList<>();
        public Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int paramInt) {
            // The index must be below tabTitles.size(), which equals getCount() as long as both
            // lists are filled together.
            return tabTitles.get(paramInt);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The adapter records the page the pager treats as current. onUnlockAdFinished and
            // refreshCurrentFragment act on this fragment, so it must track the visible tab and
            // not the last one created.
            if (currentFragment != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment that populateTabs built in advance for this position; nothing
            // is created here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Clears the tabs, the page views and both lists. It then removes the adapter and sets it
         * back, so the pager drops its old pages before new ones are added. It uses the outer
         * tabLayout and viewPager, so it may only be called while both are non-null, which
         * populateTabs checks.
         */
        public void resetTabs() {
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
            fragments.clear();
            tabTitles.clear();
            viewPager.setAdapter(null);
            viewPager.setAdapter(pagerAdapter);
        }
    }

}
