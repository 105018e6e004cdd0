/*
 * Shows a paged grid of shapes fetched from a content server for an image handed over through the
 * AdFreeFlagStore singleton, and returns a cropped image path to its caller. onCreate reads the
 * image path, ad-free flag and callback from that store, builds the grid and starts the first load
 * through resetAndLoad. loadPage posts a JSON page request with a bearer session token; when no
 * token is stored it calls fetchSessionToken first, which stores the new token and calls loadPage
 * again. Responses append deduplicated items to the shared items list that the adapter renders,
 * and adapter.page and forceRefresh record whether another page exists. The helpers at the end
 * toggle the error, empty and progress views and the refresh spinner.
 */
package com.talrono.obshapecrop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdFreeFlagStore;
import unnamed.AdManager2;
import unnamed.ActivityUtils;
import unnamed.ApiError;
import unnamed.AppLog;
import unnamed.AppConfig2;
import unnamed.BaseActivity;
import unnamed.BoolRes;
import unnamed.ColorPickerCallback;
import unnamed.ContentRequest;
import unnamed.ContentResponse;
import unnamed.EditorViewIds;
import unnamed.GlideImageLoader;
import unnamed.GsonRequest;
import unnamed.ShapeItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.LayoutRes;
import unnamed.ListRefreshTask;
import unnamed.PageListener;
import unnamed.RequestQueueHolder;
import unnamed.SessionResponseSource;
import unnamed.ShapeListAdapter;
import unnamed.ShapeModel;
import unnamed.StringRes;
import unnamed.ColorDefaults;

/**
 * Acts as its own refresh, paging and click listener, so initView and onCreate register this
 * instance on the views and the adapter.
 */
public class ObCShapeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PageListener, View.OnClickListener {

    public static final String TAG = ObCShapeListActivity.class.getName();

    public RelativeLayout emptyView, errorView;
    public ProgressBar errorProgress;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView shapeList;

    /**
     * The same list object is handed to the adapter's constructor, so every add or remove here
     * must be followed by a matching notify call. Besides shape items it can hold a null loading
     * row at the tail, added by onLoadMore, and an item with imgId -11 that removeLoadingItem
     * drops.
     */
    public ArrayList<ShapeModel.ShapeItem> items;
    public ShapeListAdapter adapter;

    public FrameLayout bannerAdContainer;

    public ImageView bottomTopButton, cancelButton, proButton, moreAppButton;
    private YoYo.YoYoString moreAppAnimation;

    public TextView errorLabel;

    public String imagePath = null;

    /**
     * Caches the store's ad-free flag so onResume can tell whether it changed while the screen was
     * in the background.
     */
    public boolean adsRemoved = false;
    /**
     * Limits the 400 handler to one session token re-fetch per load cycle; resetAndLoad and every
     * successful content response set it back to false.
     */
    private boolean tokenRetried = false;
    public Gson gson;

    public ObCShapeListActivity() {
        items = new ArrayList<>();
    }


