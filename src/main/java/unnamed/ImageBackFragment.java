/*
 * Shows a horizontal list of catalog images fetched with Volley. loadImages needs a session token
 * stored in AdFreeFlagStore. Without one it calls requestSessionToken, which stores the returned
 * token and calls loadImages again. Successful responses append only items whose ids are not
 * already listed. Static helpers switch the error, empty and progress views, and they check the
 * image list first. The activity is captured in onAttach. onDetach and onDestroy null out the data
 * and views, so network callbacks check activity validity and isAdded before touching them.
 * Tapping the error view retries the load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageBackFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ImageBackFragment.class.getName();
    /**
     * The same list instance is handed to the adapter, so appending to it and then calling
     * notifyItemRangeInserted updates the screen. releaseData sets it to null, which is why later
     * code null-checks it.
     */
    public ArrayList<ImageData.Item> images = new ArrayList<>();
    public ImageListAdapter imageAdapter;
    /**
     * Passed to ImageListAdapter when the adapter is built, and cleared in releaseData.
     */
    public ProgressAdListener repository;
    public RecyclerView recyclerView;
    public RelativeLayout errorView, emptyView;
    public TextView progressIndicator;
    public Activity activity;
    public Gson gson;
    public ProgressBar errorProgressBar;
    /**
     * Set by setUserVisibleHint. showSnackbar only shows a message while it is true.
     */
    public boolean isVisibleToUser = false;
    /**
     * Limits the token refresh triggered by a 400 response to once. It is reset after a successful
     * load and when the user taps the error view.
     */
    private boolean tokenRetried = false;

    public ImageBackFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(CsLayouts.ob_cs_fragment_image_back, container, false);

        errorView = view.findViewById(CsIds.errorView);
        emptyView = view.findViewById(CsIds.emptyView);
        recyclerView = view.findViewById(CsIds.patternList);

        progressIndicator = view.findViewById(CsIds.txtProgressIndicator);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView errorLabel = view.findViewById(CsIds.labelError);
        errorProgressBar = view.findViewById(CsIds.errorProgressBar);

        if (errorLabel != null) {
            // Fills the error text by formatting the error string with the app name.
            errorLabel.setText(String.format(getString(CsStrings.ob_cs_err_error_list), getString(CsStrings.app_name)));
        }

        if (errorView != null) {
            errorView.setOnClickListener(this);
        }
        // The adapter is only built when the list view exists and the activity is valid. If it is
        // not built, imageAdapter stays null and responses are not appended.
        if (recyclerView != null && ActivityUtils.isActivityValid(activity)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            imageAdapter = new ImageListAdapter(activity, new GlideImageLoader(activity), images, repository);
            // setSelection returns a position. setUserVisibleHint later uses that position as its
            // scroll target.
            imageAdapter.setSelection(EditorState.DEFAULT_SELECTION);
            recyclerView.setAdapter(imageAdapter);
        }
        // The load starts even when the adapter was not built.
        loadImages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the default selection is reapplied and the list scrolls to the
        // position the adapter reports for it, then the whole list is redrawn.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            if (imageAdapter != null && recyclerView != null) {
                int position = imageAdapter.setSelection(EditorState.DEFAULT_SELECTION);
                recyclerView.scrollToPosition(position);
                imageAdapter.notifyDataSetChanged();
            }
        }else{
            this.isVisibleToUser = false;

        }
    }

    /**
     * Posts an empty JSON body to the login URL from AdFreeFlagStore, or to GUEST_LOGIN_URL when
     * that URL is null or empty. A non-empty token is stored and triggers loadImages again. A
     * response missing the response object or the token hides the indicator and shows the error
     * view.
     */
    public final void requestSessionToken() {

        String url = !(AdFreeFlagStore.getInstance().loginUrl != null && !AdFreeFlagStore.getInstance().loginUrl.isEmpty()) ?
                AppConfig2.GUEST_LOGIN_URL :
                AdFreeFlagStore.getInstance().loginUrl;

        String params = "{}";

        GsonRequest<SessionResponseSource> sessionTokenRequest = new GsonRequest<>(Request.Method.POST, url, params, SessionResponseSource.class, null,

                new Response.Listener<SessionResponseSource>() {
                    @Override
                    public void onResponse(SessionResponseSource sessionTokenResponse) {
                        // The response can arrive after the fragment is gone, so nothing is
                        // touched unless the activity is valid and the fragment is still added.
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {

                            if (sessionTokenResponse != null && sessionTokenResponse.getResponse() != null && sessionTokenResponse.getResponse().getSessionToken() != null) {
                                String sessionToken = sessionTokenResponse.getResponse().getSessionToken();
                                if (sessionToken != null && sessionToken.length() > 0) {

                                    // Store the session token
                                    AdFreeFlagStore.getInstance().sessionToken = sessionToken;
                                    loadImages();

                                } else {
                                    hideLoadingText(ImageBackFragment.this);
                                    showErrorView(ImageBackFragment.this);
                                }
                            } else {
                                hideLoadingText(ImageBackFragment.this);
                                showErrorView(ImageBackFragment.this);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                    hideLoadingText(ImageBackFragment.this);
                    showErrorView(ImageBackFragment.this);
                    AppLog.getErrorMessage(error, activity);
                    // A network failure also shows the no-internet message, but only if the
                    // fragment is visible.
                    showSnackbar(activity.getResources().getString(CsStrings.ob_cs_err_no_internet));
                }
            }
        });

        // The request is only queued while the fragment is attached to a valid activity.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // Token responses are never cached. The timeout comes from
            // AppConfig.DEFAULT_TIMEOUT_MS, with Volley's default retry count and backoff
            // multiplier.
            sessionTokenRequest.setShouldCache(false);
            sessionTokenRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.DEFAULT_TIMEOUT_MS.intValue(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(sessionTokenRequest);
        }
    }

    /**
     * Shows the progress indicator, then either fetches a token first or posts the catalog request
     * with the stored token as a bearer header.
     */
    public void loadImages() {

        if (progressIndicator != null)
            progressIndicator.setVisibility(View.VISIBLE);

        String sessionToken = AdFreeFlagStore.getInstance().sessionToken;
        // A null or empty token sends control to requestSessionToken and ends here. The catalog
        // request is built only once a token is present.
        if (sessionToken == null || sessionToken.length() == 0) {
            requestSessionToken();
            return;
        }
        CatalogRequest catalogRequest = new CatalogRequest();

        // The request body is the JSON form of a CatalogRequest carrying the catalog id from
        // AdFreeFlagStore.
        catalogRequest.setCatalogId(AdFreeFlagStore.getInstance().catalogId);

        if (gson == null) {
            gson = new Gson();
        }
        String params = gson.toJson(catalogRequest, CatalogRequest.class);

        String url;

        // A non-empty imagesUrl in AdFreeFlagStore overrides the default catalog URL.
        if (AdFreeFlagStore.getInstance().imagesUrl != null && !AdFreeFlagStore.getInstance().imagesUrl.isEmpty()) {
            url = AdFreeFlagStore.getInstance().imagesUrl;
        } else {
            url = AppConfig2.CATALOG_IMAGES_URL;
        }

        // Header
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sessionToken);

        GsonRequest<ImagesResponse> gsonRequest = new GsonRequest<ImagesResponse>(com.android.volley.Request.Method.POST, url, params, ImagesResponse.class, headers,

                // success response
                new Response.Listener<ImagesResponse>() {
                    @Override
                    public void onResponse(ImagesResponse response) {

                        // Clearing the flag after a success lets a later 400 response request a
                        // new token again.
                        tokenRetried = false;
                        // Hides the status views before the validity check. hideStatusViews
                        // null-checks the views itself.
                        hideStatusViews();
                        hideLoadingText(ImageBackFragment.this);

                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        if (response != null && response.getData() != null) {
                            if (response.getData().getImageList() != null
                                    && response.getData().getImageList().size() != 0) {

                                // Only items whose ids are not already in the list are kept. With
                                // current ids {1,2} and incoming {2,3}, only item 3 is appended.
                                ArrayList<ImageData.Item> newImages = removeDuplicateItems(response.getData().getImageList());
                                if (newImages.size() > 0) {

                                    if (images != null && imageAdapter != null) {
                                        images.addAll(newImages);
                                        // The inserted range starts at the old size. With 5 items
                                        // already shown and 3 new ones, the list grows to 8 and
                                        // the notification covers positions 5 to 7.
                                        imageAdapter.notifyItemRangeInserted(images.size() - newImages.size(), newImages.size());
                                    }
                                }
                            }
                        }

                        // With images present, showErrorView only hides the status views. With no
                        // images, the empty view is shown.
                        if (images != null) {
                            if (images.size() > 0) {
                                showErrorView(ImageBackFragment.this); // Show Error
                            } else {
                                showEmptyView(ImageBackFragment.this);   // Show empty view
                            }
                        } else {
                            showEmptyView(ImageBackFragment.this);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // After detach only the progress indicator is hidden.
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
                            hideLoadingText(ImageBackFragment.this);
                            return;
                        }

                        boolean showError = true;
                        // ApiError carries an HTTP-style code and an errCause string. Any other
                        // VolleyError goes to the generic branch below.
                        if (error instanceof ApiError) {

                            ApiError apiError = (ApiError) error;

                            // 400 asks for a new token once and still shows the error. 401 treats
                            // errCause as a replacement token and reloads without an error; an
                            // empty errCause only hides the indicator.
                            switch (apiError.getCode()) {

                                case 400:
                                    if (!tokenRetried) {
                                        tokenRetried = true;
                                        requestSessionToken();
                                    }
                                    break;

                                case 401:

                                    showError = false;
                                    String sessionToken = apiError.getErrCause();

                                    if (sessionToken != null && !sessionToken.isEmpty()) {
                                        AdFreeFlagStore.getInstance().sessionToken = sessionToken;
                                        loadImages();
                                    }
                                    break;
                                default:
                                    break;
                            }

                            if (showError) {
                                apiError.getMessage();

                                showSnackbar(error.getMessage());
                                showErrorView(ImageBackFragment.this);
                            }

                        } else {

                            // The message comes from AppLog.getErrorMessage. It is shown as a
                            // snackbar, and the error view appears if the list is empty.
                            String errMsg = AppLog.getErrorMessage(error, activity);
                            showSnackbar(errMsg);
                            showErrorView(ImageBackFragment.this);
                        }
                        // Runs on every path through this handler that follows the validity check.
                        hideLoadingText(ImageBackFragment.this);
                    }
                });

        if (ActivityUtils.isActivityValid(activity)) {

            // The URL and JSON body are recorded in the request's extraParams map.
            gsonRequest.extraParams.put("api_name", url);
            gsonRequest.extraParams.put("request_json", params);

            // Caching stays enabled, but the existing entry for this key is soft-expired
            // (fullExpire false). Volley may still deliver the cached copy while it refreshes from
            // the network. The duplicate filter keeps a repeated delivery from adding the same
            // items twice.
            gsonRequest.setShouldCache(true);
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(gsonRequest.getCacheKey(), false);

            int socketTimeout = AppConfig.DEFAULT_TIMEOUT_MS.intValue();
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(gsonRequest);
        }
    }

    /**
     * Compares each incoming item's id with every id already in the list and returns only
     * unmatched items. If the current list is empty, all incoming items are returned unfiltered,
     * including any duplicates among them. Current entries that are null or have a null id never
     * match.
     */
    private ArrayList<ImageData.Item> removeDuplicateItems(ArrayList<ImageData.Item> images) {

        ArrayList<ImageData.Item> uniqueImages = new ArrayList<>();
        //For first Time only in case of the images list is empty
        if (this.images.size() == 0) {
            uniqueImages.addAll(images);
            return uniqueImages;
        }

        // Nothing to merge
        if (images == null || images.size() == 0)
            return uniqueImages;

        boolean isAlreadyExists;
        for (ImageData.Item image : images) {
            isAlreadyExists = false;
            int id = image.getId();
            //check whether image with this id exists in current images list
            for (ImageData.Item obj : this.images) {
                if (obj != null && obj.getId() != null && obj.getId() == id) {
                    isAlreadyExists = true;
                }
            }
            if (!isAlreadyExists) {
                uniqueImages.add(image);
            }
        }
        return uniqueImages;
    }

    /**
     * These helpers are static and take the fragment, so the anonymous Volley listeners can call
     * them with ImageBackFragment.this.
     */
    public static void hideLoadingText(ImageBackFragment fragment) {
        if (fragment.progressIndicator != null)
            fragment.progressIndicator.setVisibility(View.GONE);
    }

    public static void showErrorView(ImageBackFragment fragment) {
        // Show error text view only if there is no image to show user

        if ((fragment.images != null && fragment.images.size() != 0)) {
            fragment.hideStatusViews();
        } else {

            // All three views must exist; otherwise nothing changes. The progress bar is made
            // INVISIBLE, so it keeps its layout space.
            if (fragment.errorView != null && fragment.errorProgressBar != null && fragment.emptyView != null) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorProgressBar.setVisibility(View.INVISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless all three status views still exist, for example after releaseViews has
     * run.
     */
    public final void hideStatusViews() {
        if (errorView != null && errorProgressBar != null && emptyView != null) {
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs only the error and empty views. It leaves the error progress bar as it is.
     */
    public static void showEmptyView(ImageBackFragment fragment) {

        if ((fragment.images != null && fragment.images.size() != 0)) {
            fragment.hideStatusViews();

        } else {

            if (fragment.errorView != null && fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.errorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        // Both onDetach and onDestroy release, so the second pass finds null fields. The null
        // checks make that second pass harmless.
        super.onDetach();
        releaseData();
        releaseViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseData();
        releaseViews();
    }

    /**
     * After this runs, images is null. Pending responses then skip appending and fall through to
     * showEmptyView.
     */
    public final void releaseData() {

        if (imageAdapter != null) {
            imageAdapter = null;
        }

        if (images != null) {
            images.clear();
            images = null;
        }
        if (repository != null) {
            repository = null;
        }

        if (gson != null) {
            gson = null;
        }
    }

    public final void releaseViews() {

        if (recyclerView != null) {
            // The adapter is detached from the RecyclerView before the view reference is dropped.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (emptyView != null) {
            emptyView = null;
        }

        if (errorView != null) {
            errorView = null;
        }

        if (errorProgressBar != null) {
            errorProgressBar = null;
        }

        if (progressIndicator != null) {
            progressIndicator = null;
        }
    }

    @Override
    public void onClick(View v) {

        // A retry clears the token-retry flag, so a 400 can refresh the token again. It also shows
        // the progress bar inside the error view while the load runs.
        int id = v.getId();
        if (id == CsIds.errorView) {

            if (errorProgressBar != null) {
                errorProgressBar.setVisibility(View.VISIBLE);
            }
            tokenRetried = false;
            loadImages();
        }
    }

    public void showSnackbar(String message) {

        // Needs the list view as the snackbar anchor, a valid activity and the fragment marked
        // visible. Otherwise the message is dropped.
        if (recyclerView != null && ActivityUtils.isActivityValid(activity) && isVisibleToUser) {
            Snackbar.make(recyclerView, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity. Any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }
}
