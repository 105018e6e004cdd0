/*
 * Shows a searchable grid of stock videos, fetched page by page from a POST endpoint, with a row
 * of tag chips, a search box, a banner ad and a daily cap on free searches for users who have not
 * purchased. reloadFirstPage starts each first-page load and decides whether it counts against the
 * cap. fetchVideos then posts the page and the query held in the AppConfig singleton, logging in
 * as a guest first when no session token is stored. Responses append to the videos list the
 * VideoAdapter was built with, while stopLoading, removeLoadingFooter, finishLoad, showErrorState
 * and showEmptyState keep placeholder rows and the error and empty views in step. openPreview
 * launches a preview activity, and an OK result from it is passed back to the host activity.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.talrono.stockvideo.ui.activity.ObStockVidPreviewLandscapeActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidPreviewPortraitActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own listener for swipe refresh, clicks, the keyboard action key, the adapter's page
 * requests and ad callbacks, so all of these events arrive in the methods below.
 */
public class StockVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextView.OnEditorActionListener, PageRequestListener, AdPlacement.AdListener {
    public static String TAG = StockVideoFragment.class.getName();
    /**
     * Read from the AppConfig singleton once, when this class is initialized, so a value set later
     * does not reach openPreview.
     */
    public static final int REQUEST_CODE_PREVIEW = AppConfig.getInstance().previewRequestCode;

    /**
     * The VideoAdapter is built with this list, so each add or remove here is followed by a notify
     * call on the adapter. A null entry is the loading row that onLoadMore appends, and
     * removeLoadingFooter takes out an item whose user id is -11.
     */
    public ArrayList<StockItem> videos = new ArrayList<>();
    /**
     * Filled from a string-array resource in onViewCreated and handed to the horizontal
     * StockTagAdapter.
     */
    public ArrayList<String> stockTags = new ArrayList<>();
    /**
     * The query most recently submitted; onSearchSubmitted compares it with lastQuery, ignoring
     * case and outer spaces, to decide whether to reload.
     */
    public String currentQuery = "";
    /**
     * Set in onSearchSubmitted to the query held in AppConfig just before it is replaced, which is
     * the one the list was loaded with.
     */
    public String lastQuery = "";
    public boolean isBusy;
    /**
     * Set once a response reports no next page, and cleared again by reloadFirstPage.
     */
    public boolean isEndReached = false;
    public Handler handler;
    public Runnable resetBusyRunnable;
    public Activity activity;
    public StockItem selectedStock;
    /**
     * 1 selects the portrait preview activity and allows the banner; any other value selects the
     * landscape preview and hides the banner. onCreateView overwrites it from AppConfig.
     */
    public int orientation = 1;
    public String initialSearch = "";
    /**
     * While true, the next successful response adds one to the stored daily search count and then
     * clears the flag, so a search counts once however many pages it loads.
     */
    public boolean isFirstLoad = true;
    /**
     * Limits the re-login after a 400 error to one attempt; cleared by each successful response
     * and by each first-page reload.
     */
    private boolean tokenRetried = false;
    public FrameLayout bannerAdContainer;
    public ImageView infoButton;
    public RecyclerView videoRecyclerView, tagRecyclerView;
    public EditText searchEditText;
    public TextView searchButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoAdapter videoAdapter;
    public StockTagAdapter tagAdapter;
    public RelativeLayout errorView, emptyView;
    public ProgressBar errorProgressBar;
    public ImageView bottomTopButton;
    public Snackbar snackbar;
    public ImageView backButton;
    public ImageView moreAppsButton;
    public RecyclerView extraRecyclerView;
    public TextView footerLabel;
    public TextView headerLabel;
    public ProgressDialog progressDialog;
    /**
     * Taken from AppConfig in onViewCreated; the more-apps button does nothing while it is null.
     */
    public AdController moreAppsListener;
    /**
     * Infinite pulse on the more-apps button, kept so onDestroyView can stop it.
     */
    private YoYo.YoYoString pulseAnimation;

