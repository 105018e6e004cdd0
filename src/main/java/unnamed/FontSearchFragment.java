/*
 * Searches a remote font catalog by tag, lists matching font families page by page in a two-column
 * grid, and downloads the files of a chosen family into local storage. The tag list, family search
 * and family download each POST a JSON body with a bearer session token through
 * RequestQueueHolder's Volley queue. When no token is held, or a first 400 arrives,
 * fetchSessionThenRetry gets a new token and replays the call picked by its action code. Responses
 * are merged into tagList and fontFamilies after dropping entries whose id is already present, and
 * the adapters are notified of exactly the inserted range. A download tracks expected, finished
 * and successful files in counter, total_counter and download_counter; these drive the progress
 * dialog and decide when the family is done. Recent search tags are kept in PreferenceStore,
 * newest first, at most five.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.digitalvideobusinesscardmaker.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FontSearchFragment extends BaseFragment implements View.OnClickListener, LoadMoreListener, RecentTagListener, ItemClickListener
{
    public static final String TAG = FontSearchFragment.class.getSimpleName();
    RecyclerView listAllFont, tagRecyclerView;
    /**
     * Backing list of the result grid, handed to obFontSearchFamilyAdapter in onViewCreated. Every
     * add or remove here is followed by the matching notify call on that adapter. Besides font
     * families it can hold a null entry appended by onLoadMore and an entry whose catalog id is
     * -11, and both are pruned before new results are merged. releaseResources sets it to null, so
     * later callbacks check it before use.
     */
    ArrayList<FontFamily> fontFamilies = new ArrayList<>();
    /**
     * Backing list of the tag RecyclerView, handed to FontTagAdapter in onViewCreated. It is
     * merged, deduplicated by tag id and pruned in the same way as fontFamilies. It is cleared,
     * not nulled, in onDestroyView.
     */
    ArrayList<Tag> tagList = new ArrayList<>();
    /**
     * In-memory copy of the stored recent tags shown by SearchHistoryAdapter. saveRecentTag and
     * onViewCreated refill it from PreferenceStore rather than editing it directly, so it always
     * mirrors what was last written.
     */
    private ArrayList<String> recentTagsHistoryList = new ArrayList<>();
    FontSearchFamilyAdapter obFontSearchFamilyAdapter;
    FontTagAdapter adapter;
    private SearchHistoryAdapter tagHistoryAdapter;
    Activity activity;
    private LinearLayout laySearchTag, layFontCatalog;
    private AutoCompleteTextView searchTagText;
    private ImageView btnClearEdtTx, btnSearchFont;
    private RelativeLayout errorView_search, errorView_catalog, emptyView_search, emptyView_catalog;
    private ProgressBar errorProgressBar_search, errorProgressBar_catalog, perProgressBar;
    private TextView txtPerProgress;
    private SwipeRefreshLayout swipeRefresh_catalog;
    private RecyclerView tagsHistoryRecyclerView;
    private FrameLayout adaptiveBannerFrameLayout;

    /**
     * Tag of the last applied search. applySearchTag returns early when a new tag equals it
     * ignoring case. The text watcher, the clear button and onActivityResult reset it to "", so
     * the same tag can be searched again after the box is emptied.
     */
    private String currSearchTag = "";

    private AlertDialog dialog;
    /**
     * Set at the start of downloadFontFamily and cleared by finishDownload, or by
     * updateDownloadProgress when counter is zero. While it is true, onItemClick ignores taps, so
     * a second family cannot start downloading during the first.
     */
    private boolean isDownloadingTaskRunning = false;
    /**
     * Each flag allows a single session refresh after a 400 for its own call. It is set just
     * before fetchSessionThenRetry and cleared by that call's next successful response. The
     * error-view click handlers reset the search and tag flags, and onItemClick resets the
     * download flag.
     */
    private boolean searchTokenRetried = false, downloadTokenRetried = false, tagTokenRetried = false;
    private Gson gson;
    /**
     * Created in onCreate from the attached activity. When it is null, the download loop skips
     * every file without counting it.
     */
    AppStorage storage;
    FontFamily selectedFontFamily;

    /**
     * Font items of the family currently being downloaded. Each download response replaces the
     * contents, and getDownloadedFontList later rewrites their URLs to local file paths.
     */
    ArrayList<FontItem> selectedFontList = new ArrayList<>();
    /**
     * Prefixed paths in tempDir of files that the current download moved into the font folder
     * instead of fetching them. Cleared at each download response.
     */
    ArrayList<String> moveFiles = new ArrayList<>();
    /**
     * Last purchase state seen by onResume. It starts false, so a first resume with a purchased
     * config counts as a change.
     */
    private boolean isPurchase = false;
    /**
     * Highest percentage shown during the current download. It is reset to 0 when a download
     * starts, and updateDownloadProgress only redraws when a new value is larger, so the bar never
     * moves backwards.
     */
    private int lastPercentage = 0;

    /**
     * download_counter counts files that ended successfully, total_counter counts every file that
     * ended either way, and counter is the number of files listed in the download response.
     * onFontDownloaded compares the three to decide between success and failure.
     * updateDownloadProgress uses counter and download_counter to scale one file's progress to the
     * whole family.
     */
    private int download_counter = 0;
    private int counter = 0;
    private int total_counter = 0;

    static {
        // Runs once when the class is loaded, before any instance of the fragment exists.
        ColorPickerState.setVectorResourcesEnabled(true);
    }

    public FontSearchFragment()
    {
    }

    /**
     * Handles a tap on a font family in the grid. The tap is ignored while a download is running.
     * Otherwise the item is cast to FontFamily, which throws ClassCastException for any other
     * type, and its catalog id is downloaded.
     */
    @Override
    public void onItemClick(int position, Object item)
    {
        if (isDownloadingTaskRunning)
        {
            AppLog.logEvent();
            return;
        }

        if (item != null)
        {
            selectedFontFamily = (FontFamily) item;
            if (selectedFontFamily != null)
            {
                // A new download gets its own chance at one session refresh after a 400.
                downloadTokenRetried = false;
                downloadFontFamily(selectedFontFamily.getCatalogId());
                if (ActivityUtils.isActivityValid(activity) && isAdded())
                    ActivityUtils.hideSoftKeyboard(activity);
            }
        }
    }

    /**
     * Drops references and empties the lists. It is called from both onDestroy and onDetach, and
     * each step checks for null first, so a second call changes nothing. After it runs,
     * fontFamilies, selectedFontList, moveFiles, storage and gson are null, and the counters are
     * zero.
     */
    public final void releaseResources()
    {
        if (activity != null)
        {
            activity = null;
        }

        if (gson != null)
        {
            gson = null;
        }

        if (activity != null)
        {
            activity = null;
        }

        if (storage != null)
        {
            storage = null;
        }

        if (download_counter != 0)
            download_counter = 0;

        if (counter != 0)
            counter = 0;

        if (total_counter != 0)
            total_counter = 0;

        if (selectedFontFamily != null)
            selectedFontFamily = null;

        if (selectedFontList != null)
        {
            selectedFontList.clear();
            selectedFontList = null;
        }

        if (moveFiles != null)
        {
            moveFiles.clear();
            moveFiles = null;
        }

        if (fontFamilies != null)
        {
            fontFamilies.clear();
            fontFamilies = null;
        }
    }

    public final void hideSearchDropdown()
    {
        if (searchTagText != null)
        {
            searchTagText.dismissDropDown();
        }
    }

    /**
     * Posts "{}" to the session URL, with no Authorization header and no caching. On a non-empty
     * token it stores the token in ObFontConfig, passes it to the font picker fragment, and
     * replays the call chosen by action: 1 runs loadTagList(arg1, arg2), 2 runs searchFontFamilies
     * with the query re-read from the search box, and 3 runs downloadFontFamily(arg1). So arg1 is
     * a page number for actions 1 and 2 and a catalog id for action 3. If fontPicker is null, the
     * token is stored but nothing is replayed.
     */
    public final void fetchSessionThenRetry(final int action, final int arg1, final boolean arg2)
    {
        String url = ObFontConfig.getInstance().sessionUrl;

        AppLog.logEvent();

        GsonRequest request = new GsonRequest<>(Request.Method.POST,
                ObFontConfig.getInstance().sessionUrl, "{}", SessionResponseSource.class, null,
                new Response.Listener<SessionResponseSource>()
                {
                    @Override
                    public void onResponse(SessionResponseSource sessionResponse)
                    {
                        // A response arriving after the fragment left its activity is dropped
                        // without touching any view.
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        // A missing token returns here silently. Only an empty token reaches the
                        // else branch below.
                        if (sessionResponse == null || sessionResponse.getResponse() == null || sessionResponse.getResponse().getSessionToken() == null)
                            return;

                        String newToken = sessionResponse.getResponse().getSessionToken();
                        AppLog.logEvent();

                        if (newToken != null && newToken.length() > 0)
                        {
                            ObFontConfig.getInstance().sessionToken = newToken;

                            if (ObFontConfig.getInstance().fontPicker != null)
                            {
                                ((FontPickerFragment) ObFontConfig.getInstance().fontPicker).saveSessionToken(newToken);

                                switch (action) {
                                    case 1:
                                        loadTagList(arg1, arg2);
                                        break;
                                    case 2:
                                        // The retried search uses the current box text, not the
                                        // query of the failed call. If the user edited the text
                                        // meanwhile, the new text is searched, starting from page
                                        // arg1.
                                        if (searchTagText != null && searchTagText.getText() != null) {
                                            String query = searchTagText.getText().toString().trim();
                                            searchFontFamilies(query, arg1, arg2);
                                        }
                                        break;

                                    case 3:
                                        downloadFontFamily(arg1);
                                        break;
                                }
                            }
                        } else
                        {
                            // Shows the tag panel's error view whatever the action was, because an
                            // empty token leaves no call to replay.
                            updateSearchEmptyState();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        AppLog.logEvent();

                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        // Each action gets its own failure view: 1 shows the tag panel's error
                        // view; 2 shows the catalog error view, prunes the null entry and -11
                        // entry, and lets the grid ask for more again; 3 shows the catalog error
                        // view. A snackbar with the error text follows in every case.
                        switch (action) {
                            case 1:
                                updateSearchEmptyState();
                                break;
                            case 2:
                                updateCatalogEmptyState();
                                removeFontNullPlaceholder();
                                removeFontLoadingMarker();

                                if(arg1==1)
                                    if (fontFamilies == null || fontFamilies.size() == 0) {
                                        updateCatalogEmptyState();
                                    }

                                boolean doRefresh = true;
                                if (doRefresh) {
                                    if (obFontSearchFamilyAdapter != null && listAllFont != null) {
                                        // Clears the adapter's isLoading flag and posts
                                        // FontListRefreshRunnable to the list's message queue, so
                                        // it runs after this callback returns.
                                        obFontSearchFamilyAdapter.isLoading = false;
                                        listAllFont.post(new FontListRefreshRunnable(FontSearchFragment.this));
                                    }
                                }
                                break;

                            case 3:
                                updateCatalogEmptyState();
                                break;
                        }


                        String errMsg = AppLog.getErrorMessage(error, activity);
                        showSnackbar(errMsg);
                    }
                }
        );

        // The listeners above are built first, but the request is queued only if the fragment is
        // still attached. Otherwise nothing is sent and neither listener ever runs.
        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
            return;

        request.setShouldCache(false);
        // 60,000 ms socket timeout with Volley's default retry count and backoff multiplier. All
        // four requests in this class use the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(activity).getRequestQueue().add(request);
    }

    /**
     * Fetches one page of ten font families for query within the configured sub-category and
     * merges it into fontFamilies. page counts from 1, and isNewQuery is only passed on to a
     * session retry. resetSearchResults clears the list before calling this, but a swipe refresh
     * calls it with page 1 without clearing. In that case the catalog-id check below filters out
     * families already shown, and only new ones are appended.
     */
    public final void searchFontFamilies(String query, final int page, Boolean isNewQuery)
    {
        // Prunes a leftover -11 entry before a new page is requested.
        removeFontLoadingMarker();

        String url = ObFontConfig.getInstance().searchUrl;
        String token = ObFontConfig.getInstance().sessionToken;

        // With no session token yet, the search is handed to fetchSessionThenRetry as action 2,
        // with the same page and flag.
        if (token == null || token.length() == 0) {
            fetchSessionThenRetry(2, page, isNewQuery);
            return;
        }

        CatalogSearchParams requestData = new CatalogSearchParams();

        requestData.setSubCategoryId(ObFontConfig.getInstance().getSubCategoryId());

        requestData.setSearchCategory(query);

        // Non-featured items, ten per page; the paging arithmetic below relies on page only, not
        // on this count.
        requestData.setIsFeatured(0);
        requestData.setPage(page);
        requestData.setItemCount(10);

        String data = ObFontConfig.getInstance().getJsonParser().toJson(requestData, CatalogSearchParams.class);

        AppLog.logEvent();

        // hasMore stays false while the request is in flight and is set again from the response's
        // next-page flag further down.
        if (obFontSearchFamilyAdapter != null)
            obFontSearchFamilyAdapter.hasMore = false;

        // The spinner is turned off by both listeners, and also by removeFontNullPlaceholder.
        if (swipeRefresh_catalog != null)
            swipeRefresh_catalog.setRefreshing(true);

        AppLog.logEvent();

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + token);

        GsonRequest request = new GsonRequest<>(Request.Method.POST,
                url, data, FontRequestResult.class, headerMap,
                new Response.Listener<FontRequestResult>()
                {
                    @Override
                    public void onResponse(FontRequestResult response)
                    {
                        // A success re-arms the single 400 retry for later searches.
                        searchTokenRetried = false;
                        // The null entry is removed before the -11 entry, so a list ending in -11
                        // followed by null loses both.
                        removeFontNullPlaceholder();
                        removeFontLoadingMarker();

                        if (errorView_catalog != null && errorProgressBar_catalog != null)
                        {
                            errorView_catalog.setVisibility(View.GONE);
                            errorProgressBar_catalog.setVisibility(View.GONE);
                        }

                        if (swipeRefresh_catalog != null)
                            swipeRefresh_catalog.setRefreshing(false);

                        // Views are reset before this check, but nothing is merged once the
                        // fragment is detached.
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                        {
                            AppLog.logEvent();
                            return;
                        }

                        // A response without data or without a next-page flag merges nothing. Only
                        // the view-state update at the end runs for it.
                        if (response != null && response.getData() != null && response.getData().isNextPage() != null)
                        {
                            if (obFontSearchFamilyAdapter != null)
                            {
                                if (response.getData().getFontFamily() != null && StringUtils.getFontFamilySize(response) > 0)
                                {
                                    obFontSearchFamilyAdapter.isLoading = false;

                                    AppLog.logEvent();
                                    ArrayList<FontFamily> responseOrdroid = response.getData().getFontFamily();
                                    ArrayList<FontFamily> listOfGoodSamples = new ArrayList<>();

                                    // When the list is empty the whole response is taken.
                                    // Otherwise each family is kept only if no existing entry has
                                    // the same catalog id. Example: the list holds ids 5 and 7,
                                    // and the response has 7 and 9; only 9 is kept, and it is
                                    // inserted at position 2 with a count of 1.
                                    if (fontFamilies != null && fontFamilies.size() == 0)
                                    {
                                        listOfGoodSamples.clear();
                                        listOfGoodSamples.addAll(responseOrdroid);
                                    } else {
                                        if (fontFamilies != null && responseOrdroid != null)
                                        {
                                            if (responseOrdroid.size() != 0)
                                            {
                                                for (FontFamily responseObj : responseOrdroid)
                                                {
                                                    int catalogID = responseObj.getCatalogId();
                                                    boolean isUnique = true;
                                                    for (FontFamily fontObj : fontFamilies)
                                                    {
                                                        // Entries that are null or have a null id, such as
                                                        // the null entry added by onLoadMore, are skipped.
                                                        // The Integer id is unboxed for the comparison with
                                                        // the int.
                                                        if (fontObj != null && fontObj.getCatalogId() != null && fontObj.getCatalogId() == catalogID)
                                                        {
                                                            isUnique = false;
                                                        }
                                                    }

                                                    if (isUnique)
                                                    {
                                                        listOfGoodSamples.add(responseObj);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    ArrayList<FontFamily> newItems = new ArrayList<>(listOfGoodSamples);

                                    // On page 1 with new families, they are appended. On page 1
                                    // with nothing new, for example a swipe refresh that returned
                                    // only known families, the placeholders are pruned and the
                                    // error view appears if the list is still empty. If the server
                                    // reports more pages, the grid is allowed to load again. Later
                                    // pages are appended even when the filtered list is empty.
                                    if (page == 1)
                                    {
                                        if (newItems.size() > 0)
                                        {
                                            if (fontFamilies != null && obFontSearchFamilyAdapter != null)
                                            {
                                                int insertStart = fontFamilies.size();
                                                fontFamilies.addAll(newItems);
                                                // The notify range starts at the size read before
                                                // addAll, so it covers exactly the new rows.
                                                obFontSearchFamilyAdapter.notifyItemRangeInserted(insertStart, newItems.size());
                                            }
                                        } else {
                                            AppLog.logEvent();
                                            removeFontNullPlaceholder();
                                            removeFontLoadingMarker();

                                            if (page == 1)
                                            {
                                                if (fontFamilies == null || fontFamilies.size() == 0)
                                                {
                                                    updateCatalogEmptyState();
                                                }
                                            }

                                            if (response.getData().isNextPage())
                                            {
                                                if (obFontSearchFamilyAdapter != null && listAllFont != null) {
                                                    obFontSearchFamilyAdapter.isLoading = false;
                                                    listAllFont.post(new FontListRefreshRunnable(FontSearchFragment.this));
                                                }
                                            }
                                        }
                                    } else {
                                        if (fontFamilies != null && obFontSearchFamilyAdapter != null)
                                        {
                                            int insertStart = fontFamilies.size();
                                            fontFamilies.addAll(newItems);
                                            obFontSearchFamilyAdapter.notifyItemRangeInserted(insertStart, newItems.size());
                                        }
                                    }
                                } else {
                                    // The response held no families at all. Placeholders are
                                    // pruned, page 1 with an empty list shows the error view, and
                                    // loading is re-enabled when the server reports more pages.
                                    removeFontNullPlaceholder();
                                    removeFontLoadingMarker();

                                    if (page == 1)
                                    {
                                        if (fontFamilies == null || fontFamilies.size() == 0)
                                        {
                                            updateCatalogEmptyState();
                                        }
                                    }

                                    if (response.getData().isNextPage())
                                    {
                                        if (obFontSearchFamilyAdapter != null && listAllFont != null) {
                                            obFontSearchFamilyAdapter.isLoading = false;
                                            listAllFont.post(new FontListRefreshRunnable(FontSearchFragment.this));
                                        }
                                    }
                                }

                                // Paging state for the adapter: after page 2 with more to come,
                                // nextPage becomes 3 and hasMore true. Without a next page,
                                // hasMore stays false, so no further page is requested.
                                if (obFontSearchFamilyAdapter != null) {
                                    if (response.getData().isNextPage()) {
                                        AppLog.logEvent();
                                        obFontSearchFamilyAdapter.nextPage = page + 1;
                                        obFontSearchFamilyAdapter.hasMore = true;
                                    } else {
                                        obFontSearchFamilyAdapter.hasMore = false;
                                    }
                                }
                            }
                        }

                        // Final view state. With results, both helpers hide every catalog overlay.
                        // With an empty list after an empty page 1, updateCatalogEmptyState may
                        // have shown the error view above; updateCatalogNoResultState then hides
                        // it and shows the empty view instead, so an empty successful search ends
                        // on the empty view.
                        if (fontFamilies != null && fontFamilies.size() > 0)
                        {
                            updateCatalogEmptyState();
                            updateCatalogNoResultState();
                        } else {
                            AppLog.logEvent();

                            if (fontFamilies != null && fontFamilies.size() == 0) {
                                updateCatalogNoResultState();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        if (swipeRefresh_catalog != null)
                            swipeRefresh_catalog.setRefreshing(false);

                        // ApiError carries the server's status code and an optional cause. Any
                        // other VolleyError, such as a timeout, goes to the else branch and gets
                        // the generic message.
                        if (error instanceof ApiError)
                        {
                            ApiError apiError = (ApiError) error;
                            AppLog.logEvent();
                            boolean showToast = true;

                            // A 400 response fetches a new session once per load and still shows
                            // the error. A 401 carrying an error cause uses that cause as the new
                            // token and repeats the same page. A 401 without a cause shows the
                            // error.
                            switch (apiError.getCode()) {
                                case 400:
                                    showToast = true;
                                    if (!searchTokenRetried) {
                                        searchTokenRetried = true;
                                        fetchSessionThenRetry(2, page, true);
                                    }
                                    break;

                                case 401:
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        showToast = false;
                                        ObFontConfig.getInstance().sessionToken = errCause;
                                        // Re-sends the original query and page right away with the
                                        // token taken from the cause. The box text is not re-read
                                        // here.
                                        searchFontFamilies(query, page, isNewQuery);
                                    }
                                    break;
                            }

                            // Failure path: the catalog error view, a snackbar with the server
                            // message, pruned placeholders, and the adapter released to load
                            // again.
                            if (showToast) {
                                AppLog.logEvent();
                                updateCatalogEmptyState();

                                String errorMsg = apiError.getMessage();
                                showSnackbar(errorMsg);

                                removeFontNullPlaceholder();
                                removeFontLoadingMarker();

                                if (page == 1)
                                    if (fontFamilies == null || fontFamilies.size() == 0) {
                                        updateCatalogEmptyState();
                                    }

                                boolean doRefresh = true;
                                if (doRefresh) {
                                    if (obFontSearchFamilyAdapter != null && listAllFont != null) {
                                        obFontSearchFamilyAdapter.isLoading = false;
                                        listAllFont.post(new FontListRefreshRunnable(FontSearchFragment.this));
                                    }
                                }
                            }
                        } else {
                            // AppLog.getErrorMessage turns the Volley error into display text
                            // using the activity for resources.
                            String errMsg = AppLog.getErrorMessage(error, activity);

                            AppLog.logEvent();
                            updateCatalogEmptyState();
                            showSnackbar(errMsg);

                            removeFontNullPlaceholder();
                            removeFontLoadingMarker();

                            if (page == 1)
                                if (fontFamilies == null || fontFamilies.size() == 0) {
                                    updateCatalogEmptyState();
                                }

                            boolean doRefresh = true;
                            if (doRefresh) {
                                if (obFontSearchFamilyAdapter != null && listAllFont != null) {
                                    obFontSearchFamilyAdapter.isLoading = false;
                                    listAllFont.post(new FontListRefreshRunnable(FontSearchFragment.this));
                                }
                            }
                        }
                    }
                }
        );

        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
            return;

        request.extraParams.put("api_name", url);
        request.extraParams.put("request_json", data);

        // Search responses may be served from Volley's cache. With cacheEnabled, the soft TTL is
        // 86,400,000 ms (24 h). Otherwise the stored entry for this request's cache key is
        // soft-expired (fullExpire false), not deleted, before the request is queued.
        request.setShouldCache(true);

        if (ObFontConfig.getInstance().cacheEnabled)
            request.setSoftCacheInterval(86400000L); // cache expires in 1 day
        else
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(request.getCacheKey(), false);

        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Differs from updateCatalogEmptyState in which overlay an empty list gets: here the empty
     * view is shown and the error view hidden. The catalog progress bar is left as it is in that
     * case.
     */
    private void updateCatalogNoResultState()
    {
        if (errorView_catalog != null && errorProgressBar_catalog != null && emptyView_catalog != null)
        {
            if (fontFamilies != null && fontFamilies.size() != 0)
            {
                emptyView_catalog.setVisibility(View.GONE);
                errorView_catalog.setVisibility(View.GONE);
                errorProgressBar_catalog.setVisibility(View.GONE);
            } else {
                emptyView_catalog.setVisibility(View.VISIBLE);
                errorView_catalog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server for the file list of one font family and places each file in a folder named
     * by its catalog id under ObFontConfig.fontDir. A file already there, or one waiting in
     * tempDir, is reused; otherwise it is downloaded. A progress dialog opens before the request
     * is queued. onFontDownloaded and finishDownload close it and clear isDownloadingTaskRunning.
     */
    public final void downloadFontFamily(final int catalogId)
    {
        String downloadApi = ObFontConfig.getInstance().downloadUrl;
        String token = ObFontConfig.getInstance().sessionToken;

        // With no session token, the download is handed to fetchSessionThenRetry as action 3, with
        // the catalog id as arg1.
        if (token == null || token.length() == 0) {
            fetchSessionThenRetry(3, catalogId, true);
            return;
        }

        CatalogSearchParams requestData = new CatalogSearchParams();
        requestData.setCatalogId(catalogId);

        String data = ObFontConfig.getInstance().getJsonParser().toJson(requestData, CatalogSearchParams.class);

        AppLog.logEvent();

        // Set before the request so taps are blocked at once. If the fragment is detached at the
        // queue check below, the flag stays set and the dialog stays open.
        isDownloadingTaskRunning = true;
        lastPercentage = 0;

        // The native-ad dialog is used only when the app is not purchased, native ads are enabled
        // and at least one ad unit is configured. Its progress bar and text are bound to
        // perProgressBar and txtPerProgress. Every other case uses the base class's default
        // progress dialog, starting at 0.
        if (!ObFontConfig.getInstance().isPurchased && ObFontConfig.getInstance().nativeAdEnabled && ObFontConfig.getInstance().getAdUnits().size() != 0)
        {
            if (ActivityUtils.isActivityValid(activity))
            {
                try
                {
                    View fontDownloadNativeAdDialogView = getLayoutInflater().inflate(R.layout.ob_font_download_native_ad_dialog, null);
                    FrameLayout adFornFrameLayout = fontDownloadNativeAdDialogView.findViewById(R.id.adView_F);

                    //Get Progress reference
                    perProgressBar = fontDownloadNativeAdDialogView.findViewById(R.id.progressBar);
                    txtPerProgress = fontDownloadNativeAdDialogView.findViewById(R.id.txtProgress);


                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        builder = new AlertDialog.Builder(activity, R.style.obFontPickerAlertDialog);
                    else
                        builder = new AlertDialog.Builder(activity);

                    if (AdManager2.getInstance() != null && !ObFontConfig.getInstance().isPurchased && ActivityUtils.isActivityValid(activity)) {
                        AdManager2.getInstance().loadNativeAd(activity, adFornFrameLayout,
                                2, false, false);
                    }
                    builder.setCancelable(false);
                    builder.setView(fontDownloadNativeAdDialogView);
                    dialog = builder.create();
                    dialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            showDefaultProgressDialogWithoutHide(getString(R.string.ob_font_downloading), "", 0);
        }

        AppLog.logEvent();

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + token);

        GsonRequest request = new GsonRequest<>(Request.Method.POST,
                downloadApi, data, FontListResponse.class, headerMap,
                new Response.Listener<FontListResponse>()
                {
                    @Override
                    public void onResponse(FontListResponse response)
                    {
                        // A successful answer re-arms the single 400 retry for later downloads.
                        downloadTokenRetried = false;
                        response.toString();
                        AppLog.logEvent();
                        // Detached or empty answers close the dialog and show the try-again
                        // message. No file is touched and no counter is changed.
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                        {
                            finishDownload(true);
                            return;
                        }

                        if (response.getData() == null || response.getData().getFontList() == null || response.getData().getFontList().size() <= 0)
                        {
                            finishDownload(true);
                            return;
                        }

                        ArrayList<FontItem> objFontList = response.getData().getFontList();

                        //Create a list of selected font and fonturl for download

                        if (selectedFontList != null)
                        {
                            selectedFontList.clear();
                            selectedFontList.addAll(objFontList);
                        }

                        if (moveFiles != null)
                        {
                            moveFiles.clear();
                        }

                        // Counters start from zero for this family. With three files, counter is
                        // 3, and success needs download_counter to reach 3.
                        download_counter = 0;
                        total_counter = 0;
                        counter = objFontList.size();

                        for (FontItem fontItem : objFontList)
                        {
                            int folderName = fontItem.getCatalogId();
                            String url = fontItem.getFontUrl();
                            String fileName = fontItem.getFontFile();

                            if (storage != null)
                            {
                                //Check file already available or not and if not then download current file from url
                                url = url.replace(" ", "%20");
                                String destinationPathAppFont = ObFontConfig.fontDir + "/" + folderName;
                                // The file name must resolve strictly inside both the family
                                // folder and tempDir. Otherwise the file is counted as failed, so
                                // one bad name makes the whole family end through finishDownload.
                                if (!isInsideDirectory(destinationPathAppFont, fileName) || !isInsideDirectory(ObFontConfig.tempDir, fileName))
                                {
                                    onFontDownloaded(false);
                                    continue;
                                }
                                // The folder is created before the existence check, so later moves
                                // and downloads have a target.
                                storage.createDirectory(destinationPathAppFont);

                                boolean isFileAlreadyExist = false;
                                isFileAlreadyExist = storage.fileExists(destinationPathAppFont + "/" + fileName);

                                AppLog.logEvent();
                                AppLog.logEvent();
                                AppLog.logEvent();
                                AppLog.logEvent();

                                // A file already in the family folder counts as done. Progress is
                                // reported at 100 before onFontDownloaded increments
                                // download_counter, so updateDownloadProgress counts the current
                                // file through its download_counter + 1.
                                if (!isFileAlreadyExist)
                                {
                                    boolean isTempDirExists = storage.directoryExists(ObFontConfig.tempDir);
                                    boolean isFileComeFromTemp = false;
                                    if (isTempDirExists)
                                        isFileComeFromTemp = storage.fileExists(ObFontConfig.tempDir + "/" + fileName);

                                    // A copy in tempDir is moved into the family folder and
                                    // checked again. Only when the moved file is found does it
                                    // count as done; otherwise control falls through to a normal
                                    // download.
                                    if (isFileComeFromTemp)
                                    {
                                        //File is already in the temp directory, move it to the app font directory
                                        storage.moveFile(ObFontConfig.tempDir + "/" + fileName, destinationPathAppFont + "/" + fileName);
                                        isFileComeFromTemp = storage.fileExists(destinationPathAppFont + "/" + fileName);
                                        if (isFileComeFromTemp) {
                                            AppLog.logEvent();
                                            updateDownloadProgress(100);
                                            onFontDownloaded(true);
                                            String filepath = ObFontConfig.tempDir + "/" + fileName;
                                            // Records the temp path the file came from, with the
                                            // prefix that FileUtils2 adds.
                                            moveFiles.add(FileUtils2.addFilePrefix(filepath));
                                            continue;
                                        }
                                        else
                                            AppLog.logEvent();
                                    }
                                } else {
                                    //Already file exist nothing to do
                                    String filepath = destinationPathAppFont + "/" + fileName;
                                    FileUtils2.addFilePrefix(filepath);
                                    AppLog.logEvent();
                                    updateDownloadProgress(100);
                                    onFontDownloaded(true);
                                    continue;
                                }

                                //here we need to download file from server
                                DownloadParams mParam = new DownloadParams(url, destinationPathAppFont, fileName);
                                DownloadTask mDownloadAsync = new DownloadTask(mParam);

                                mDownloadAsync.startListener = new OnDownloadStartListener(FontSearchFragment.this);
                                mDownloadAsync.progressListener = new OnDownloadProgressListener(FontSearchFragment.this);
                                mDownloadAsync.completeListener = new OnDownloadCompleteListener(FontSearchFragment.this);
                                mDownloadAsync.errorListener = new OnDownloadErrorListener(FontSearchFragment.this);

                                mDownloadAsync.start(new OnDownloadResultListener(FontSearchFragment.this, destinationPathAppFont, fileName));
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A failed request first closes the dialog and shows the try-again
                        // message, then handles the status code. A 400 can therefore show two
                        // snackbars.
                        AppLog.logEvent();
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        finishDownload(true);

                        if (error instanceof ApiError)
                        {
                            ApiError apiError = (ApiError) error;
                            AppLog.logEvent();
                            boolean showToast = true;

                            // Unlike search and tag loading, a 401 here never shows the error,
                            // even without a cause. A 400 refreshes the session once per download
                            // and replays the same catalog id.
                            switch (apiError.getCode()) {
                                case 400:
                                    showToast = true;
                                    if (!downloadTokenRetried) {
                                        downloadTokenRetried = true;
                                        fetchSessionThenRetry(3, catalogId, true);
                                    }
                                    break;

                                case 401:
                                    showToast = false;
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        ObFontConfig.getInstance().sessionToken = errCause;
                                        // The re-call opens a fresh progress dialog, since
                                        // finishDownload already closed the previous one.
                                        downloadFontFamily(catalogId);
                                    }
                                    break;
                            }

                            if (showToast) {
                                AppLog.logEvent();
                                updateCatalogEmptyState();

                                String errorMsg = apiError.getMessage();
                                showSnackbar(errorMsg);
                            }
                        } else {
                            String errMsg = AppLog.getErrorMessage(error, activity);

                            updateCatalogEmptyState();
                            showSnackbar(errMsg);
                        }
                    }
                }
        );

        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
            return;

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Fetches one page of tags for the configured sub-category. limit is sent as the page number,
     * with ten items per page and an isTemplate value of 2. isNewQuery is only passed on to a
     * session retry. Its body is built with this fragment's own Gson, created here if
     * releaseResources cleared it.
     */
    public final void loadTagList(final int limit, boolean isNewQuery)
    {
        String url = ObFontConfig.getInstance().tagListUrl;

        // Prunes a leftover -11 tag before a new page is requested.
        removeTagLoadingMarker();

        String token = ObFontConfig.getInstance().sessionToken;

        if (token == null || token.length() == 0) {
            fetchSessionThenRetry(1, limit, isNewQuery);
            return;
        }

        CatalogSearchParams requestData = new CatalogSearchParams();

        requestData.setSubCategoryId(ObFontConfig.getInstance().getSubCategoryId());

        requestData.setIsTemplate(2);
        requestData.setItemCount(10);
        requestData.setPage(limit);

        String data;
        if (gson == null)
            gson = new Gson();

        data = gson.toJson(requestData, CatalogSearchParams.class);

        // Loading more stays switched off while the request is in flight and is switched on again
        // only when the response reports another page.
        if (adapter != null)
            adapter.refreshOnLoad = false;

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + token);

        Log.i(TAG, "API_TO_CALL: " + url + "\tRequest: " + "\n" + data);

        GsonRequest request = new GsonRequest<>(Request.Method.POST,
                url, data, TagResponse.class, headerMap,
                new Response.Listener<TagResponse>()
                {
                    @Override
                    public void onResponse(TagResponse response)
                    {
                        // A success re-arms the single 400 retry for later tag loads.
                        tagTokenRetried = false;
                        removeTagNullPlaceholder();
                        removeTagLoadingMarker();

                        if (errorView_search != null && errorProgressBar_search != null)
                        {
                            errorView_search.setVisibility(View.GONE);
                            errorProgressBar_search.setVisibility(View.GONE);
                        }

                        // Besides being attached, the merge needs the tag adapter, which
                        // onDestroyView sets to null.
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded() || (adapter == null))
                        {
                            Log.e(TAG, "Activity Getting Null. ");
                            return;
                        }

                        if (response != null && response.getData() != null)
                        {
                            boolean hasData = false;

                            // hasData is true whenever the server returned at least one tag, even
                            // if all of them turn out to be duplicates.
                            if (response.getData().getTagList() != null && response.getData().getTagList().size() > 0)
                            {
                                hasData = true;
                                adapter.isLoading = false;
                                ArrayList<Tag> listOfGoodSamples = new ArrayList<>();
                                ArrayList<Tag> responseOrdroid = response.getData().getTagList();

                                // Same merge rule as for font families: the full response goes
                                // into an empty list; otherwise a tag is kept only if no existing
                                // tag has its id. Ids are compared as ints.
                                if (tagList != null && tagList.size() == 0)
                                {
                                    listOfGoodSamples.clear();
                                    listOfGoodSamples.addAll(responseOrdroid);
                                } else {
                                    if (tagList != null && responseOrdroid != null)
                                    {
                                        if (responseOrdroid.size() != 0)
                                        {
                                            for (Tag responseObj : responseOrdroid)
                                            {
                                                int catalogID = responseObj.getId();
                                                boolean isUnique = true;
                                                for (Tag fontObj : tagList)
                                                {
                                                    if (fontObj != null && fontObj.getId() == catalogID)
                                                    {
                                                        isUnique = false;
                                                    }
                                                }

                                                if (isUnique)
                                                {
                                                    listOfGoodSamples.add(responseObj);
                                                }
                                            }
                                        }
                                    }
                                }

                                ArrayList<Tag> newItems = new ArrayList<>(listOfGoodSamples);
                                // On page 1 with no new tags, appendOfflineData decides between
                                // the error view and a refresh, using the server's next-page flag.
                                if (limit == 1) {

                                    if (newItems.size() > 0) {
                                        Log.i(TAG, "First Page Load : " + newItems.size());
                                        if (tagList != null && adapter != null) {
                                            int insertStart = tagList.size();
                                            tagList.addAll(newItems);
                                            adapter.notifyItemRangeInserted(insertStart, newItems.size());
                                        }
                                    } else {
                                        //CALL FROM LOCAL
                                        Log.i(TAG, "Offline Page Load. ");
                                        appendOfflineData(limit, response.getData().isIsNextPage());
                                    }

                                } else {
                                    if (tagList != null && adapter != null) {
                                        int insertStart = tagList.size();
                                        tagList.addAll(newItems);
                                        adapter.notifyItemRangeInserted(insertStart, newItems.size());
                                    }
                                }
                            }

                            // An empty or missing tag list goes the same way as a page 1 with
                            // nothing new, on any page.
                            if (!hasData)
                            {
                                appendOfflineData(limit, response.getData().isIsNextPage());
                            }

                            // Example: after page 1 with more to come, currentPage becomes 2 and
                            // refreshOnLoad true, so the adapter may ask for page 2.
                            if (adapter != null) {
                                if (response.getData().isIsNextPage()) {
                                    Log.i(TAG, "Has more data");
                                    adapter.currentPage = limit + 1;
                                    adapter.refreshOnLoad = true;
                                } else {
                                    adapter.refreshOnLoad = false;
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
                            return;

                        if (error instanceof ApiError)
                        {
                            ApiError apiError = (ApiError) error;
                            Log.e(TAG, "Status Code: " + apiError.getCode());
                            boolean showToast = true;

                            switch (apiError.getCode()) {
                                case 400:
                                    showToast = true;
                                    if (!tagTokenRetried) {
                                        tagTokenRetried = true;
                                        fetchSessionThenRetry(1, limit, isNewQuery);
                                    }
                                    break;

                                case 401:
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        showToast = false;
                                        ObFontConfig.getInstance().sessionToken = errCause;
                                        loadTagList(limit, isNewQuery);
                                    }
                                    break;
                            }

                            // Failure path shared with non-API errors: a snackbar, the tag panel's
                            // error view when the list is empty, and appendOfflineData with
                            // refresh forced on so the list can load again.
                            if (showToast) {
                                showSnackbar(apiError.getMessage());

                                updateSearchEmptyState();
                                appendOfflineData(limit, true);
                            }
                        } else {
                            String errMsg = AppLog.getErrorMessage(error, activity);
                            Log.e(TAG, "getAllSample Response:" + errMsg);
                            showSnackbar(errMsg);

                            updateSearchEmptyState();
                            appendOfflineData(limit, true);
                        }
                    }
                }
        );

        if (!ActivityUtils.isActivityValid(activity) || !isAdded())
            return;

        request.extraParams.put("api_name", url);
        request.extraParams.put("request_json", data);

        request.setShouldCache(true);

        // Same cache rule as the search request: a 24-hour soft TTL when caching is enabled,
        // otherwise the stored entry is soft-expired before sending.
        if (ObFontConfig.getInstance().cacheEnabled)
            request.setSoftCacheInterval(86400000L); // cache expires in 1 day
        else
            RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(request.getCacheKey(), false);

        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueHolder.getInstance(activity.getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * Called when a tag page brought nothing usable. It prunes placeholders, and for page 1 with
     * an empty list falls back to the error view. When refreshList is true, it clears the
     * adapter's isLoading flag and posts TagListRefreshRunnable to the tag list's message queue.
     */
    private void appendOfflineData(int page, boolean refreshList)
    {
        removeTagNullPlaceholder();
        removeTagLoadingMarker();

        if (page == 1)
        {
            if ((tagList == null || tagList.size() == 0) && adapter != null)
            {
                // No local tag source is filled, so the error view is shown
                ArrayList<Tag> offlineTags = new ArrayList<>();
                if (offlineTags.size() > 0)
                {
                    tagList.addAll(offlineTags);
                    adapter.notifyItemInserted(adapter.getItemCount());
                } else {
                    updateSearchEmptyState();
                    Log.e(TAG, "appendOfflineData: show error view");
                }
            }
        }

        if (refreshList)
        {
            if (adapter != null && tagRecyclerView != null && tagList != null)
            {
                adapter.isLoading = false;
                tagRecyclerView.post(new TagListRefreshRunnable(FontSearchFragment.this));
            }
        }
    }

    /**
     * Tags from the tag list. A position of -1, a null tag or an empty tag is ignored.
     */
    @Override
    public void onTagItemClick(int position, String tag)
    {
        if (position != -1 && tag != null && !tag.isEmpty()) {
            applySearchTag(tag);
            hideSearchDropdown();
            if (ActivityUtils.isActivityValid(activity) && isAdded())
                ActivityUtils.hideSoftKeyboard(activity);
        }
    }

    /**
     * Same handling as onTagItemClick for a suggestion chosen from the dropdown, without a
     * position check.
     */
    public void onSuggestionClick(String tag)
    {
        if (tag != null && !tag.isEmpty()) {
            applySearchTag(tag);
            hideSearchDropdown();
            if (ActivityUtils.isActivityValid(activity) && isAdded())
                ActivityUtils.hideSoftKeyboard(activity);
        }
    }

    /**
     * Starts a search for tag unless it equals currSearchTag ignoring case. Example: with "Serif"
     * applied, "serif" does nothing, while "Sans" switches to the catalog panel, puts "Sans" in
     * the box with the cursor at the end, saves it as the newest recent tag, and searches page 1.
     */
    public final void applySearchTag(String tag)
    {
        try {
            if (currSearchTag != null && !currSearchTag.isEmpty() && currSearchTag.equalsIgnoreCase(tag))
                return;

            // The panel switch, text and history update run only while the views exist.
            // resetSearchResults runs regardless, and it searches with whatever the box holds.
            if (laySearchTag != null && layFontCatalog != null && currSearchTag != null && searchTagText != null) {
                laySearchTag.setVisibility(View.GONE);
                layFontCatalog.setVisibility(View.VISIBLE);

                currSearchTag = tag;
                // Setting non-empty text triggers the text watcher, which shows the clear button.
                searchTagText.setText(currSearchTag);
                searchTagText.setSelection(currSearchTag.length());

                saveRecentTag(tag, false);
            }

            resetSearchResults();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes whichever progress UI is open and clears isDownloadingTaskRunning. Every call in this
     * class passes true, so each such stop also shows the try-again message.
     */
    public final void finishDownload(boolean showMessage)
    {
        hideDefaultProgressBar();

        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        if (showMessage)
        {
            showSnackbar(R.string.ob_font_err_try_again);
        }

        isDownloadingTaskRunning = false;
    }

    /**
     * Removes one tag whose id is -11, looking at the last entry and then at the one before it, so
     * a -11 with one entry after it is still found. The first match ends the search. When the last
     * entry is removed, the notify position equals the removed index.
     */
    public final void removeTagLoadingMarker()
    {
        try {
            if (tagList != null && tagList.size() > 0)
            {
                if (tagList.get(tagList.size() - 1) != null)
                {
                    if (tagList.get(tagList.size() - 1).getId() == -11 && adapter != null) {
                        tagList.remove(tagList.size() - 1);
                        adapter.notifyItemRemoved(tagList.size());
                        AppLog.logEvent();
                        return;
                    }
                }
            }

            if (tagList != null && tagList.size() > 1)
            {
                if (tagList.get(tagList.size() - 2) != null)
                {
                    if (tagList.get(tagList.size() - 2).getId() == -11 && adapter != null) {
                        tagList.remove(tagList.size() - 2);
                        adapter.notifyItemRemoved(tagList.size());
                        AppLog.logEvent();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same search as removeTagLoadingMarker over fontFamilies. It also checks the boxed catalog id
     * for null before comparing it with -11.
     */
    public final void removeFontLoadingMarker()
    {
        try {
            if (fontFamilies != null && fontFamilies.size() > 0)
            {
                if (fontFamilies.get(fontFamilies.size() - 1) != null)
                {
                    if (fontFamilies.get(fontFamilies.size() - 1).getCatalogId() != null)
                    {
                        if (fontFamilies.get(fontFamilies.size() - 1).getCatalogId() == -11 && obFontSearchFamilyAdapter != null)
                        {
                            fontFamilies.remove(fontFamilies.size() - 1);
                            obFontSearchFamilyAdapter.notifyItemRemoved(fontFamilies.size());
                            AppLog.logEvent();
                            return;
                        }
                    }
                }
            }

            if (fontFamilies != null && fontFamilies.size() > 1)
            {
                if (fontFamilies.get(fontFamilies.size() - 2) != null)
                {
                    if (fontFamilies.get(fontFamilies.size() - 2).getCatalogId() != null)
                    {
                        if (fontFamilies.get(fontFamilies.size() - 2).getCatalogId() == -11 && obFontSearchFamilyAdapter != null)
                        {
                            fontFamilies.remove(fontFamilies.size() - 2);
                            obFontSearchFamilyAdapter.notifyItemRemoved(fontFamilies.size());
                            AppLog.logEvent();
                        }
                    }


                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the trailing null entry from tagList, if there is one. Only the last slot is
     * checked.
     */
    public final void removeTagNullPlaceholder()
    {
        if (tagList != null && tagList.size() > 0)
        {
            if (tagList.get(tagList.size() - 1) == null && adapter != null)
            {
                try {
                    tagList.remove(tagList.size() - 1);
                    adapter.notifyItemRemoved(tagList.size());
                    AppLog.logEvent();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Besides removing a trailing null family, this stops the swipe spinner, so every response
     * path that calls it also ends the refresh animation.
     */
    public final void removeFontNullPlaceholder()
    {
        if (swipeRefresh_catalog != null)
        {
            swipeRefresh_catalog.setRefreshing(false);
        }

        if (fontFamilies != null && fontFamilies.size() > 0)
        {
            if (fontFamilies.get(fontFamilies.size() - 1) == null && obFontSearchFamilyAdapter != null)
            {
                try {
                    fontFamilies.remove(fontFamilies.size() - 1);
                    obFontSearchFamilyAdapter.notifyItemRemoved(fontFamilies.size());
                    AppLog.logEvent();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a fresh search: clears the grid, resets the adapter's next page to 1, scrolls to the
     * top, and requests page 1 for the trimmed box text. Nothing happens when fontFamilies is
     * null, as after releaseResources.
     */
    public final void resetSearchResults()
    {
        //For new query reset to first page & scroll to top
        if (fontFamilies != null)
        {
            // The size is read before clear so the removal notice covers exactly the rows that
            // were shown.
            int size = fontFamilies.size();
            fontFamilies.clear();

            if (obFontSearchFamilyAdapter != null)
            {
                obFontSearchFamilyAdapter.nextPage = 1;
                obFontSearchFamilyAdapter.notifyItemRangeRemoved(0, size);
            }

            if (listAllFont != null)
                listAllFont.smoothScrollToPosition(0);

            if (searchTagText != null && searchTagText.getText() != null)
            {
                String query = searchTagText.getText().toString().trim();
                searchFontFamilies(query, 1, true);
                // Keeps the cursor at the end of the query text after the search starts.
                searchTagText.setSelection(searchTagText.getText().length());
            }
        }
    }

    /**
     * For the tag panel, an empty or null tagList shows the error view, and any tags hide every
     * overlay. The retry progress bar is hidden in both cases.
     */
    public final void updateSearchEmptyState()
    {
        if (errorView_search != null && errorProgressBar_search != null && emptyView_search != null)
        {
            if (tagList != null && tagList.size() != 0)
            {
                errorView_search.setVisibility(View.GONE);
                emptyView_search.setVisibility(View.GONE);
                errorProgressBar_search.setVisibility(View.GONE);
            } else {
                errorView_search.setVisibility(View.VISIBLE);
                errorProgressBar_search.setVisibility(View.GONE);
                emptyView_search.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For the catalog, an empty or null fontFamilies shows the error view, not the empty view, and
     * any families hide every overlay. Needs all three views, so it does nothing after
     * onDestroyView.
     */
    public final void updateCatalogEmptyState()
    {
        if (errorView_catalog != null && errorProgressBar_catalog != null && emptyView_catalog != null)
        {
            if (fontFamilies != null && fontFamilies.size() != 0)
            {
                errorView_catalog.setVisibility(View.GONE);
                emptyView_catalog.setVisibility(View.GONE);
                errorProgressBar_catalog.setVisibility(View.GONE);
            } else {
                errorView_catalog.setVisibility(View.VISIBLE);
                errorProgressBar_catalog.setVisibility(View.GONE);
                emptyView_catalog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Snackbars are anchored on the result grid, so none appear once listAllFont is null or the
     * activity is no longer valid. Failures are logged and swallowed.
     */
    public final void showSnackbar(int msgId)
    {
        try {
            if (listAllFont != null && ActivityUtils.isActivityValid(activity))
                Snackbar.make(listAllFont, getString(msgId), Snackbar.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void showSnackbar(String msg)
    {
        try {
            if (listAllFont != null && ActivityUtils.isActivityValid(activity))
                Snackbar.make(listAllFont, msg, Snackbar.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per file, with the file's outcome. Example with 3 files where all succeed: the
     * third call makes download_counter 3 equal to counter, so the finishing work starts and
     * total_counter 3 does not trigger a failure. With 2 successes and 1 failure, download_counter
     * never reaches 3; when total_counter reaches 3 it differs from download_counter 2, and
     * finishDownload reports the failure.
     */
    public final void onFontDownloaded(boolean result)
    {
        if (result) {

            download_counter++;

            if (counter == download_counter)
            {
                AppLog.logEvent();
                // BackgroundWork and PostWork are both built around this fragment and run through
                // an AsyncTaskRunner with no error callback.
                BackgroundWork backgroundWork = new BackgroundWork(this);
                PostWork postWork = new PostWork(this);

                AsyncTaskRunner<Boolean> runner = new AsyncTaskRunner<>();
                runner.backgroundTask = backgroundWork;
                runner.resultCallback = postWork;
                runner.errorCallback = null;
                runner.execute();

                // The refresh flag and the success message are set right after the runner is
                // started.
                PreferenceStore.getInstance().setRefreshList(true);
                showSnackbar(R.string.ob_font_download_success);
            }
        }

        total_counter++;
        if (total_counter == counter && counter != download_counter)
        {
            finishDownload(true);
        }
    }

    /**
     * Scales one file's percentage to the whole family: per = (download_counter + 1) × percentage
     * / counter, in integer arithmetic. Example: 4 files, one already done, current file at 50
     * gives 2 × 50 × 100 / 400 = 50... counted as 25 because 2 × 50 = 100 and 100 / 4 = 25. The
     * last file at 100 gives 4 × 100 / 4 = 100. Only values above lastPercentage are drawn.
     */
    public final void updateDownloadProgress(final int percentage)
    {
        if (counter != 0) {
            int fileCount = counter;
            int downloadedFiles = download_counter + 1;
            int per = (downloadedFiles * percentage * 100) / (fileCount * 100);

            if (per > lastPercentage) {
                if (!ObFontConfig.getInstance().isPurchased && ObFontConfig.getInstance().nativeAdEnabled && ObFontConfig.getInstance().getAdUnits().size() != 0)
                {
                    // When the ad dialog's widgets were never bound, progress falls back to the
                    // default dialog.
                    if (perProgressBar == null || txtPerProgress == null) {
                        lastPercentage = per;
                        showDefaultProgressDialogWithoutHide(getString(R.string.ob_font_downloading), "", per);
                        return;
                    }

                    lastPercentage = per;
                    perProgressBar.setProgress(per);
                    StringUtils.setTextWithPrefix(per, "%", txtPerProgress);
                }
                else
                {
                    lastPercentage = per;
                    showDefaultProgressDialogWithoutHide(getString(R.string.ob_font_downloading), "", per);
                }

            }
        } else {
            // With no file count, a still-open ad dialog is closed with the try-again message, and
            // downloads are allowed again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                showSnackbar(R.string.ob_font_err_try_again);
                isDownloadingTaskRunning = false;
            }
        }
    }

    /**
     * Moves tag to the front of the stored recent list, or only removes it when removeOnly is
     * true. Example: [a, b, c, d, e] plus "c" becomes [c, a, b, d, e]; plus "f" drops "e" and
     * becomes [f, a, b, c, d]. Nothing is stored while recentTagsHistoryList or
     * tagsHistoryRecyclerView is null.
     */
    public final void saveRecentTag(String tag, boolean removeOnly)
    {
        if (recentTagsHistoryList != null && tagsHistoryRecyclerView != null)
        {
            PreferenceStore store = PreferenceStore.getInstance();
            ArrayList<String> recentTags = store.getRecentTags();
            // Removing first turns a duplicate into a move to the front instead of a second copy.
            recentTags.remove(tag);

            if (!removeOnly)
            {
                // Keep at most five recent tags, newest first
                if (recentTags.size() >= 5)
                    recentTags.remove(recentTags.size() - 1);
                recentTags.add(0, tag);
            }

            // The list is stored as one comma-joined string under "recent_history_list".
            String joinedTags = TextUtils.join(",", recentTags);
            store.editor.putString("recent_history_list", joinedTags);
            store.editor.commit();

            recentTagsHistoryList.clear();
            // The in-memory list is refilled from the store rather than from recentTags, so it
            // shows exactly what getRecentTags reads back.
            recentTagsHistoryList.addAll(PreferenceStore.getInstance().getRecentTags());

            if (tagHistoryAdapter != null)
                tagHistoryAdapter.notifyDataSetChanged();

            // The history list is hidden when no recent tag remains, for example after the last
            // one is deleted.
            if (recentTagsHistoryList.size() > 0)
                tagsHistoryRecyclerView.setVisibility(View.VISIBLE);
            else
                tagsHistoryRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the items of selectedFontList that have a non-empty URL and a file name resolving
     * inside the family folder. Each returned item's URL is rewritten in place to the prefixed
     * local path fontDir/catalogId/fileName, so the items in selectedFontList change too.
     */
    public ArrayList<FontItem> getDownloadedFontList(int catalogId)
    {
        ArrayList<FontItem> downloadedFonts = new ArrayList<>();
        if (selectedFontList != null)
        {
            for (FontItem fontItem : selectedFontList)
            {
                if (fontItem.getFontUrl() != null && !fontItem.getFontUrl().equals(""))
                {
                    String fileName = fontItem.getFontFile();
                    if (!isInsideDirectory(ObFontConfig.fontDir + "/" + catalogId, fileName))
                        continue;
                    fontItem.setFontUrl(FileUtils2.addFilePrefix(ObFontConfig.fontDir + "/" + catalogId + "/" + fileName));
                    downloadedFonts.add(fontItem);
                }
            }
        }
        return downloadedFonts;
    }

    /**
     * Tells whether fileName resolves to a path strictly inside baseDir after canonicalization.
     * Example with base "fonts/12": "a.ttf" gives fonts/12/a.ttf, which is inside; "../13/a.ttf"
     * gives fonts/13/a.ttf, which is outside. A null name or a path that cannot be canonicalized
     * returns false.
     */
    private static boolean isInsideDirectory(String baseDir, String fileName)
    {
        if (fileName == null)
            return false;
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // Appending the separator rejects sibling folders sharing a prefix, such as fonts/120
            // against fonts/12, and rejects an empty name, which resolves to the base itself.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Parses a search response from JSON with the shared parser from ObFontConfig.
     */
    public FontRequestResult parseFontResult(String json)
    {
        return ObFontConfig.getInstance().getJsonParser().fromJson(json, FontRequestResult.class);
    }

    /**
     * Serializes a search response with the shared parser and hands the JSON to PreferenceStore.
     */
    public void saveFontResult(FontRequestResult result)
    {
        PreferenceStore.getInstance().saveFontResultJson(ObFontConfig.getInstance().getJsonParser().toJson(result));
    }

    /**
     * Inflates the layout and binds the views used by the rest of the class. Listeners, adapters
     * and the first tag load are set up later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.ob_font_search_fragment_layout, container, false);

        setToolbarTitle(R.string.ob_font_search_title);

        adaptiveBannerFrameLayout = (FrameLayout) layout.findViewById(R.id.bannerAdView);

        listAllFont = layout.findViewById(R.id.listAllFont);
        laySearchTag = layout.findViewById(R.id.laySearchTag);
        layFontCatalog = layout.findViewById(R.id.layFontCatalog);
        searchTagText = layout.findViewById(R.id.searchFont);
        btnClearEdtTx = layout.findViewById(R.id.btnClearEdtTx);
        btnSearchFont = layout.findViewById(R.id.btnSearchFont);
        emptyView_search = layout.findViewById(R.id.emptyView_search);
        errorView_search = layout.findViewById(R.id.errorView_search);

        errorProgressBar_search = layout.findViewById(R.id.errorProgressBar);
        emptyView_catalog = layout.findViewById(R.id.emptyView_catalog);
        errorView_catalog = layout.findViewById(R.id.errorView_catalog);
        errorProgressBar_catalog = layout.findViewById(R.id.errorProgressBar_catalog);
        tagRecyclerView = layout.findViewById(R.id.tagsRecyclerView);
        tagsHistoryRecyclerView = layout.findViewById(R.id.tagsHistoryRecyclerView);
        swipeRefresh_catalog = layout.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is available only when the config enables it.
        swipeRefresh_catalog.setEnabled(ObFontConfig.getInstance().swipeEnabled);

        TextView errorLbl = layout.findViewById(R.id.labelError);
        String msg = getString(R.string.ob_font_err_error_list);
        // Both error labels use the same format string, filled with the app name.
        errorLbl.setText(String.format(msg, getString(R.string.app_name)));

        TextView catalogErrorLbl = layout.findViewById(R.id.labelError_catalog);
        catalogErrorLbl.setText(String.format(msg, getString(R.string.app_name)));

        if (btnClearEdtTx != null && btnSearchFont != null)
        {
            btnClearEdtTx.setOnClickListener(this);
            btnSearchFont.setOnClickListener(this);
        }

        return layout;
    }

    /**
     * Reacts to a purchase change made while the screen was away. The grid is redrawn, and the
     * banner is hidden once the app is purchased; it is not shown again here when the state
     * changes the other way.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        AppLog.logEvent();

        if (isPurchase != ObFontConfig.getInstance().isPurchased)
        {
            isPurchase = ObFontConfig.getInstance().isPurchased;
            if (obFontSearchFamilyAdapter != null)
                obFontSearchFamilyAdapter.notifyDataSetChanged();

            if (isPurchase)
            {
                if (adaptiveBannerFrameLayout != null) {
                    adaptiveBannerFrameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wires listeners and adapters, then starts the first tag load, in this order: banner, swipe
     * refresh, search box, error retries, recent tags, tag list, tag history, then the font grid.
     * The tag adapter exists before loadTagList(1, true) runs, so the first page can be merged.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (searchTagText != null)
            searchTagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ob_font_ic_search_new, 0, 0, 0);

        // A banner ad is loaded only when the app is not purchased and the activity is valid;
        // otherwise the banner slot is hidden.
        if (!ObFontConfig.getInstance().isPurchased && ActivityUtils.isActivityValid(activity)) {
            if (adaptiveBannerFrameLayout != null) {
                adaptiveBannerFrameLayout.setVisibility(View.VISIBLE);
                AdManager2.getInstance().loadBannerAd(adaptiveBannerFrameLayout, activity, false, ((AdManager2.AdAlignment) null).TOP, null);
            }
        } else {
            if (adaptiveBannerFrameLayout != null) {
                adaptiveBannerFrameLayout.setVisibility(View.GONE);
            }
        }

        if (ActivityUtils.isActivityValid(activity) && isAdded())
            swipeRefresh_catalog.setColorSchemeColors(ContextCompat.getColor(activity, R.color.obFontColorStart),
                    ContextCompat.getColor(activity, R.color.colorAccent),
                    ContextCompat.getColor(activity, R.color.obFontColorEnd));

        // A pull searches page 1 for the box text without clearing the grid, so only families not
        // already shown are added.
        swipeRefresh_catalog.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (searchTagText != null)
                {
                    String query = searchTagText.getText().toString().trim();
                    searchFontFamilies(query, 1, true);
                }
            }
        });

        // The keyboard's search action presses the search button when the box is not empty. The
        // listener returns false so default handling still runs.
        searchTagText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if (!v.getText().toString().isEmpty()) {
                        if (btnSearchFont != null)
                            btnSearchFont.performClick();
                    }
                }

                return false; // pass on to other listeners.
            }
        });

        searchTagText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Emptying the box forgets the applied tag, so typing the same tag again starts a
                // new search.
                if (s.length() == 0) {
                    currSearchTag = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An emptied box returns to the tag panel, clears the grid with the next page
                // reset to 1, and hides the catalog overlays.
                if (s.toString().length() > 0) {
                    //Show clear button to clear tag
                    if (btnClearEdtTx != null)
                        btnClearEdtTx.setVisibility(View.VISIBLE);
                } else {

                    //Hide clear text button
                    if (btnClearEdtTx != null)
                        btnClearEdtTx.setVisibility(View.GONE);

                    if (laySearchTag != null && layFontCatalog != null) {
                        laySearchTag.setVisibility(View.VISIBLE);
                        layFontCatalog.setVisibility(View.GONE);
                    }

                    if (fontFamilies != null)
                    {
                        fontFamilies.clear();
                        if (obFontSearchFamilyAdapter != null) {
                            obFontSearchFamilyAdapter.nextPage = 1;
                            obFontSearchFamilyAdapter.notifyDataSetChanged();
                        }
                    }

                    if (errorView_catalog != null && errorProgressBar_search != null) {
                        errorView_catalog.setVisibility(View.GONE);
                        errorProgressBar_search.setVisibility(View.GONE);
                    }
                    if (emptyView_catalog != null && errorProgressBar_catalog != null) {
                        emptyView_catalog.setVisibility(View.GONE);
                        errorProgressBar_catalog.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Retry for the tag panel: it shows the progress bar, empties the list, re-arms the 400
        // retry and loads page 1 again.
        errorView_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (errorProgressBar_search != null)
                    errorProgressBar_search.setVisibility(View.VISIBLE);

                if (tagList != null)
                    tagList.clear();
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                tagTokenRetried = false;
                loadTagList(1, true);
            }
        });

        // Retry for the catalog: it shows the progress bar, re-arms the 400 retry and restarts the
        // search from page 1.
        errorView_catalog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (errorProgressBar_catalog != null)
                    errorProgressBar_catalog.setVisibility(View.VISIBLE);

                searchTokenRetried = false;
                resetSearchResults();
            }
        });

        //Get saved recent tag list
        if (recentTagsHistoryList != null)
        {
            recentTagsHistoryList.clear();
            recentTagsHistoryList.addAll(PreferenceStore.getInstance().getRecentTags());
        }

        //TagList Adapter
        if (ActivityUtils.isActivityValid(activity) && isAdded() && tagRecyclerView != null && tagList != null)
        {
            // The list is emptied before the adapter is built on it. Both load-more hooks get
            // separate TagAdapterListener instances for this fragment.
            tagList.clear();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
            tagRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new FontTagAdapter(tagList, activity, tagRecyclerView);
            adapter.tagClickListener = this;
            adapter.loadMoreCallback = new TagAdapterListener(this);
            adapter.loadMoreListener = new TagAdapterListener(this);
            tagRecyclerView.setAdapter(adapter);

        }

        //Display tag history
        if (tagsHistoryRecyclerView != null && recentTagsHistoryList != null)
        {
            if (recentTagsHistoryList.size() > 0)
            {
                tagsHistoryRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        //Tag History Adapter
        if (tagsHistoryRecyclerView != null && recentTagsHistoryList != null)
        {
            if (ActivityUtils.isActivityValid(activity) && isAdded())
            {
                LinearLayoutManager tagHistoryLinearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
                tagsHistoryRecyclerView.setLayoutManager(tagHistoryLinearLayoutManager);
                tagHistoryAdapter = new SearchHistoryAdapter(recentTagsHistoryList, activity, tagsHistoryRecyclerView);
                tagHistoryAdapter.listener = this;
                tagsHistoryRecyclerView.setAdapter(tagHistoryAdapter);
            }
        }

        // Starts from an empty tag list, so the first response is taken whole rather than
        // deduplicated.
        if (tagList != null)
            tagList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        loadTagList(1, true);

        if (fontFamilies != null)
        {
            fontFamilies.clear();
        }

        if (listAllFont != null && ActivityUtils.isActivityValid(activity) && isAdded())
        {
            // Two-column grid backed by fontFamilies, with GlideImageLoader for previews and this
            // fragment as the item-click handler.
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
            listAllFont.setLayoutManager(mLayoutManager);
            obFontSearchFamilyAdapter = new FontSearchFamilyAdapter(activity, listAllFont, new GlideImageLoader(activity), fontFamilies);
            obFontSearchFamilyAdapter.itemClickListener = this;
            listAllFont.setAdapter(obFontSearchFamilyAdapter);
        }

        // The grid's load-more requests come back through FontLoadMoreListener, and selection
        // events through this fragment.
        obFontSearchFamilyAdapter.loadMoreCallback = new FontLoadMoreListener(FontSearchFragment.this);
        obFontSearchFamilyAdapter.selectionListener = FontSearchFragment.this;
    }

    /**
     * Releases views and adapters tied to the destroyed layout and dismisses an open download
     * dialog. The data lists and counters survive until releaseResources, except tagList, which is
     * emptied here.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");

        if (adapter != null)
        {
            adapter.tagClickListener = null;
            adapter = null;
        }

        if (tagList != null)
            tagList.clear();

        if (tagRecyclerView != null)
        {
            tagRecyclerView.setAdapter(null);
            tagRecyclerView = null;
        }


        if (btnClearEdtTx != null)
            btnClearEdtTx = null;

        if (btnSearchFont != null)
            btnSearchFont = null;

        if (listAllFont != null)
        {
            listAllFont.setAdapter(null);
            listAllFont = null;
        }

        if (searchTagText != null)
        {
            searchTagText.setAdapter(null);
            searchTagText = null;
        }

        if (errorView_search != null)
            errorView_search = null;

        if (errorView_catalog != null)
            errorView_catalog = null;

        if (errorProgressBar_search != null)
            errorProgressBar_search = null;

        if (errorProgressBar_catalog != null)
            errorProgressBar_catalog = null;

        if (swipeRefresh_catalog != null)
        {
            swipeRefresh_catalog.setOnRefreshListener(null);
            swipeRefresh_catalog = null;
        }

        if (obFontSearchFamilyAdapter != null)
        {
            obFontSearchFamilyAdapter.itemClickListener = null;
            obFontSearchFamilyAdapter = null;
        }

        if (emptyView_search != null)
            emptyView_search = null;

        if (emptyView_catalog != null)
            emptyView_catalog = null;


        if (errorView_search != null) {
            errorView_search.setOnClickListener(null);
            errorView_search = null;
        }

        if (errorView_catalog != null) {
            errorView_catalog.setOnClickListener(null);
            errorView_catalog = null;
        }

        // Dismissing here keeps a download dialog from outliving the view that opened it.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Both onDestroy and onDetach call releaseResources; the second call finds everything already
     * null or zero.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        releaseResources();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.e(TAG, "onDetach: ");
        releaseResources();
    }


    /**
     * The fragment lifecycle runs onAttach before onCreate, so activity is set when AppStorage is
     * built here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (gson == null)
            gson = new Gson();

        gson = gson;

        storage = new AppStorage(activity);
    }

    /**
     * The clear button empties the box and the grid and resets paging. The search button applies
     * the trimmed box text as a tag, but only when it is non-empty and the activity is valid.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btnClearEdtTx) {
            if (searchTagText != null) {
                // Setting empty text also triggers the text watcher, which switches back to the
                // tag panel.
                searchTagText.setText("");
                currSearchTag = "";
                if (fontFamilies != null)
                {
                    fontFamilies.clear();
                    if (obFontSearchFamilyAdapter != null) {
                        obFontSearchFamilyAdapter.nextPage = 1;
                        obFontSearchFamilyAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (id == R.id.btnSearchFont) {
            AppLog.logEvent();
            if (searchTagText != null && ActivityUtils.isActivityValid(activity))
            {
                String strQuertText = searchTagText.getText().toString().trim();

                if (!strQuertText.isEmpty())
                {
                    applySearchTag(strQuertText);
                    hideSearchDropdown();
                    ActivityUtils.hideSoftKeyboard(activity);
                }
            }
        }
    }

    public void onItemClick(int position, Bundle item)
    {

    }

    public void onItemClick(int position, String item)
    {

    }

    public void onItemClick(View view, int position)
    {

    }

    /**
     * Called when the grid wants nextPage. It runs only while the catalog panel is visible and the
     * views and list exist. A null entry is added at the end as a placeholder. With newQuery, the
     * box text is searched for that page, and the response removes the placeholder. Without it,
     * the placeholder is removed again. Both changes are posted to the same view queue, so the
     * removal runs after the addition.
     */
    @Override
    public void onLoadMore(final int nextPage, Boolean newQuery)
    {
        if (obFontSearchFamilyAdapter == null
                || listAllFont == null || fontFamilies == null
                || layFontCatalog == null || layFontCatalog.getVisibility() != View.VISIBLE)
            return;

        //Add loading marker
        listAllFont.post(new Runnable()
        {
            @Override
            public void run()
            {
                //Add loading marker
                try {
                    if (fontFamilies != null) {
                        // The null entry is the placeholder that removeFontNullPlaceholder looks
                        // for at the end of the list.
                        fontFamilies.add(null);
                        if (obFontSearchFamilyAdapter != null)
                            obFontSearchFamilyAdapter.notifyItemInserted(fontFamilies.size() - 1);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        if (newQuery)
        {
            //Call api to get search results
            if (searchTagText != null && searchTagText.getText() != null)
            {
                String query = searchTagText.getText().toString().trim();
                searchFontFamilies(query, nextPage, true);
            }
        }
        else
        {
            AppLog.logEvent();
            listAllFont.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        //Remove loading marker here
                        if (fontFamilies != null) {
                            fontFamilies.remove(fontFamilies.size() - 1);
                            if (obFontSearchFamilyAdapter != null)
                                obFontSearchFamilyAdapter.notifyItemRemoved(fontFamilies.size());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void onItemChecked(int position, Boolean isChecked)
    {

    }

    /**
     * Asks for confirmation before deleting a recent tag. The choice goes to
     * DeleteRecentTagCallback together with the tag.
     */
    @Override
    public void onDeleteRecentKeyword(final String item)
    {
        //Show confirmation dialog for deletion
        if (ActivityUtils.isActivityValid(activity))
        {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.ob_font_delete_recent_tag_dialog_title),
                    getString(R.string.ob_font_delete_recent_tag_dialog_msg),
                    getString(R.string.ob_font_delete_recent_tag_text_delete),
                    getString(R.string.ob_font_delete_recent_tag_text_cancel));

            dialog.listener = new DeleteRecentTagCallback(FontSearchFragment.this, item);

            Dialog deleteDialog = dialog.createDialog(activity);
            if (deleteDialog != null)
                deleteDialog.show();
            else
                AppLog.logEvent();
        }
    }

    /**
     * Returning from another screen forgets the applied tag. Clearing a non-empty box also
     * triggers the text watcher, which switches back to the tag panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        currSearchTag = "";
        if (searchTagText != null && !searchTagText.getText().toString().isEmpty())
        {
            searchTagText.setText("");
        }
    }

    /**
     * The activity reference comes from the base class's baseActivity field, not from the context
     * argument.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = baseActivity;
    }
}
