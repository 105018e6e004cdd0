/*
 * Shows the background images of one catalog in a grid and opens a preview for the chosen one.
 * loadImages posts the catalog id with a bearer session token. Without a token it calls
 * requestSession, which hands a new token to AppPrefs and calls loadImages again, and 400 or 401
 * errors can also renew the token and reload. Each response is merged into the images list,
 * skipping ids already present, and the adapter is told of the appended range. An item click
 * records the image's paths, id and size in fields that openPreview later packs into an Intent.
 * Clicks are debounced by clickLocked, which a handler runnable clears 500 ms later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.digitalvideobusinesscardmaker.R;
import com.google.gson.Gson;
import com.ui.BusinessCardApplication;
import com.ui.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BackgroundListFragment extends BaseFragment implements ItemClickListener {
    public RelativeLayout errorView;
    public RelativeLayout emptyView;
    public ProgressBar loadingBar;
    public Handler handler;
    public Runnable clickResetRunnable;
    /**
     * Set by onItemClick and cleared by clickResetRunnable after 500 ms, or at once in
     * onDestroyView.
     */
    public boolean clickLocked;
    /**
     * Limits 400-triggered token renewals to one per load. It is reset by a successful catalog
     * response and by a tap on the error view.
     */
    private boolean tokenRetried = false;
    public TextView progressIndicator;
    public RecyclerView recyclerView;
    public BackgroundListAdapter adapter;
    /**
     * Filled from the clicked image; openPreview does nothing while imagePath is blank.
     */
    public String imagePath = "";
    public String thumbnailPath = "";
    /**
     * The list handed to the adapter in onViewCreated. loadImages appends to it and then notifies
     * the adapter, and it survives view recreation, so reloads rely on the id check to avoid
     * repeats.
     */
    public ArrayList<BackgroundImage> images = new ArrayList<>();
    /**
     * Default 1. onCreate replaces it from the arguments, where a missing key gives 0 from
     * Bundle.getInt.
     */
    public int orientation = 1;
    public Activity activity;
    public boolean isFree = false;
    public boolean createYourOwn = false;
    public boolean bgVideo = false;

    public float sampleHeight = 0;
    public float sampleWidth = 0;
    public int catalogId;
    public String videoId = "";

    public AppStorage fileStorage;
    /**
     * In create-your-own mode these copy the sample size; otherwise they come from the arguments.
     */
    public float ratioWidth = 0, ratioHeight = 0;

    /**
     * Built in onCreate as a millisecond-timestamp .mp4 name under the storage root and the app
     * folder.
     */
    public String videoPath = "";
    public float videoHeight = 0;
    public float videoWidth = 0;
    /**
     * Catalog ids taken from BackgroundFragment2 in onViewCreated; onResume checks catalogId
     * against them.
     */
    public ArrayList<Integer> selectedIds;

    /**
     * With no images, only the error view shows. With images, all three overlays are hidden.
     * Either way the loading bar ends hidden.
     */
    public static void updateErrorVisibility(BackgroundListFragment frag) {
        if (frag.images == null || frag.images.size() == 0) {
            frag.errorView.setVisibility(View.VISIBLE);
            frag.loadingBar.setVisibility(View.GONE);
            frag.emptyView.setVisibility(View.GONE);
        } else {
            frag.errorView.setVisibility(View.GONE);
            frag.emptyView.setVisibility(View.GONE);
            frag.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * With no images, the empty view shows and the loading bar is left as it was. With images,
     * every overlay is hidden.
     */
    public static void updateEmptyVisibility(BackgroundListFragment frag) {
        if (frag.images == null || frag.images.size() == 0) {
            frag.emptyView.setVisibility(View.VISIBLE);
            frag.errorView.setVisibility(View.GONE);
        } else {
            frag.emptyView.setVisibility(View.GONE);
            frag.errorView.setVisibility(View.GONE);
            frag.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Ids are compared as strings, so 42 matches "42" but not "042". A null or empty free list
     * from prefs gives false.
     */
    public final boolean isImageFree(final String imageId) {
        final String[] freeList = AppPrefs.getInstance().getFreeImageIds();
        if (freeList != null && freeList.length > 0) {
            ArrayList<String> imageIdList = new ArrayList<>();
            Collections.addAll(imageIdList, freeList);
            if (imageIdList.size() > 0 && imageIdList.contains(imageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a new session token, then reloads the images. A blank token or a detached fragment ends
     * the chain without a reload; a blank token shows the error view.
     */
    public final void requestSession() {
        final String URL = AppConfig2.SESSION_TOKEN_URL;
        // The body is an empty JSON object and no extra headers are sent.
        Request sr = new GsonRequest<>(Request.Method.POST, URL, "{}", SessionResponseSource.class,
                null,
                new Response.Listener<SessionResponseSource>() {
                    @Override
                    public void onResponse(SessionResponseSource response) {
                        final String sessionToken = response.getSessionToken();
                        // loadImages takes its token from AppPrefs, so the response goes to
                        // AppPrefs before the reload. A detached fragment with a valid token does
                        // nothing.
                        if (isAdded() && sessionToken != null && sessionToken.length() > 0) {
                            StringUtils.forwardSessionToken(response, AppPrefs.getInstance());
                            loadImages();
                        } else if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            updateErrorVisibility(BackgroundListFragment.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            AppLog.getErrorMessage(error, activity);
                            updateErrorVisibility(BackgroundListFragment.this);
                        }
                    }
                }
        );

        // The request is queued only while the fragment is attached, and a token reply is never
        // served from Volley's cache.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            sr.setShouldCache(false);
            int socketTimeout = AppConfig2.TIMEOUT;
            // Uses the app timeout with Volley's default retry count and backoff multiplier.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(sr);
        }
    }

    public final void loadImages() {
        final String URL = AppConfig2.CATALOG_IMAGES_URL;
        final String session_token = AppPrefs.getInstance().getSessionToken();
        // No catalog request is sent without a token; requestSession fetches one and calls back
        // here.
        if (session_token == null || session_token.length() == 0) {
            requestSession();
            return;
        }
        final CatalogImagesRequest catalogRequest = new CatalogImagesRequest();
        // The request body is the JSON of a CatalogImagesRequest that carries only the catalog id.
        catalogRequest.setCatalogId(catalogId);
        Gson gson = new Gson();
        String requestJson = gson.toJson(catalogRequest, CatalogImagesRequest.class);
        // Both listeners hide this indicator again; the error listener does so only while
        // attached.
        progressIndicator.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + session_token);
        GsonRequest<CatalogImagesResponse> sr = new GsonRequest<>(Request.Method.POST, URL, requestJson, CatalogImagesResponse.class,
                headers,
                new Response.Listener<CatalogImagesResponse>() {
                    @Override
                    public void onResponse(CatalogImagesResponse response) {
                        progressIndicator.setVisibility(View.GONE);
                        // A success resets the renewal allowance, so a later 400 may renew the
                        // token again.
                        tokenRetried = false;
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            int fetchedCount = 0;
                            if (response != null && response.getResponse() != null) {
                                if (response.getResponse().getImageList() != null && response.getResponse().getImageList().size() > 0) {
                                    final ArrayList<BackgroundImage> results = response.getResponse().getImageList();
                                    // The snapshot holds the items present before this response,
                                    // and each fetched item is compared against it by id.
                                    final ArrayList<BackgroundImage> allLocalImages = new ArrayList<>();
                                    allLocalImages.addAll(images);
                                    images.size();
                                    for (final BackgroundImage item : results) {
                                        // Every fetched item gets its free flag from the prefs
                                        // list, including items then dropped as duplicates.
                                        item.setIsFree(isImageFree(String.valueOf(item.getImgId())) ? 1 : 0);
                                        int id = item.getImgId();
                                        boolean isDuplicate = false;
                                        for (BackgroundImage temp : allLocalImages) {
                                            if (temp != null && temp.getImgId() == id) {
                                                isDuplicate = true;
                                            }
                                        }
                                        //At this stage, we strictly avoid duplication by checking if same entity id was already added to images list.
                                        if (!isDuplicate) {
                                            images.add(item);
                                            fetchedCount++;
                                        }
                                    }
                                    // fetchedCount counts only non-duplicates. Example: 10 images
                                    // before and 4 new gives a range that starts at 14 - 4 = 10
                                    // with length 4. The grid entrance animation is then replayed
                                    // from the bottom.
                                    if (fetchedCount > 0) {
                                        // Reports the whole batch as one range inserted at the
                                        // end of the list.
                                        adapter.notifyItemRangeInserted(images.size() - fetchedCount, fetchedCount);
                                        final Context context = BackgroundListFragment.this.recyclerView.getContext();
                                        final LayoutAnimationController controller =
                                                AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);
                                        recyclerView.setLayoutAnimation(controller);
                                        recyclerView.scheduleLayoutAnimation();
                                    }
                                }
                            }
                            // A reply with no new items still leaves existing images visible and
                            // the overlays hidden. An empty list shows the empty view.
                            if (images.size() > 0) {
                                updateErrorVisibility(BackgroundListFragment.this);
                                updateEmptyVisibility(BackgroundListFragment.this);
                            } else if (images.size() == 0) {
                                updateEmptyVisibility(BackgroundListFragment.this);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        // Errors that arrive after detach are ignored, and the progress indicator
                        // is left as it is.
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            progressIndicator.setVisibility(View.GONE);
                            if (error instanceof ApiError) {
                                boolean shouldDisplay = true;
                                final ApiError apiError = (ApiError) error;
                                final StringBuilder builder = new StringBuilder();
                                builder.append("Status Code: ")
                                        .append(apiError.getCode());
                                switch (apiError.getCode()) {
                                    // A 400 is treated as a bad session: a new token is requested
                                    // once per load, and the chained reload takes the place of the
                                    // error view.
                                    case 400:
                                        // shouldDisplay is not cleared in this branch, so the
                                        // error view is shown whether or not a renewal starts. A
                                        // later successful reload with images hides it again
                                        // through updateErrorVisibility.
                                        if (!tokenRetried) {
                                            tokenRetried = true;
                                            requestSession();
                                        }
                                        break;
                                    // On 401 with a renewed token the request is retried without
                                    // the error view; an empty cause shows the error view.
                                    case 401:
                                        /* The server may send a new token as the error cause.
                                         It is stored and used for the retried request. */
                                        String cause = apiError.getErrCause();
                                        // The token is committed under "session_token" before the
                                        // reload. Unlike the 400 path, this path is not limited by
                                        // tokenRetried.
                                        if (cause != null && !cause.isEmpty()) {
                                            final String errToken = cause;
                                            AppPrefs session_token_ = AppPrefs.getInstance();
                                            session_token_.editor.putString("session_token", errToken);
                                            session_token_.editor.commit();
                                            loadImages();
                                            shouldDisplay = false;
                                        }
                                        break;
                                }
                                if (shouldDisplay) {
                                    apiError.getMessage();
                                    updateErrorVisibility(BackgroundListFragment.this);
                                }
                            } else {
                                // Errors that are not ApiError instances, such as timeouts, are
                                // logged through AppLog and show the error view.
                                AppLog.getErrorMessage(error, activity);
                                updateErrorVisibility(BackgroundListFragment.this);
                            }
                        }
                    }
                }
        );
        // The request is queued only while the fragment is attached.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            sr.extraParams.put("api_name", URL);
            sr.extraParams.put("request_json", requestJson);
            sr.setShouldCache(true);
            // Caching is enabled, but the entry for this key is invalidated first. With fullExpire
            // false, Volley only marks the entry for refresh, so a cached copy may be delivered
            // before the network reply; the id check in onResponse keeps that second delivery from
            // adding the same images.
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(sr.getCacheKey(), false);
            int socketTimeout = AppConfig2.TIMEOUT;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(sr);
        }
    }

    /**
     * Kept in a field after openPreview and rebuilt on each call.
     */
    public Intent previewIntent;

    /**
     * Both branches put the same extras, except is_from_sticker, which is 1 in create-your-own
     * mode and 0 otherwise.
     */
    public void openPreview() {
        if (!ActivityUtils.isActivityValid(activity)) {

            return;
        }
        if (imagePath == null || imagePath.trim().isEmpty()) {

            return;
        }
        if (this.createYourOwn) {
            previewIntent = new Intent(activity, PreviewActivity.class);
            previewIntent.putExtra("orientation", orientation);
            previewIntent.putExtra("is_from_sticker", 1);
            previewIntent.putExtra("img_path", imagePath);
            previewIntent.putExtra("img_path_thumbnail", thumbnailPath);
            previewIntent.putExtra("selected_create_your_own", this.createYourOwn);
            previewIntent.putExtra("sample_height", sampleHeight);
            previewIntent.putExtra("sample_width", sampleWidth);
            previewIntent.putExtra("video_height", videoHeight);
            previewIntent.putExtra("video_width", videoWidth);
            previewIntent.putExtra("image_ratio_width", ratioWidth);
            previewIntent.putExtra("image_ratio_height", ratioHeight);
            previewIntent.putExtra("bg_video", bgVideo);
            previewIntent.putExtra("video_id", videoId);
            previewIntent.putExtra("cat_id", catalogId);
            previewIntent.putExtra("is_free", isFree);
        } else {
            previewIntent = new Intent(activity, PreviewActivity.class);
            previewIntent.putExtra("orientation", orientation);
            previewIntent.putExtra("is_from_sticker", 0);
            previewIntent.putExtra("img_path", imagePath);
            previewIntent.putExtra("img_path_thumbnail", thumbnailPath);
            previewIntent.putExtra("selected_create_your_own", this.createYourOwn);
            previewIntent.putExtra("sample_height", sampleHeight);
            previewIntent.putExtra("sample_width", sampleWidth);
            previewIntent.putExtra("video_height", videoHeight);
            previewIntent.putExtra("video_width", videoWidth);
            previewIntent.putExtra("image_ratio_width", ratioWidth);
            previewIntent.putExtra("image_ratio_height", ratioHeight);
            previewIntent.putExtra("bg_video", bgVideo);
            previewIntent.putExtra("video_id", videoId);
            previewIntent.putExtra("cat_id", catalogId);
            previewIntent.putExtra("is_free", isFree);
        }
        // Started through the activity, so the result with request code 3112 goes to the
        // activity's onActivityResult, not straight to this fragment.
        activity.startActivityForResult(previewIntent, 3112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String message = "onActivityResult: data is : " + data;
        }
        // Here 3112 is compared with the result code, not the request code. The host activity
        // passes the same result up and closes.
        if (resultCode == 3112 && ActivityUtils.isActivityValid(activity)) {
            Activity activity = this.activity;

            activity.setResult(3112);
            activity.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is taken from BaseFragment's baseActivity rather than from the context
        // argument.
        activity = baseActivity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CardDatabase(activity);
        new BusinessCardDao(activity);
        fileStorage = new AppStorage(activity);
        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread that runs onCreate.
        handler = new Handler();
        clickResetRunnable = new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        };
        Bundle params = getArguments();
        if (params != null) {
            // Missing keys give 0 or false; bg_video states its default of false explicitly.
            catalogId = params.getInt("catalog_id");
            orientation = params.getInt("orientation");

            isFree = params.getBoolean("is_free");
            createYourOwn = params.getBoolean("selected_create_your_own");
            sampleHeight = params.getFloat("sample_height");
            sampleWidth = params.getFloat("sample_width");
            bgVideo = params.getBoolean("bg_video", false);
            if (fileStorage != null) {
                // Example shape: rootPath + "/" + APP_FOLDER + "/" + millis + ".mp4".
                videoPath = fileStorage.getRootPath() + "/" + BusinessCardApplication.APP_FOLDER + "/" + System.currentTimeMillis() + ".mp4";
            }
            // Create-your-own mode ignores the ratio arguments and uses the sample size instead.
            if (createYourOwn) {
                ratioHeight = sampleHeight;
                ratioWidth = sampleWidth;

            } else {
                ratioWidth = params.getFloat("image_ratio_width");
                ratioHeight = params.getFloat("image_ratio_height");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.background_list_new, container, false);
        recyclerView = view.findViewById(R.id.listAllBg);
        progressIndicator = view.findViewById(R.id.txtProgressIndicator);
        errorView = view.findViewById(R.id.errorView);
        emptyView = view.findViewById(R.id.emptyView);
        loadingBar = view.findViewById(R.id.errorProgressBar);
        TextView labelError = view.findViewById(R.id.labelError);
        // The error label's format string is filled with the app name.
        labelError.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is dropped only when one exists, so a view torn down before onViewCreated
        // keeps its reference.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        // Removing the pending reset and clearing the lock lets a recreated view start unlocked.
        if (handler != null && clickResetRunnable != null) {
            handler.removeCallbacks(clickResetRunnable);
            clickLocked = false;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        // Once the handler and runnable are null, the null checks in onItemClick skip scheduling
        // the reset.
        if (handler != null && clickResetRunnable != null) {
            handler.removeCallbacks(clickResetRunnable);
            handler = null;
            clickResetRunnable = null;
        }
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {
    }

    @Override
    public void onItemClick(int position, String item) {
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Clicks within 500 ms of the last accepted one are ignored.
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        if (handler != null && clickResetRunnable != null) {
            handler.postDelayed(clickResetRunnable, 500);
        }
        // The item must be a BackgroundImage, or the cast throws. A null item returns with the
        // lock still set until the reset runs.
        final BackgroundImage background = (BackgroundImage) item;
        if (background == null) {
            return;
        }
        // The image's video file becomes imagePath, which openPreview requires to be non-blank.
        imagePath = background.getVideoFile();
        thumbnailPath = background.getwebThumbnailImg();
        // The preview gets the image id as its video id (the id the unlocks store).
        videoId = String.valueOf(background.getImgId());
        boolean shouldDisplayAd = true;
        // The size is copied only when both values are present; otherwise the values from an
        // earlier click remain.
        if (background.getWidth() != null && background.getHeight() != null) {
            videoHeight = background.getHeight();
            videoWidth = background.getWidth();
        }
        background.toString();
        if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
            // The rest depends on BackgroundFragment2 being found under its class-name tag;
            // without it, the click only stores the fields above.
            final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(BackgroundFragment2.class.getName());
            if (fragment != null && fragment instanceof BackgroundFragment2) {
                final BackgroundFragment2 backgroundFragment = (BackgroundFragment2) fragment;
                final boolean isProMember = AppPrefs.getInstance().isPurchased();
                // Purchased users get a refresh of the parent fragment instead of an ad. Others
                // get an interstitial through the parent, passing true as the last flag.
                if (isProMember) {
                    shouldDisplayAd = false;
                    backgroundFragment.refreshCurrentFragment();
                }
                if (shouldDisplayAd && ActivityUtils.isActivityValid(backgroundFragment.activity)) {
                    AdManager2.getInstance().showInterstitialAd(
                            backgroundFragment.activity,
                            backgroundFragment,
                            AdPlacement.AdPosition.INSIDE_EDITOR,
                            true);
                }
            }
        }


        background.toString();

    }

    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public void onResume() {
        super.onResume();
        final int targetId = this.catalogId;
        // Traced case by case: for a purchased user, or a catalog id contained in selectedIds,
        // this ends true; otherwise it equals isFree. So the change below can only set isFree to
        // true.
        boolean preNeedsAd = true;
        final boolean isProMember = AppPrefs.getInstance().isPurchased();
        if (!isFree && !isProMember) {
            if (selectedIds != null && selectedIds.size() > 0 && selectedIds.contains(targetId)) {
                preNeedsAd = true;
            } else {
                preNeedsAd = false;
            }
        }
        if (images != null) {
            if (images.size() > 0) {
                // Free flags are refreshed from prefs, which may have changed while the fragment
                // was away.
                for (final BackgroundImage img : images) {
                    final String imgId = String.valueOf(img.getImgId());
                    img.setIsFree(isImageFree(imgId) ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (preNeedsAd != isFree) {
            isFree = preNeedsAd;
            final Bundle params = getArguments();
            if (params != null) {
                // Writing the flag back into the arguments means a recreated fragment reads the
                // new value in onCreate.
                params.putBoolean("is_free", isFree);
            }
            if (adapter != null) {
                adapter.isFree = isFree;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
            final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(BackgroundFragment2.class.getName());
            if (fragment != null && fragment instanceof BackgroundFragment2) {
                final BackgroundFragment2 backgroundFragment = (BackgroundFragment2) fragment;
                // An empty or missing parent list is replaced by a fresh empty list, so onResume
                // never sees null once the view exists.
                selectedIds = (
                        backgroundFragment.freeCatalogIds != null && backgroundFragment.freeCatalogIds.size() > 0
                ) ? backgroundFragment.freeCatalogIds : new ArrayList<Integer>();
            } else {
                selectedIds = new ArrayList<>();
            }
        } else {
            selectedIds = new ArrayList<>();
        }

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the loading bar and restores the renewal allowance before reloading.
                loadingBar.setVisibility(View.VISIBLE);
                tokenRetried = false;
                loadImages();
            }
        });
        // A new adapter is built for each view, with this fragment as its click listener and the
        // current free flag.
        adapter = new BackgroundListAdapter(activity, new GlideImageLoader(activity), images);
        adapter.itemClickListener = this;
        adapter.isFree = isFree;
        recyclerView.setAdapter(adapter);
        // Loads after the adapter is attached, so the range notification in onResponse has a
        // target.
        loadImages();

    }
}