    /**
     * Static so that request callbacks can pass the fragment in. It shows nothing once the list
     * view is gone or the activity is no longer valid, which covers responses that arrive after
     * onDestroyView. The bar is stored in the snackbar field and recoloured with the two colour
     * resources.
     */
    public static void showSnackbar(StockVideoFragment stockVideoFragment, String error) {
        if (stockVideoFragment.videoRecyclerView != null && ActivityUtils.isActivityValid(stockVideoFragment.activity)) {
            stockVideoFragment.snackbar = Snackbar.make(stockVideoFragment.videoRecyclerView, error, Snackbar.LENGTH_LONG);
            View sbView = stockVideoFragment.snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(stockVideoFragment.activity, AttrRes.obStockVidSnackbarBgColor));
            ((TextView) sbView.findViewById(IdRes.snackbar_text)).setTextColor(ContextCompat.getColor(stockVideoFragment.activity, AttrRes.obStockVidSnackbarTextColor));
            stockVideoFragment.snackbar.show();
        }
    }

    /**
     * Ends a load that brought no new rows. stopLoading drops a trailing null loading row and
     * removeLoadingFooter drops a -11 footer. Error paths pass true as isRefresh, while an empty
     * page passes the response's next-page flag in its place.
     */
    public static void finishLoad(StockVideoFragment stockVideoFragment, int currentPage, boolean isRefresh) {
        stockVideoFragment.stopLoading();
        stockVideoFragment.removeLoadingFooter();
        // For page 1 with no videos, the list stays empty and showErrorState makes the tappable
        // error view visible.
        if (currentPage == 1) {
            if (stockVideoFragment.videos == null || stockVideoFragment.videos.size() == 0) {
                ArrayList<StockItem> fiveImages = new ArrayList<>();
                if (fiveImages.size() > 0) {
                    stockVideoFragment.videos.addAll(fiveImages);
                    if (stockVideoFragment.videoAdapter != null) {
                        stockVideoFragment.videoAdapter.notifyItemInserted(stockVideoFragment.videoAdapter.getItemCount());
                    }
                    stockVideoFragment.isEndReached = true;
                } else {
                    stockVideoFragment.showErrorState();
                }
            }
        }
        // VideoAdapter.isLoading is static, so resetting it here affects every adapter instance.
        // RefreshCompletedRunnable is posted to the list view, so it runs on the main thread after
        // the work already queued there.
        if (isRefresh) {
            if (stockVideoFragment.videoAdapter != null) {
                VideoAdapter.isLoading = false;
            }
            if (stockVideoFragment.videoRecyclerView != null && ActivityUtils.isActivityValid(stockVideoFragment.activity)) {
                stockVideoFragment.videoRecyclerView.post(new RefreshCompletedRunnable(stockVideoFragment));
            }
        }
    }

    /**
     * Shows the empty view, and hides the error view, only while the list has no rows and both
     * views exist; with rows, all state views are hidden. If only one of the two views exists,
     * nothing changes.
     */
    public static void showEmptyState(StockVideoFragment stockVideoFragment) {
        if (stockVideoFragment.videos == null || stockVideoFragment.videos.size() == 0) {
            if (stockVideoFragment.emptyView != null && stockVideoFragment.errorView != null) {
                stockVideoFragment.emptyView.setVisibility(View.VISIBLE);
                stockVideoFragment.errorView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        stockVideoFragment.hideStateViews();
    }

    /**
     * Called from both onDetach and onDestroy, so it can run twice. Each step tests its field
     * first, so the second pass skips the already-cleared handler, activity and dialog, while the
     * ad manager's destroy is called again.
     */
    public final void releaseResources() {
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }
        // Dismisses the loading dialog before its reference is dropped below, so it is not left on
        // screen.
        hideDefaultProgressBar();
        // Cancels any pending resetBusyRunnable before both references are dropped.
        if (!(this.handler == null || this.resetBusyRunnable == null)) {
            this.handler.removeCallbacks(this.resetBusyRunnable);
            this.handler = null;
            this.resetBusyRunnable = null;
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.videos != null) {
            this.videos.clear();
        }
        if (this.stockTags != null) {
            this.stockTags.clear();
        }
        if (this.progressDialog != null) {
            this.progressDialog = null;
        }
    }

    /**
     * Shows a non-cancelable dialog about the free-search limit, with the limit number filled into
     * its text. Both buttons clear the stored search query, so the next load is unfiltered. The
     * upgrade button reacts only when AppConfig holds a listener, and then it dismisses the dialog
     * before asking the listener to open the sign-up screen.
     */
    @SuppressLint({"SetTextI18n"})
    public final void showUpgradeDialog() {
        if (ActivityUtils.isActivityValid(this.activity)) {
            AlertDialog.Builder aVar = new AlertDialog.Builder(this.activity, StyleRes.obStockVidCustomAlertDialogStyle);
            aVar.setCancelable(false);
            View inflate = getLayoutInflater().inflate(LayoutRes.ob_stock_vid_layout_upgrade_dialog, null);
            aVar.setView(inflate);
            ImageView imageView = (ImageView) inflate.findViewById(IdRes.btnClose);
            TextView textView = (TextView) inflate.findViewById(IdRes.txtTerms);
            // The upgrade button is a CardView, held through its FrameLayout supertype since only
            // a click listener is attached.
            FrameLayout frameLayout = (CardView) inflate.findViewById(IdRes.btnUpgradeNow);
            AlertDialog create = aVar.show();
            textView.setText(String.format(getString(StringRes.obstockvideo_unlimited_warn_txt), Integer.valueOf(AppConfig.getInstance().freeSearchLimit)));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (create != null) {
                        create.dismiss();
                    }
                    // Clearing the query makes later loads fetch the unfiltered list rather than
                    // the search that hit the limit.
                    AppConfig.getInstance().searchQuery = "";
                }
            });
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdController adController = AppConfig.getInstance().listener;
                    if (adController != null) {
                        if (create != null) {
                            create.dismiss();
                        }
                        AppConfig.getInstance().searchQuery = "";
                        adController.openSignupScreen();
                    }
                }
            });
        }
    }

    /**
     * Gets a session token by posting an empty JSON object to the guest login URL from AppConfig,
     * or to the built-in default when that URL is null or empty. A non-empty token is stored in
     * AppConfig, and fetchVideos is called again with the same page and refresh flag. An empty
     * reply or a network error shows the error state and dismisses the progress dialog instead.
     * Any throwable while building or queuing the request is printed and swallowed.
     */
    public final void loginAsGuest(int page, boolean isRefresh) {
        try {
            if (ActivityUtils.isActivityValid(this.activity)) {
                String baseUrl = AppConfig2.GUEST_LOGIN_URL;
                if (!(AppConfig.getInstance().guestLoginUrl == null || AppConfig.getInstance().guestLoginUrl.isEmpty())) {
                    baseUrl = AppConfig.getInstance().guestLoginUrl;
                }
                GsonRequest<SessionResponseSource> gsonRequest = new GsonRequest<SessionResponseSource>(Request.Method.POST, baseUrl, "{}", SessionResponseSource.class, null, new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        SessionResponseSource loginResponse = (SessionResponseSource) obj;
                        // A null reply and a reply whose token is null or empty are both treated
                        // as a failed login.
                        String sessionToken = loginResponse == null ? null : loginResponse.getSessionToken();
                        AdController adController = AppConfig.getInstance().listener;
                        if (sessionToken == null || sessionToken.isEmpty()) {
                            StockVideoFragment.this.showErrorState();
                            StockVideoFragment.this.hideDefaultProgressBar();
                            return;
                        }
                        AppConfig.getInstance().sessionToken = sessionToken;
                        // This retries the fetch with the same page and refresh flag once a
                        // token is stored.
                        StockVideoFragment.this.fetchVideos(page, isRefresh);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Skipped once the host activity is gone, so no views are touched after
                        // the user has left.
                        if (ActivityUtils.isActivityValid(StockVideoFragment.this.activity)) {
                            StockVideoFragment.this.showErrorState();
                            StockVideoFragment.this.hideDefaultProgressBar();
                            volleyError.getMessage();
                            try {
                                StockVideoFragment.showSnackbar(StockVideoFragment.this, String.format(StockVideoFragment.this.getString(StringRes.obstockvideo_err_no_internet), StockVideoFragment.this.getString(StringRes.obstockvideo_application)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Caching is off, so every guest login goes to the network.
                gsonRequest.setShouldCache(false);
                // One retry with a backoff multiplier of 1.0, so both attempts use the same
                // timeout, taken from RequestConfig.ONE_MINUTE_MILLIS.
                gsonRequest.setRetryPolicy(new DefaultRetryPolicy(RequestConfig.ONE_MINUTE_MILLIS.intValue(), 1, 1.0f));
                RequestQueueHolder.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(gsonRequest);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Four columns, vertical (orientation 1), not reversed; used on tablets and on phones in
     * landscape. It returns null once the fragment is detached or the activity is invalid, and the
     * caller then sets no layout manager.
     */
    public final GridLayoutManager createTabletLayoutManager() {
        if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            return new GridLayoutManager(this.activity, 4, 1, false);
        }
        return null;
    }

    /**
     * Loads one page of results for the query held in AppConfig. Without a session token it hands
     * off to loginAsGuest, which calls back here after storing a token, so the page number and
     * refresh flag survive the detour. Any exception while building the request is printed and the
     * load is dropped.
     */
    public void fetchVideos(final Integer page, final boolean isRefresh) {
        String authToken;
        HashMap<String, String> headers;
        String api_url_videos;
        try {
            // Drops a leftover -11 footer before a new page is requested.
            removeLoadingFooter();
            authToken = AppConfig.getInstance().sessionToken;
            if (authToken == null || authToken.length() == 0) {
                loginAsGuest(page, isRefresh);
                return;
            }
            if (isRefresh && this.swipeRefreshLayout != null) {
                this.swipeRefreshLayout.setRefreshing(true);
            }
            SearchRequestBody searchRequestBody = new SearchRequestBody();
            searchRequestBody.setPage(page);
            searchRequestBody.setSearchQuery(AppConfig.getInstance().searchQuery);
            String jsonRow = new Gson().toJson(searchRequestBody, SearchRequestBody.class);
            // The spinner also shows for a first page into an empty list, even when the call is
            // not marked as a refresh.
            if (isRefresh || (page == 1 && this.videos.size() == 0)) {
                if (this.swipeRefreshLayout != null) {
                    this.swipeRefreshLayout.setRefreshing(true);
                }
            }
            // Blocks further load-more requests while this one is in flight. The flag is static on
            // VideoAdapter and is set back to true only when a response reports a next page.
            if (this.videoAdapter != null) {
                VideoAdapter.canLoadMore = false;
            }
            headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + authToken);
            // A non-empty URL from AppConfig wins; otherwise the built-in list URL is used.
            if (AppConfig.getInstance().videoListUrl == null || AppConfig.getInstance().videoListUrl.isEmpty()) {
                api_url_videos = AppConfig2.STOCK_VIDEO_LIST_URL;
            } else {
                api_url_videos = AppConfig.getInstance().videoListUrl;
            }
            if (ActivityUtils.isActivityValid(this.activity)) {
                GsonRequest<VideosResponse> request = new GsonRequest<>(Request.Method.POST, api_url_videos, jsonRow, VideosResponse.class, headers, new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        VideosResponse videoResponse = (VideosResponse) obj;
                        // A success shows the token works, so a later 400 may again trigger one
                        // re-login.
                        StockVideoFragment.this.tokenRetried = false;
                        // stopLoading removes the null row that onLoadMore appended, then
                        // removeLoadingFooter removes any -11 footer, before new hits are added.
                        StockVideoFragment.this.stopLoading();
                        StockVideoFragment.this.removeLoadingFooter();
                        StockVideoFragment.this.hideStateViews();
                        if (StockVideoFragment.this.swipeRefreshLayout != null) {
                            StockVideoFragment.this.swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            // Only the first response of a counted search bumps the daily count,
                            // for example from 2 to 3. The cleared flag then stops pages 2, 3 and
                            // later from counting again.
                            if (StockVideoFragment.this.isFirstLoad) {
                                SessionPrefs.getInstance().setSearchCount(SessionPrefs.getInstance().getSearchCount() + 1);
                                StockVideoFragment.this.isFirstLoad = false;
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        // The list is changed only while the fragment is attached and its activity
                        // is valid; otherwise the response data is dropped, although the
                        // state-view calls at the end still run.
                        if (ActivityUtils.isActivityValid(StockVideoFragment.this.activity) && StockVideoFragment.this.isAdded()) {
                            if (videoResponse == null || videoResponse.getData() == null || videoResponse.getData().getResult() == null) {
                                // An answer without a result adds nothing to the list.
                            } else {
                                // An empty hits list ends the load through finishLoad, which
                                // receives the next-page flag as its refresh argument.
                                if (videoResponse.getData().getResult().getHits() == null || videoResponse.getData().getResult().getHits().size() <= 0) {
                                    StockVideoFragment.finishLoad(StockVideoFragment.this, page, videoResponse.getData().getIsNextPage());
                                } else {
                                    if (StockVideoFragment.this.videoAdapter != null) {
                                        VideoAdapter.isLoading = false;
                                    }
                                    // Copies the hits into a new list before appending them.
                                    ArrayList<StockItem> fiveImages = new ArrayList<>(videoResponse.getData().getResult().getHits());
                                    if (page.intValue() == 1) {
                                        if (fiveImages.size() > 0) {
                                            StockVideoFragment.this.videos.addAll(fiveImages);
                                            if (StockVideoFragment.this.videoAdapter != null) {
                                                // Only the new rows are announced: with 20 rows
                                                // shown and 10 hits added, the list holds 30, so the
                                                // range starts at 30 - 10 = 20 and covers 10 rows.
                                                StockVideoFragment.this.videoAdapter.notifyItemRangeInserted(StockVideoFragment.this.videos.size() - fiveImages.size(), fiveImages.size());
                                            }
                                        } else {
                                            StockVideoFragment.finishLoad(StockVideoFragment.this, page, videoResponse.getData().getIsNextPage());
                                        }
                                    } else {
                                        StockVideoFragment.this.videos.addAll(fiveImages);
                                        if (StockVideoFragment.this.videoAdapter != null) {
                                            StockVideoFragment.this.videoAdapter.notifyItemRangeInserted(StockVideoFragment.this.videos.size() - fiveImages.size(), fiveImages.size());
                                        }
                                    }
                                }
                                // Runs after new hits and after an empty page alike, so within
                                // this branch the paging state follows the server's next-page
                                // flag.
                                if (StockVideoFragment.this.videoAdapter != null) {
                                    if (videoResponse.getData().getIsNextPage()) {
                                        // The adapter asks for nextPage on its next load-more;
                                        // after page 3 it asks for page 4.
                                        StockVideoFragment.this.videoAdapter.nextPage = page.intValue() + 1;
                                        VideoAdapter.canLoadMore = true;
                                    } else {
                                        // With no next page, load-more is switched off, loading
                                        // rows are removed, and isEndReached stays true until
                                        // reloadFirstPage clears it.
                                        VideoAdapter.canLoadMore = false;
                                        StockVideoFragment.this.stopLoading();
                                        StockVideoFragment.this.removeLoadingFooter();
                                        if (!StockVideoFragment.this.isEndReached) {
                                            ArrayList<StockItem> fiveImages = new ArrayList<>();
                                            if (fiveImages.size() > 0) {
                                                StockVideoFragment.this.videos.addAll(fiveImages);
                                                if (StockVideoFragment.this.videoAdapter != null) {
                                                    StockVideoFragment.this.videoAdapter.notifyItemInserted(StockVideoFragment.this.videoAdapter.getItemCount());
                                                }
                                                StockVideoFragment.this.isEndReached = true;
                                            }
                                        }
                                        StockVideoFragment.this.isEndReached = true;
                                    }
                                }
                            }
                        }
                        // While the list has rows, both calls end in hideStateViews; an empty list
                        // shows the empty view instead.
                        if (StockVideoFragment.this.videos.size() > 0) {
                            StockVideoFragment.this.showErrorState();
                            StockVideoFragment.showEmptyState(StockVideoFragment.this);
                        } else {
                            if (StockVideoFragment.this.videos.size() == 0) {
                                StockVideoFragment.showEmptyState(StockVideoFragment.this);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Stays true unless a branch below starts a retry. In that case the
                        // snackbar, spinner reset and empty state are skipped, and the retry
                        // reports its own outcome.
                        boolean showError = true;
                        // Uses getActivity rather than the stored activity field, so it also
                        // returns early once the fragment has been detached.
                        if (ActivityUtils.isActivityValid(StockVideoFragment.this.getActivity()) && StockVideoFragment.this.isAdded()) {
                            StockVideoFragment.this.hideDefaultProgressBar();
                            // ApiError carries a code and an error cause; any other VolleyError
                            // takes the no-internet path further down.
                            if (volleyError instanceof ApiError) {
                                ApiError apiError = (ApiError) volleyError;
                                new StringBuilder().append("Status Code: ").append(apiError.getCode()).toString();
                                switch (apiError.getCode()) {
                                    // A 201 still counts the search as used for the day, then goes
                                    // on to the error snackbar below because showError stays true.
                                    case 201:
                                        try {
                                            if (StockVideoFragment.this.isFirstLoad) {
                                                SessionPrefs.getInstance().setSearchCount(SessionPrefs.getInstance().getSearchCount() + 1);
                                                String str3 = StockVideoFragment.TAG;
                                                SessionPrefs.getInstance().getSearchCount();
                                                StockVideoFragment.this.isFirstLoad = false;
                                            }
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                        break;
                                    case 400:
                                        // A 400 code starts a fresh guest login once per load,
                                        // which refetches once a token is stored.
                                        if (!StockVideoFragment.this.tokenRetried) {
                                            // Set before the login starts, so a second 400 during
                                            // the retried fetch shows the error instead of logging
                                            // in again.
                                            StockVideoFragment.this.tokenRetried = true;
                                            StockVideoFragment.this.loginAsGuest(page, isRefresh);
                                            showError = false;
                                        }
                                        break;
                                    case 401:
                                        // When a cause is present, it is handed to the
                                        // AdController's onSessionToken if a listener is set, and
                                        // the same page is then requested again.
                                        String errorMsg = apiError.getErrCause();
                                        if (errorMsg != null && !errorMsg.isEmpty()) {
                                            AdController adController = AppConfig.getInstance().listener;
                                            if (adController != null) {
                                                adController.onSessionToken(errorMsg);
                                            }
                                            // The retry only runs when the server sent an error
                                            // cause; with an empty cause nothing is retried and
                                            // the snackbar and empty state below are shown.
                                            StockVideoFragment.this.fetchVideos(page, isRefresh);
                                            // Clearing this flag skips the snackbar and empty-state
                                            // handling below, since the request is repeated.
                                            showError = false;
                                        }
                                        break;
                                }
                                // Shows the server message, stops the spinner and ends the load as
                                // a refresh. For an empty first page, finishLoad shows the error
                                // view and showEmptyState right after replaces it with the empty
                                // view.
                                if (showError) {
                                    apiError.getMessage();
                                    try {
                                        StockVideoFragment.showSnackbar(StockVideoFragment.this, volleyError.getMessage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    StockVideoFragment.this.swipeRefreshLayout.setRefreshing(false);
                                    StockVideoFragment.finishLoad(StockVideoFragment.this, page, true);
                                    StockVideoFragment.showEmptyState(StockVideoFragment.this);
                                    return;
                                }
                                return;
                            }
                            // For errors that are not ApiError, a no-internet message naming the
                            // app is shown. finishLoad and showErrorState then leave an empty list
                            // showing the error view, which reloads page 1 when tapped.
                            try {
                                StockVideoFragment.showSnackbar(StockVideoFragment.this, String.format(StockVideoFragment.this.getString(StringRes.obstockvideo_err_no_internet), StockVideoFragment.this.getString(StringRes.obstockvideo_application)));
                                StockVideoFragment.this.swipeRefreshLayout.setRefreshing(false);
                                StockVideoFragment.finishLoad(StockVideoFragment.this, page, true);
                                StockVideoFragment.this.showErrorState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                if (ActivityUtils.isActivityValid(this.activity)) {
                    // The endpoint and the body JSON are also stored in the request's extraParams
                    // map.
                    request.extraParams.put("api_name", api_url_videos);
                    request.extraParams.put("request_json", jsonRow);
                    // Unlike the guest login, list responses may be kept in Volley's cache.
                    request.setShouldCache(true);
                    request.setRetryPolicy(new DefaultRetryPolicy(RequestConfig.ONE_MINUTE_MILLIS.intValue(), 1, 1.0f));
                    RequestQueueHolder.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the preview arguments from selectedStock and the current orientation, then launches
     * the matching preview activity through the host activity with REQUEST_CODE_PREVIEW. It is
     * called when an ad closes or when no ad was loaded, and does nothing while the activity is
     * invalid.
     */
    public final void openPreview() {
        if (ActivityUtils.isActivityValid(this.activity)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stockObj", this.selectedStock);
            bundle.putInt("orientation", orientation);
            // Items opened from this list send is_from_five_img as 0.
            bundle.putInt("is_from_five_img", 0);
            // Orientation 1 selects the portrait activity; every other value goes to the landscape
            // one.
            if (orientation == 1) {
                Intent intent = new Intent(this.activity, ObStockVidPreviewPortraitActivity.class);
                intent.putExtra("bundle", bundle);
                this.activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                return;
            }
            Intent intent = new Intent(this.activity, ObStockVidPreviewLandscapeActivity.class);
            intent.putExtra("bundle", bundle);
            this.activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Called for purchased users, for an orientation other than 1, and when the activity is
     * invalid.
     */
    public final void hideBannerAd() {
        if (this.bannerAdContainer != null) {
            this.bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the error view, empty view and error progress bar together, and does nothing unless
     * all three exist.
     */
    public final void hideStateViews() {
        if (!(this.errorView == null || this.emptyView == null || this.errorProgressBar == null)) {
            this.errorView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.errorProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view,
     * nothing is hidden. "input_method" is the value of Context.INPUT_METHOD_SERVICE. Exceptions,
     * such as one from a null activity after releaseResources, are printed.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            if (imm != null && ActivityUtils.isActivityValid(this.activity) && this.activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removes a placeholder item (user id -11) from the end of the list
    public final void removeLoadingFooter() {
        // Checks the last row first and, only if that is not a -11 item, the row before it, so a
        // footer just before a trailing row is still found. At most one row is removed per call.
        // Null rows and rows with a null user id never match, and an exception such as a null
        // adapter is printed.
        try {
            if (this.videos != null) {
                if (!(this.videos.size() <= 0 || this.videos.get(this.videos.size() - 1) == null || this.videos.get(this.videos.size() - 1).getUserId() == null || this.videos.get(this.videos.size() - 1).getUserId().intValue() != -11)) {
                    this.videos.remove(this.videos.size() - 1);
                    this.videoAdapter.notifyItemRemoved(this.videos.size());
                    return;
                } else if (!(this.videos.size() <= 1 || this.videos.get(this.videos.size() - 2) == null || this.videos.get(this.videos.size() - 2).getUserId() == null || this.videos.get(this.videos.size() - 2).getUserId().intValue() != -11)) {
                    this.videos.remove(this.videos.size() - 2);
                    this.videoAdapter.notifyItemRemoved(this.videos.size());
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Stops the spinner and removes one trailing null row, the loading row that onLoadMore
     * appends; a list that ends in a real item is left alone.
     */
    public final void stopLoading() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        if (this.videos != null && this.videos.size() > 0 && this.videos.get(this.videos.size() - 1) == null) {
            try {
                this.videos.remove(this.videos.size() - 1);
                this.videoAdapter.notifyItemRemoved(this.videos.size());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Answers whether a free search is allowed now, and resets the daily count as a side effect.
     * The stored time is the moment of the last reset. If it is not today and lies in the past, a
     * new day has begun: it is set to now, the count drops to 0 and the answer is true. Otherwise
     * the answer is false when the stored time is in the future or the count has reached
     * freeSearchLimit; with a limit of 5, a count of 4 gives true and 5 gives false.
     */
    public final boolean canSearchToday() {
        // A missing value reads as 0, which lies in a past day, so the first call ever performs a
        // reset.
        Long nextClaimTime = SessionPrefs.getInstance().preferences.getLong("obstockvideo_reward_time", 0L);
        int state = ConnectivityUtils.state;
        Long now = Calendar.getInstance().getTimeInMillis();
        boolean isToday = DateUtils.isToday(nextClaimTime);
        if (!isToday && nextClaimTime < now) {
            // A new day started: store the reset time and clear the search count
            SessionPrefs sessionPrefs = SessionPrefs.getInstance();
            Long resetTime = Calendar.getInstance().getTimeInMillis();
            sessionPrefs.editor.putLong("obstockvideo_reward_time", resetTime);
            sessionPrefs.editor.commit();
            SessionPrefs.getInstance().setSearchCount(0);
        } else if (nextClaimTime > now || AppConfig.getInstance().freeSearchLimit <= SessionPrefs.getInstance().getSearchCount()) {
            return false;
        }
        return true;
    }

    /**
     * Puts the tag into the search box with the cursor at its end, stores the box text as the
     * AppConfig query and reloads page 1. It serves tag chips and changed searches, and it reads
     * the query back from the box, so the box must exist when this runs.
     */
    public void applySearchTag(String tagName) {
        if (this.searchEditText != null) {
            this.searchEditText.setText(tagName);
            this.searchEditText.setSelection(this.searchEditText.getText().length());
        }
        AppConfig.getInstance().setSearchQuery(this.searchEditText.getText().toString());
        reloadFirstPage();
        if (this.videoAdapter != null) {
            this.videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a fresh search from page 1. It clears the list and the end and retry flags, then
     * decides whether this load counts against the daily free limit. An empty query, or a
     * purchased app, loads without counting.
     */
    public final void reloadFirstPage() {
        this.tokenRetried = false;
        if (this.videos != null) {
            this.videos.clear();
        }
        this.isEndReached = false;
        if (this.videoAdapter != null) {
            this.videoAdapter.notifyDataSetChanged();
        }
        String stockTag = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockTag = bundle.getString("stockTag");
        }
        if (AppConfig.getInstance().searchQuery.isEmpty() || AppConfig.getInstance().isPurchased) {
            this.isFirstLoad = false;
            fetchVideos(1, true);
        } else if (!canSearchToday() || AppConfig.getInstance().freeSearchLimit < SessionPrefs.getInstance().getSearchCount() || stockTag == null || stockTag.isEmpty()) {
            // If this test passes and a free search remains today, the load is counted. Otherwise
            // the upgrade dialog opens and the query is cleared, so the list falls back to
            // unfiltered results. With limit 3 and count 3, canSearchToday is false, so the dialog
            // opens and page 1 of the plain list loads.
            if ((this.searchEditText.getText().equals("") || AppConfig.getInstance().freeSearchLimit > SessionPrefs.getInstance().getSearchCount()) && canSearchToday()) {
                this.isFirstLoad = true;
                fetchVideos(1, true);
                return;
            }
            showUpgradeDialog();
            AppConfig.getInstance().searchQuery = "";
            fetchVideos(1, true);
        } else {
            this.isFirstLoad = true;
            fetchVideos(1, true);
        }
    }

    /**
     * Handles a submit from the Go button, the keyboard action key or a tag returned by the
     * preview. It stores the typed text, or an empty string, as the AppConfig query. It reloads
     * only when that differs from the previous query after trimming and lower-casing, so " Cats"
     * after "cats" reloads nothing. A new non-empty query from a non-purchased user needs a free
     * search left today, otherwise the upgrade dialog opens instead.
     */
    public void onSearchSubmitted() {
        boolean z;
        if (AppConfig.getInstance().isPurchased || (this.lastQuery != null && this.currentQuery != null)) {
            hideKeyboard();
            // Read before setSearchQuery below, so lastQuery holds the query being replaced.
            this.lastQuery = AppConfig.getInstance().searchQuery;
            if (!this.searchEditText.getText().toString().equals("")) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                this.currentQuery = this.searchEditText.getText().toString();
            } else {
                this.currentQuery = "";
            }
            AppConfig.getInstance().setSearchQuery(this.currentQuery);
            try {
                if (!this.currentQuery.isEmpty() && !AppConfig.getInstance().isPurchased) {
                    if (!this.lastQuery.trim().toLowerCase().equals(this.currentQuery.trim().toLowerCase())) {
                        if (canSearchToday() && AppConfig.getInstance().freeSearchLimit > SessionPrefs.getInstance().getSearchCount()) {
                            applySearchTag(AppConfig.getInstance().searchQuery);
                        } else {
                            showUpgradeDialog();
                        }
                    }
                } else if (!this.lastQuery.trim().toLowerCase().equals(this.currentQuery.trim().toLowerCase())) {
                    applySearchTag(AppConfig.getInstance().searchQuery);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of showEmptyState: with no rows it shows the tappable error view and hides the
     * other two; with rows it hides all three.
     */
    public final void showErrorState() {
        if (this.videos == null || this.videos.size() == 0) {
            if (!(this.errorView == null || this.errorProgressBar == null || this.emptyView == null)) {
                this.errorView.setVisibility(View.VISIBLE);
                this.errorProgressBar.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        hideStateViews();
    }

    /**
     * Dismisses the ad-loading dialog if one was created; the object is kept so showProgressDialog
     * can reuse it.
     */
    public void hideDefaultProgressBar() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }

    /**
     * No ad was ready, so the preview opens straight away.
     */
    @Override
    public void notLoadedYetGoAhead() {
        openPreview();
    }

    /**
     * Handles two results from the preview. RESULT_OK (-1) passes img_path and bg_color on as the
     * host activity's own OK result and finishes it. Code 199 puts the returned stockTag into the
     * search box and submits it like a typed search. A null intent or any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultContent) {
        super.onActivityResult(requestCode, resultCode, resultContent);
        if (resultContent != null) {
            if (-1 == resultCode) {
                // bg_color falls back to -1 when the preview sent none.
                int bgColor = resultContent.getIntExtra("bg_color", -1);
                String imagePath = resultContent.getStringExtra("img_path");
                if (ActivityUtils.isActivityValid(this.activity)) {
                    Intent resultData = new Intent();
                    resultData.putExtra("img_path", imagePath);
                    resultData.putExtra("bg_color", bgColor);
                    this.activity.setResult(-1, resultData);
                    this.activity.finish();
                }
            } else if (199 == resultCode) {
                String tag = resultContent.getStringExtra("stockTag");
                this.searchEditText.setText(tag);
                this.searchEditText.setSelection(this.searchEditText.getText().length());
                onSearchSubmitted();
            }
        }
    }

    /**
     * The preview opens once the ad has been dismissed.
     */
    @Override
    public void onAdClosed() {
        openPreview();
    }

    /**
     * A failed ad triggers nothing here.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity context.
        this.activity = (Activity) context;
    }

    /**
     * Dispatches by view id. Tapping the error view shows its progress bar and retries page 1. The
     * info button opens a usage-rights dialog with the free search limit filled in. The back
     * button hides the keyboard and finishes the host, and the more-apps button acts only when a
     * listener was found.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btnGo) {
            onSearchSubmitted();
        } else if (view.getId() == IdRes.errorView) {
            if (this.errorProgressBar != null) {
                this.errorProgressBar.setVisibility(View.VISIBLE);
            }
            reloadFirstPage();
        } else if (view.getId() == IdRes.btnBottomTop) {
            if (this.videoRecyclerView != null) {
                // Jumps to the first row without animation.
                this.videoRecyclerView.scrollToPosition(0);
            }
        } else if (view.getId() == IdRes.btnBack) {
            hideKeyboard();
            if (ActivityUtils.isActivityValid(this.activity)) {
                this.activity.finish();
            }
        } else if (view.getId() == IdRes.btnInfo) {
            String infoMsg = String.format(getString(StringRes.obstockvideo_learn_more_info_dailog), Integer.valueOf(AppConfig.getInstance().freeSearchLimit));
            ConfirmDialog dialogBuilder = ConfirmDialog.newInstance(getString(StringRes.obstockvideo_usage_rights), infoMsg, getString(StringRes.obstockvideo_learn_more), getString(StringRes.obstockvideo_close));
            dialogBuilder.listener = new UsageRightsDialogListener(this);
            if (ActivityUtils.isActivityValid(this.activity)) {
                Dialog create = dialogBuilder.createDialog(this.activity);
                if (create != null) {
                    create.show();
                }
            }
        } else if (view.getId() == IdRes.btnMoreApp && this.moreAppsListener != null) {
            this.moreAppsListener.openMoreApps();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        // The runnable only clears isBusy; releaseResources cancels it and drops both references.
        this.resetBusyRunnable = new Runnable() {
            @Override
            public void run() {
                StockVideoFragment.this.isBusy = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the layout's views to fields and fills the search box from the stored query.
        // Listeners are wired later in onViewCreated, which expects every view found here to be
        // present.
        View rootView = inflater.inflate(LayoutRes.ob_stock_vid_fragment_vid_list, container, false);
        this.bannerAdContainer = (FrameLayout) rootView.findViewById(IdRes.bannerAdView);
        this.infoButton = (ImageView) rootView.findViewById(IdRes.btnInfo);
        this.videoRecyclerView = (RecyclerView) rootView.findViewById(IdRes.stockImageList);
        this.tagRecyclerView = (RecyclerView) rootView.findViewById(IdRes.stockStickTagList);
        this.searchEditText = (EditText) rootView.findViewById(IdRes.edtSearchImage);
        this.searchButton = (TextView) rootView.findViewById(IdRes.btnGo);
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.swipeRefresh);
        this.bottomTopButton = (ImageView) rootView.findViewById(IdRes.btnBottomTop);
        this.errorView = (RelativeLayout) rootView.findViewById(IdRes.errorView);
        this.emptyView = (RelativeLayout) rootView.findViewById(IdRes.emptyView);
        this.backButton = (ImageView) rootView.findViewById(IdRes.btnBack);
        this.moreAppsButton = (ImageView) rootView.findViewById(IdRes.btnMoreApp);
        TextView errorLabel = (TextView) rootView.findViewById(IdRes.labelError);
        this.errorProgressBar = (ProgressBar) rootView.findViewById(IdRes.errorProgressBar);
        // The error label gets the app name in its placeholder.
        errorLabel.setText(String.format(getString(StringRes.obstockvideo_err_error_list), getString(StringRes.app_name)));
        // Pull-to-refresh is turned off; code still shows the spinner during loads.
        this.swipeRefreshLayout.setEnabled(false);
        try {
            if (AppConfig.getInstance().searchQuery != null) {
                this.initialSearch = AppConfig.getInstance().searchQuery;
                this.searchEditText.setText(this.initialSearch);
                this.searchEditText.setSelection(this.searchEditText.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied here so openPreview and the banner choice in onViewCreated use the configured
        // orientation rather than the default of 1.
        orientation = AppConfig.getInstance().orientation;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases ads, the handler task, the list data and the dialog reference when the fragment
        // is destroyed.
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        // Drops adapters, listeners and view references, since the fragment can outlive its view.
        // The static VideoAdapter flags and the videos list are kept. Callbacks that check these
        // fields for null then skip their view work.
        super.onDestroyView();
        if (this.videoRecyclerView != null) {
            this.videoRecyclerView.setAdapter(null);
            this.videoRecyclerView.removeAllViews();
            this.videoRecyclerView = null;
        }
        if (this.tagRecyclerView != null) {
            this.tagRecyclerView.setAdapter(null);
            this.tagRecyclerView.removeAllViews();
            this.tagRecyclerView = null;
        }
        if (this.searchEditText != null) {
            this.searchEditText.setOnEditorActionListener(null);
            this.searchEditText = null;
        }
        if (this.infoButton != null) {
            this.infoButton.setOnClickListener(null);
            this.infoButton = null;
        }
        if (this.searchButton != null) {
            this.searchButton.setOnClickListener(null);
            this.searchButton = null;
        }
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
            this.backButton = null;
        }
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(null);
            this.swipeRefreshLayout.removeAllViews();
            this.swipeRefreshLayout = null;
        }
        if (this.errorView != null) {
            this.errorView.setOnClickListener(null);
            this.errorView.removeAllViews();
            this.errorView = null;
        }
        if (this.emptyView != null) {
            this.emptyView.removeAllViews();
            this.emptyView = null;
        }
        if (this.errorProgressBar != null) {
            this.errorProgressBar = null;
        }
        if (this.extraRecyclerView != null) {
            this.extraRecyclerView.setAdapter(null);
            this.extraRecyclerView.removeAllViews();
            this.extraRecyclerView = null;
        }
        if (this.footerLabel != null) {
            this.footerLabel.setOnClickListener(null);
            this.footerLabel = null;
        }
        if (this.headerLabel != null) {
            this.headerLabel.setOnClickListener(null);
            this.headerLabel = null;
        }
        if (this.bottomTopButton != null) {
            this.bottomTopButton.setOnClickListener(null);
            this.bottomTopButton = null;
        }
        if (this.videoAdapter != null) {
            this.videoAdapter.pageRequestListener = null;
            this.videoAdapter.videoClickListener = null;
            this.videoAdapter.videoLoadMoreListener = null;
            this.videoAdapter = null;
        }
        if (this.tagAdapter != null) {
            this.tagAdapter.tagClickListener = null;
            this.tagAdapter = null;
        }
        if (this.pulseAnimation != null) {
            // The pulse repeats without end, so it is stopped here explicitly.
            this.pulseAnimation.stop();
            this.pulseAnimation = null;
        }
        if (this.moreAppsButton != null) {
            this.moreAppsButton.setOnClickListener(null);
            this.moreAppsButton = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs releaseResources again after onDestroy.
        releaseResources();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the Enter key (key code 66) or the Done action (6). Both paths return false,
        // so the editor's default handling still runs.
        if ((event == null || event.getKeyCode() != 66) && actionId != 6) {
            return false;
        }
        onSearchSubmitted();
        return false;
    }

    /**
     * Called when the adapter wants more rows. A null loading row is appended through the list
     * view's queue. With more data the page is fetched and the response removes that row;
     * otherwise a second queued task removes the last row again. Both tasks go to the same view's
     * queue, so the add runs before the remove.
     */
    public void onLoadMore(final int loadPage, Boolean hasMoreData) {
        if (this.videoRecyclerView != null) {
            this.videoRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The null row appears as a loading cell; stopLoading and the removal
                        // below look for it at the end of the list.
                        StockVideoFragment.this.videos.add(null);
                        if (StockVideoFragment.this.videoAdapter != null) {
                            StockVideoFragment.this.videoAdapter.notifyItemInserted(StockVideoFragment.this.videos.size() - 1);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
        if (hasMoreData) {
            fetchVideos(loadPage, false);
        } else if (this.videoRecyclerView != null) {
            this.videoRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (StockVideoFragment.this.videos != null && StockVideoFragment.this.videoAdapter != null) {
                            StockVideoFragment.this.videos.remove(StockVideoFragment.this.videos.size() - 1);
                            StockVideoFragment.this.videoAdapter.notifyItemRemoved(StockVideoFragment.this.videos.size());
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdManager2.getInstance() != null) {
            // Pauses ads together with the fragment.
            AdManager2.getInstance().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }
        // Purchase is checked on each resume, so a purchase made while away hides the banner and
        // the more-apps button as soon as the screen returns.
        if (AppConfig.getInstance().isPurchased) {
            hideBannerAd();
            if (this.moreAppsButton != null) {
                this.moreAppsButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires listeners, sets up ads for non-purchased users, loads the tag chips, builds both
        // lists and their adapters, then starts the first load with reloadFirstPage. Adapter setup
        // needs a valid activity, and the listener assignments after it expect both adapters to
        // exist.
        super.onViewCreated(view, savedInstanceState);
        this.moreAppsListener = AppConfig.getInstance().listener;
        this.searchEditText.setOnEditorActionListener(this);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.bottomTopButton.setOnClickListener(this);
        this.errorView.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.moreAppsButton.setOnClickListener(this);
        try {
            if (!AppConfig.getInstance().isPurchased) {
                if (AppConfig.getInstance().isPurchased || !ActivityUtils.isActivityValid(this.activity)) {
                    hideBannerAd();
                } else if (this.bannerAdContainer != null) {
                    // The banner loads only for orientation 1; any other value hides its
                    // container.
                    if (this.orientation == 1) {
                        AdManager2.getInstance().loadBannerAd(this.bannerAdContainer, this.activity, false, AdManager2.AdAlignment.TOP, null);
                    } else {
                        hideBannerAd();
                    }
                }
                if (AdManager2.getInstance() != null) {
                    // Sets the ad manager's placement to INSIDE_EDITOR for ads on this screen.
                    AdManager2.getInstance().setAdPosition(AdPlacement.AdPosition.INSIDE_EDITOR);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String[] tagList = getResources().getStringArray(ArrayRes.obstockvideo_stock_tag_list);
        this.stockTags.addAll(Arrays.asList(tagList));
        if (AppConfig.getInstance().searchQuery != null) {
            this.initialSearch = AppConfig.getInstance().searchQuery;
        }
        // May be null when no query is stored; a non-empty stored query replaces it and is written
        // back through setSearchQuery.
        this.currentQuery = AppConfig.getInstance().searchQuery;
        if (this.initialSearch != null && !this.initialSearch.equals("")) {
            this.currentQuery = this.initialSearch;
            AppConfig.getInstance().setSearchQuery(this.currentQuery);
        }
        if (ActivityUtils.isActivityValid(this.activity)) {
            // Horizontal (0) single-row list for the tag chips.
            this.tagRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
            this.tagAdapter = new StockTagAdapter(this.activity, this.stockTags, 0);
            this.tagRecyclerView.setAdapter(this.tagAdapter);
            GridLayoutManager gridLayoutManager = null;

            // Column count: tablets 4, phones in portrait (configuration orientation 1) 2, phones
            // in landscape 4. A null manager from createTabletLayoutManager leaves the list
            // without one set here.
            boolean isTablet = getResources().getBoolean(BoolRes.isTablet);
            if (isTablet) {
                gridLayoutManager = createTabletLayoutManager();
            } else if (getResources().getConfiguration().orientation == 1) {
                if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
                    gridLayoutManager = new GridLayoutManager(this.activity, 2, 1, false);
                }
            } else {
                gridLayoutManager = createTabletLayoutManager();
            }
            if (gridLayoutManager != null) {
                this.videoRecyclerView.setLayoutManager(gridLayoutManager);
            }
            // The adapter is built with the videos field; changes made in this class are followed
            // by notify calls on it.
            this.videoAdapter = new VideoAdapter(this.activity, new GlideImageLoader(this.activity), this.videoRecyclerView, this.videos, isTablet);
            this.videoRecyclerView.setAdapter(this.videoAdapter);
        }
        this.tagAdapter.tagClickListener = new TagSelectListener(this);
        this.videoAdapter.videoClickListener = new VideoClickListener(this);
        this.videoAdapter.videoLoadMoreListener = new VideoLoadMoreListener(this);
        // Page requests from the adapter come back to this fragment's interface methods.
        this.videoAdapter.pageRequestListener = this;
        // Starts the initial page-1 load for the stored query.
        reloadFirstPage();
        try {
            // YoYo.INFINITE makes the pulse animation on the more-apps button repeat forever.
            this.pulseAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(this.moreAppsButton);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {
        // Shows an indeterminate, non-cancelable spinner dialog while an ad loads. The dialog is
        // made once and reused: a visible one only gets its message reset, and a hidden one is
        // shown again. Errors are printed and ignored.
        int loadingTextId = StringRes.obstockvideo_loading_ad;
        try {
            if (ActivityUtils.isActivityValid(this.activity)) {
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.activity, StyleRes.obStockVidAppCompatAlertDialogStyle);
                    this.progressDialog.setMessage(getString(loadingTextId));
                    // Style 0 is the spinner style.
                    this.progressDialog.setProgressStyle(0);
                    this.progressDialog.setIndeterminate(true);
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.show();
                } else if (this.progressDialog.isShowing()) {
                    this.progressDialog.setMessage(getString(loadingTextId));
                } else if (!this.progressDialog.isShowing()) {
                    this.progressDialog.setMessage(getString(loadingTextId));
                    this.progressDialog.show();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Only stops the spinner, because pull-to-refresh is disabled in onCreateView and reloads
        // go through reloadFirstPage.
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