    /* ================= LIFECYCLE ================= */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ob_cs_activity_shape_list);
        // finish() only schedules the close, so the rest of onCreate still runs when no callback
        // is registered.
        if (AdFreeFlagStore.getInstance().callback == null){
            finish();
        }

        if (AdFreeFlagStore.getInstance().imagePath != null && !AdFreeFlagStore.getInstance().imagePath.isEmpty()) {
            imagePath = AdFreeFlagStore.getInstance().imagePath;
        }

        adsRemoved = AdFreeFlagStore.getInstance().adFree;
        initView();

        // Without an image the error view gets no click listener, so its retry path in onClick
        // cannot start a load.
        if (imagePath == null || imagePath.isEmpty()) {
            errorView.setOnClickListener(null);
            errorLabel.setText(StringRes.ob_cs_err_no_img_found);
            showErrorView();
        } else {
            errorView.setOnClickListener(this);
            if (shapeList != null && items != null) {
                RecyclerView.LayoutManager lm;

                // Tablets always get the helper's grid; phones get a two-column vertical grid when
                // orientation is 1 (portrait) and the helper's grid otherwise.
                boolean isTabletLayout = getResources().getBoolean(BoolRes.isTablet);
                if (isTabletLayout) {
                    lm = ActivityUtils.createGridLayoutManager(this);
                } else {
                    int orientation = getResources().getConfiguration().orientation;

                    if (orientation == 1) {
                        if (ActivityUtils.isActivityValid(ObCShapeListActivity.this)) {
                            lm = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
                        } else {
                            // With no valid activity the layout manager stays null and the guard
                            // below skips setLayoutManager.
                            lm = null;
                        }
                    } else {
                        lm = ActivityUtils.createGridLayoutManager(this);
                    }
                }

                // Add layout
                if (shapeList != null && lm != null) {
                    shapeList.setLayoutManager(lm);
                }
                // The adapter receives the same items list and the image path, so every shape row
                // is built against the image from the store.
                adapter = new ShapeListAdapter(this, new GlideImageLoader(this), shapeList, items, imagePath, isTabletLayout);
                shapeList.setAdapter(adapter);
            }


            if (adapter != null) {
                // Set item click listener
                adapter.itemClickListener = new ShapeItemClickListener(this);
                // Set item long click listener
                adapter.scrollListener = new ItemLongClickListener(this);

                // Lets the adapter call onLoadMore on this activity when it needs the next page.
                adapter.loadMoreListener = this;
            }

            // Clears any items and requests page 1 with isSessionValid false.
            resetAndLoad();
        }

        // The banner loads only when ads are not removed; otherwise the banner container and the
        // more-apps button are hidden.
        if (!adsRemoved) {
            if (AdManager2.getInstance() != null && bannerAdContainer != null) {
                AdManager2.getInstance().loadBannerAd(bannerAdContainer, ObCShapeListActivity.this, false, AdManager2.AdAlignment.TOP, null);
            }
        } else {
            // Ads are removed, don't load or Hide banner ad
            if (bannerAdContainer != null) {
                bannerAdContainer.setVisibility(View.GONE);
            }

            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reacts only to a change of the flag. Only a switch to ad-free hides the banner and
        // button; a switch back does not load a banner again.
        if (AdFreeFlagStore.getInstance().adFree != adsRemoved) {
            adsRemoved = AdFreeFlagStore.getInstance().adFree;

            // Rebinds every row after the flag changes.
            if (adapter != null) adapter.notifyDataSetChanged();

            if (adsRemoved) {
                // Ads are removed, don't load or Hide banner ad
                if (bannerAdContainer != null) {
                    bannerAdContainer.setVisibility(View.GONE);
                }

                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches listeners and the adapter and nulls the view fields. Network callbacks that
        // arrive later check these fields for null and skip their view work.
        super.onDestroy();
        if (moreAppAnimation != null) {
            moreAppAnimation.stop();
            moreAppAnimation = null;
        }
        if (shapeList != null) {
            shapeList.setAdapter(null);
            shapeList = null;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh = null;
        }
        if (bottomTopButton != null) {
            bottomTopButton.setOnClickListener(null);
            bottomTopButton = null;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }

        if (errorLabel != null) {
            errorLabel = null;
        }

        if (errorView != null) {
            errorView = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        if (errorProgress != null) {
            errorProgress = null;
        }

        if (bannerAdContainer != null) {
            bannerAdContainer = null;
        }

        if (adapter != null) {
            // Clears the adapter's listener references so it no longer points back at this
            // activity.
            adapter.scrollListener = null;
            adapter.loadMoreListener = null;
            adapter.itemClickListener = null;
            adapter = null;
        }

        // The list is emptied and dropped after the adapter was detached above, so no notify calls
        // are needed.
        if (items != null) {
            items.clear();
            items = null;
        }

        if (gson != null){
            gson = null;
        }

    }


    /* ================= VIEW INIT ================= */

    private void initView() {
        swipeRefresh = findViewById(EditorViewIds.swipeRefresh);
        shapeList = findViewById(EditorViewIds.shapeListView);
        bottomTopButton = findViewById(EditorViewIds.btnBottomTop);
        cancelButton = findViewById(EditorViewIds.btnCancel);
        proButton = findViewById(EditorViewIds.btnPro);
        moreAppButton = findViewById(EditorViewIds.btnMoreApp);

        bannerAdContainer = findViewById(EditorViewIds.bannerAdView);

        errorView = findViewById(EditorViewIds.errorView);
        emptyView = findViewById(EditorViewIds.emptyView);
        errorLabel = findViewById(EditorViewIds.labelError);
        errorProgress = findViewById(EditorViewIds.errorProgressBar);

        if (errorLabel != null) {
            // The default error text is formatted with the app name; onCreate replaces it with the
            // no-image message when no image path is set.
            errorLabel.setText(String.format(getString(StringRes.ob_cs_err_error_list),getString(StringRes.app_name)));
        }

        if (swipeRefresh != null) {
            // Pull-to-refresh gestures are turned off, but setRefreshing still shows the spinner
            // when called from the load code.
            swipeRefresh.setEnabled(false);
            swipeRefresh.setOnRefreshListener(this);
        }
        if (bottomTopButton != null) {
            bottomTopButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        if (moreAppButton != null) {
            moreAppButton.setOnClickListener(this);
        }

        if (proButton != null) {
            proButton.setOnClickListener(this);
        }

        try {
            // Pulses the more-apps button at 700 ms per cycle with no end, until onDestroy stops
            // it. A failure is printed and ignored, which leaves moreAppAnimation null.
            moreAppAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(YoYo.INFINITE).playOn(moreAppButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        resetAndLoad();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the error view shows its progress bar and reloads from page 1; hideStateViews
        // or showErrorView hide the bar again.
        if (id == EditorViewIds.errorView) {
            if (errorProgress != null) {
                errorProgress.setVisibility(View.VISIBLE);
            }
            resetAndLoad();

        } else if (id == EditorViewIds.btnCancel) {
            finish();

        } else if (id == EditorViewIds.btnBottomTop) {
            if (shapeList != null) {
                shapeList.scrollToPosition(0);
            }

        } else if (id == EditorViewIds.btnPro) {
            // Casts the stored callback to ColorPickerCallback, so whatever registers the callback
            // must be of that type.
            if (AdFreeFlagStore.getInstance().callback != null){
                ((ColorPickerCallback) AdFreeFlagStore.getInstance().callback).onProClick();
            }

        } else if (id == EditorViewIds.btnMoreApp) {
            if (AdFreeFlagStore.getInstance().callback != null){
                ColorPickerCallback callback = (ColorPickerCallback) AdFreeFlagStore.getInstance().callback;
                // More apps are shown on the callback's activity, and only while that activity is
                // valid and the callback reports itself as added.
                if (ActivityUtils.isActivityValid(callback.activity) && callback.isAdded()) {
                    AdManager2.getInstance().showMoreApps(callback.activity);
                }
            }
        }
    }

    /**
     * Posts a null loading row to the tail. With isLoadMore it requests the page; otherwise it
     * posts a removal of the last entry. Both posts run in order on the UI thread, so that removal
     * takes out the null added just before.
     */
    @Override
    public void onLoadMore(int page, Boolean isLoadMore) {
        if (shapeList != null) {
            // The add runs after loadPage has returned, so on a later response finishRefresh
            // removes it. Example: with 20 items the null goes to index 20, finishRefresh removes
            // it, and the new items are inserted from index 20.
            shapeList.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (adapter != null) {
                            if (items != null) {
                                items.add(null);
                                adapter.notifyItemInserted(items.size() - 1);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        String logMessage = "Load More -> page :- " + page + " isLoadMore :- " + isLoadMore;

        if (isLoadMore) {
            loadPage(page, false);
        } else {
            if (shapeList != null) {
                shapeList.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adapter != null) {
                                if (items != null) {
                                    items.remove(items.size() - 1);
                                    adapter.notifyItemRemoved(items.size());
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /* ================= DATA LOAD ================= */


    public void loadPage(final Integer page,boolean isSessionValid) {

        // Drops a -11 placeholder left at the tail, or just before it, by an earlier cycle.
        removeLoadingItem();

        // Shows the spinner when isSessionValid is true or when page 1 loads into an empty list.
        // resetAndLoad clears the list and then calls loadPage(1, false), so a reload shows the
        // spinner, while later pages rely on the null loading row.
        if (isSessionValid || (page == 1 && (items != null && items.size() == 0))) {
            if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
        }

        String token = AdFreeFlagStore.getInstance().sessionToken;
        // With no stored token, the session request runs first and calls loadPage again with the
        // same arguments once a token arrives.
        if (token == null || token.length()==0){
            fetchSessionToken(page,isSessionValid);
            return;
        }

        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setCatalogId(AdFreeFlagStore.getInstance().catalogId);
        // Asks for 20 items per page.
        contentRequest.setItemCount(20);
        contentRequest.setPage(page);
        if (gson == null) gson = new Gson();
        String contentReqJson = gson.toJson(contentRequest, ContentRequest.class);

        if (adapter != null) {
            // Kept false while the request is in flight; the response sets it to true only when
            // the server reports a next page.
            adapter.forceRefresh = Boolean.FALSE;
        }

        String contentUrl;
        // A content URL in the store takes precedence over the built-in default.
        if (AdFreeFlagStore.getInstance().contentUrl != null && !AdFreeFlagStore.getInstance().contentUrl.isEmpty()){
            contentUrl = AdFreeFlagStore.getInstance().contentUrl;
        }else {
            contentUrl = AppConfig2.SHAPE_CONTENT_URL;
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + token);

        GsonRequest<ContentResponse> serverRequest = new GsonRequest<>(
                Request.Method.POST,
                contentUrl,
                contentReqJson,
                ContentResponse.class,
                headerMap,
                new Response.Listener<ContentResponse>() {
                    @Override
                    public void onResponse(ContentResponse contentResponse) {
                        // A success ends the retry cycle, so a later 400 may fetch a token once
                        // more.
                        tokenRetried = false;
                        // Stop animation (if started)
                        finishRefresh();
                        removeLoadingItem();
                        hideStateViews();

                        if (!ActivityUtils.isActivityValid(ObCShapeListActivity.this)) return;

                        ArrayList<ShapeModel.ShapeItem> itemsTemp;

                        // The item list is processed only when isNextPage is present; otherwise
                        // the code goes straight to choosing between the empty view and the hidden
                        // overlays.
                        if (contentResponse != null && contentResponse.getData() != null && contentResponse.getData().getIsNextPage() != null ) {
                            if (contentResponse.getData() != null && contentResponse.getData().getResult() != null && contentResponse.getData().getResult().size() > 0){
                                if (adapter != null) adapter.loadMoreEnabled = Boolean.FALSE;

                                itemsTemp = new ArrayList<>(contentResponse.getData().getResult());

                                // Drops entries whose imgId is already shown. Example: new ids [5,
                                // 6, 7] against existing [4, 5] leave [6, 7].
                                itemsTemp = removeDuplicate(itemsTemp, items);

                                // When page 1 returns only duplicates, onLoadFinished still runs
                                // so the spinner stops and the empty-list error view can appear.
                                if (page == 1) {
                                    if (itemsTemp.size() > 0) {
                                        if (items != null && adapter != null) {
                                            // Inserts from the old size. Example: 20 items plus 20
                                            // new give notifyItemRangeInserted(20, 20).
                                            int insertStart = items.size();
                                            items.addAll(itemsTemp);
                                            adapter.notifyItemRangeInserted(insertStart, itemsTemp.size());
                                        }
                                    } else {
                                        //For removing swipe refresh icon spining
                                        onLoadFinished(ObCShapeListActivity.this, page, contentResponse.getData().getIsNextPage());
                                    }
                                } else {
                                    if (items != null && adapter != null) {
                                        int insertStart = items.size();
                                        items.addAll(itemsTemp);
                                        adapter.notifyItemRangeInserted(insertStart, itemsTemp.size());
                                    }
                                }

                            }else{
                                //For removing swipe refresh icon spining
                                onLoadFinished(ObCShapeListActivity.this, page, contentResponse.getData().getIsNextPage());
                            }

                            // check that list is having a next page or not
                            if (adapter != null) {
                                // Unboxing here relies on the non-null check above. A next page
                                // advances adapter.page, for example from 3 to 4, and sets
                                // forceRefresh so the adapter can ask for it.
                                if (contentResponse.getData().getIsNextPage()) {
                                    adapter.page = page + 1;
                                    adapter.forceRefresh = Boolean.TRUE;
                                } else {
                                    adapter.forceRefresh = Boolean.FALSE;
                                }
                            }


                        }

                        // showErrorView only hides the overlays when items is non-empty, so a
                        // filled list clears every state view and an empty one shows the empty
                        // view.
                        if (items != null) {
                            if (items.size() > 0) {
                                showErrorView();
                            } else {
                                showEmptyView(ObCShapeListActivity.this);
                            }
                        } else {
                            showEmptyView(ObCShapeListActivity.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A response that arrives after the activity is gone is ignored.
                        if (!ActivityUtils.isActivityValid(ObCShapeListActivity.this)) return;

                        String logMessage = error.toString();
                        // Only ApiError codes 400 and 401 get special handling; any other failure
                        // shows a message from AppLog.getErrorMessage.
                        if (error instanceof ApiError) {
                            ApiError apiError = (ApiError) error;
                            logMessage = "Status Code: " + apiError.getCode();
                            boolean handleDefaultError = true;
                            switch (apiError.getCode()) {

                                // A 400 triggers one fresh token fetch per load. handleDefaultError
                                // stays true, so the snackbar and onLoadFinished also run for this
                                // case.
                                case 400:
                                    if (!tokenRetried) {
                                        tokenRetried = true;
                                        fetchSessionToken(page,isSessionValid);
                                    }
                                    break;

                                case 401:
                                    // A 401 retries with the renewed token the server
                                    // gave as error cause. The default snackbar is skipped only
                                    // when such a token is present.
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        if (AdFreeFlagStore.getInstance().callback != null) {
                                            ((ColorPickerCallback) AdFreeFlagStore.getInstance().callback).setSessionToken(errCause);
                                        }
                                        AdFreeFlagStore.getInstance().sessionToken = errCause;
                                        // Reissues the same page with the renewed token, which is
                                        // now non-empty, so loadPage does not fetch a session
                                        // first.
                                        loadPage(page, isSessionValid);
                                        handleDefaultError = false;
                                    }
                                    break;
                            }

                            // Passes true as hasNextPage so onLoadFinished posts a ListRefreshTask
                            // to the list after the failure.
                            if (handleDefaultError) {
                                String msg = apiError.getMessage();
                                showSnackbar(msg);
                                onLoadFinished(ObCShapeListActivity.this, page, true);
                            }

                        } else {
                            String msg = AppLog.getErrorMessage(error, ObCShapeListActivity.this);
                            showSnackbar(msg);
                            // Stop animation (if started)
                            onLoadFinished(ObCShapeListActivity.this, page, true);
                        }
                    }
                });

        if (ActivityUtils.isActivityValid(ObCShapeListActivity.this)) {
            // Stores the URL and request body on the request's extraParams map.
            serverRequest.extraParams.put("api_name", contentUrl);
            serverRequest.extraParams.put("request_json", contentReqJson);
            // Caching is on, but any entry cached under this key is invalidated first without a
            // full expiry, so Volley still sends the request to the network.
            serverRequest.setShouldCache(true);

            Cache cache = RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().getCache();
            cache.invalidate(serverRequest.getCacheKey(), false);

            // The timeout comes from ColorDefaults.retryTimeoutMs, with Volley's default retry
            // count and backoff multiplier.
            serverRequest.setRetryPolicy(new DefaultRetryPolicy(ColorDefaults.retryTimeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().add(serverRequest);

        }

    }

    /**
     * Stops the spinner, removes the trailing null and any -11 placeholder, and shows the error
     * view only when page 1 ended with no items. With hasNextPage it clears loadMoreEnabled and
     * posts a ListRefreshTask to the list.
     */
    public static void onLoadFinished(ObCShapeListActivity activity, int page, boolean hasNextPage) {
        activity.finishRefresh();
        activity.removeLoadingItem();

        if (page == 1 && (activity.items == null || activity.items.size() == 0)) {
            activity.showErrorView();
        }

        if (hasNextPage) {
            if (activity.adapter != null) activity.adapter.loadMoreEnabled = Boolean.FALSE;
            if (activity.shapeList != null) {
                activity.shapeList.post(new ListRefreshTask(activity));
            }
        }
    }

    /**
     * POSTs an empty JSON object to the store's session URL with no headers, no caching and a 60
     * second timeout. A token in the reply is stored and loadPage is called again; a reply without
     * a token stops the spinner and shows the error view; a network error shows the no-internet
     * snackbar.
     */
    public final void fetchSessionToken(int page,boolean isSessionValid) {
        String sessionReqJson="{}";
        String fetchSessionTokenUrl = AdFreeFlagStore.getInstance().sessionUrl;
        GsonRequest<SessionResponseSource> serverRequest = new GsonRequest<>(
                Request.Method.POST,
                AdFreeFlagStore.getInstance().sessionUrl,
                sessionReqJson,
                SessionResponseSource.class,
                null,
                new Response.Listener<SessionResponseSource>() {
                    @Override
                    public void onResponse(SessionResponseSource sessionTokenResponse) {
                        if (!ActivityUtils.isActivityValid(ObCShapeListActivity.this)) return;
                        if (sessionTokenResponse != null && sessionTokenResponse.getResponse() != null && sessionTokenResponse.getResponse().getSessionToken() != null) {

                            String token = sessionTokenResponse.getResponse().getSessionToken();

                            if (token != null && token.length() > 0) {

                                // set session token
                                AdFreeFlagStore.getInstance().sessionToken = token;
                                // The store always keeps the new token; the callback also gets a
                                // copy when one is registered.
                                if (AdFreeFlagStore.getInstance().callback != null) {
                                    // The token is passed on only when a callback is registered.
                                    ((ColorPickerCallback) AdFreeFlagStore.getInstance().callback).setSessionToken(token);
                                }

                                // The token is now stored, so this call goes straight to the
                                // content request.
                                loadPage(page, isSessionValid);
                            } else {
                                // Stop animation (if started)
                                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }

                                showErrorView();
                            }
                        } else {
                            // Stop animation (if started)
                            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }

                            showErrorView();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String logMessage = error.getMessage();
                        if (!ActivityUtils.isActivityValid(ObCShapeListActivity.this)) return;


                        // Stop animation (if started)
                        hideStateViews();
                        // The state views are hidden first, then onLoadFinished shows the error
                        // view again when page 1 has no items.
                        onLoadFinished(ObCShapeListActivity.this, page, true);
                        String msg = AppLog.getErrorMessage(error, ObCShapeListActivity.this);
                        // Always shows the fixed no-internet text, whatever the error was.
                        showSnackbar(getString(StringRes.ob_cs_err_no_internet));
                    }
                });


        if (ActivityUtils.isActivityValid(ObCShapeListActivity.this)) {

            serverRequest.setShouldCache(false);
            serverRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueueHolder.getInstance(ObCShapeListActivity.this).getRequestQueue().add(serverRequest);

        }

    }

    /**
     * Empties the list, resets the adapter to page 1 and requests page 1. The removal uses the old
     * size, so 40 items give notifyItemRangeRemoved(0, 40).
     */
    public final void resetAndLoad() {
        if (items != null) {
            // Clear all items and reset the next page
            int itemsSize = items.size();
            items.clear();

            // Update next page
            if (adapter != null) {
                adapter.page = 1;
                adapter.notifyItemRangeRemoved(0, itemsSize);
            }

        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Scroll to the first after updating adapter
        if (shapeList != null) {
            shapeList.smoothScrollToPosition(0);
        }

        // A new load cycle allows one more 400 token re-fetch.
        tokenRetried = false;
        loadPage(1,false);
    }


    /* ================= REMOVE DUPLICATES ================= */

    private ArrayList<ShapeModel.ShapeItem> removeDuplicate(
            ArrayList<ShapeModel.ShapeItem> itemsTemp,
            ArrayList<ShapeModel.ShapeItem> oldListItems) {

        // Returns a new list with each new item whose imgId matches no existing item; null
        // existing items and existing items without an id are skipped. oldListItems must be
        // non-null, and a null or empty itemsTemp against a non-empty old list gives an empty
        // result.
        ArrayList<ShapeModel.ShapeItem> filteredList = new ArrayList<>();

        // With nothing shown yet, every new item is kept without comparison.
        if (oldListItems.size() == 0) {
            filteredList.addAll(itemsTemp);
        } else if (itemsTemp != null && itemsTemp.size() != 0) {
            for (ShapeModel.ShapeItem newItem : itemsTemp) {
                int imgId = newItem.getImgId();
                boolean isNoMatch = true;

                for (ShapeModel.ShapeItem oldItem : oldListItems) {
                    if (oldItem != null && oldItem.getImgId() != null) {
                        int oldImgId = oldItem.getImgId();
                        if (oldImgId == imgId) {
                            isNoMatch = false;
                        }
                    }
                }

                if (isNoMatch) {
                    filteredList.add(newItem);
                }
            }
        }

        return filteredList;
    }

    /* ================= UI HELPERS ================= */

    public final void hideStateViews() {
        // Does nothing unless all three views were found; the same three-view condition gates
        // showErrorView.
        if (errorView != null && errorProgress != null && emptyView != null) {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorProgress.setVisibility(View.GONE);
        }
    }

    public void showSnackbar(String message) {
        // The snackbar needs the list as its anchor view, so after onDestroy no message is shown.
        if (shapeList != null && ActivityUtils.isActivityValid(this)) {
            Snackbar.make(shapeList, message, Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the empty view only while the list has no items; a non-empty list hides every overlay
     * instead.
     */
    public static void showEmptyView(ObCShapeListActivity activity) {
        if (activity.errorView != null && activity.emptyView != null) {
            if (activity.items != null && activity.items.size() != 0) {
                activity.hideStateViews();
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With items shown it hides every overlay instead, so callers can call it after any load
     * without hiding loaded content.
     */
    public final void showErrorView() {
        if (errorView != null && errorProgress != null && emptyView != null) {
            if (items != null && items.size() != 0) {
                hideStateViews();
            } else {
                errorView.setVisibility(View.VISIBLE);
                errorProgress.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Stops the spinner and removes the null loading row added by onLoadMore, if it is the last
     * entry.
     */
    public final void finishRefresh() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (items != null && adapter != null) {
            if (items.size() > 0 && items.get(items.size() - 1) == null) {
                try {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void removeLoadingItem() {
        // Remove the placeholder item with id -11
        try {
            if (items != null && adapter != null) {
                // Looks for the -11 placeholder at the last position, then at the one before it,
                // for example when the null loading row follows it. Example: [a, b, -11, null]
                // removes the entry at index 2.
                if (items.size() > 0 && items.get(items.size() - 1) != null && items.get(items.size() - 1).getImgId() != null && items.get(items.size() - 1).getImgId() == -11) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }else if (items.size() > 1 && items.get(items.size() - 2) != null && items.get(items.size() - 2).getImgId() != null && items.get(items.size() - 2).getImgId() == -11){
                    items.remove(items.size() - 2);
                    adapter.notifyItemRemoved(items.size());
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1001 with RESULT_OK and data; the cropped path from
        // crop_result is passed back as CSHAPE_PATH with result code 31122018, and this screen
        // closes.
        if (requestCode == 1001){
            if (resultCode == Activity.RESULT_OK && data != null){
                if (!ActivityUtils.isActivityValid(this)) return;

                String croppedPath = data.getStringExtra("crop_result");
                Intent intent = new Intent();
                intent.putExtra("CSHAPE_PATH", croppedPath);
                setResult(31122018,intent);
                finish();
            }
        }
    }
}
