/*
 * Fragment that lists downloadable font families and can hand a chosen font back to its host
 * activity as a result Intent. The catalog is read from the cached JSON in PreferenceStore, or
 * from a bundled asset when that cache is empty. Families for which ObFontConfig.hasFamily finds a
 * match in the offline default list are dropped. The remaining families get typefaces built on a
 * background task, and the adapter is redrawn when that task finishes. Loading starts on the first
 * onViewCreated, in onResume when the stored flag allows, through the refresh listener or an
 * error-view tap, and from a posted runnable when the fragment becomes visible and the cached JSON
 * has changed.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

public class DownloadFontFragment extends BaseFragment {

    public static String TAG = "ObFontDownloadFragment";

    public Activity activity;
    public AppStorage fontLoader;
    public RelativeLayout rootLayout;
    public RelativeLayout emptyView;
    public RecyclerView recyclerView;
    public RelativeLayout errorView;
    public ProgressBar errorProgressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DataHelper paginationHelper;

    public DownloadFontAdapter adapter;
    public ArrayList<FontFamily> fontFamilies = new ArrayList<>();
    public ArrayList<FontFamily> pendingFamilies = new ArrayList<>();
    public FontSettings settings = new FontSettings();
    public FontRequestResult catalog = new FontRequestResult();
    public Handler handler;
    public Runnable refreshRunnable;
    /**
     * Holds the last string passed to parseFontJson. Both loaders parse the offline default JSON
     * last, so after a load this is the offline JSON; refreshRunnable compares it with the cached
     * JSON.
     */
    public String lastJson = "";
    /**
     * True until onViewCreated has run once. It makes the first view creation fetch fonts and
     * keeps refreshRunnable idle before that.
     */
    public boolean firstLoad = true;

    public FontItem selectedFont = null;


    /**
     * Drops the data references and removes a pending refresh callback. Every step is
     * null-guarded, so running it from both onDestroy and onDetach is harmless. Afterwards
     * refreshFontList returns early because fontFamilies is null.
     */
    public final void releaseResources() {

        if (activity != null) {
            activity = null;
        }

        if (fontLoader != null) {
            fontLoader = null;
        }

        if (TAG != null) {
            TAG = null;
        }

        if (firstLoad) {
            firstLoad = false;
        }

        if (lastJson != null) {
            lastJson = null;
        }

        if (fontFamilies != null) {
            fontFamilies.clear();
            fontFamilies=null;
        }

        if (pendingFamilies != null) {
            pendingFamilies.clear();
            pendingFamilies=null;
        }

        if (settings != null) {
            settings = null;
        }

        if (catalog != null) {
            catalog = null;
        }

        if (handler != null) {
            if (refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
                handler = null;
                refreshRunnable = null;
            }
        }
    }

    /**
     * Builds a typeface for each family on a background task and stores it on the family object
     * itself. On completion, if the activity is still valid, it redraws the adapter and updates
     * the empty view.
     */
    public final void loadTypefaces(final ArrayList<FontFamily> families) {

        AppLog.logEvent();

        AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask() {
            @Override
            public Object doInBackground() {
                // The try wraps the whole loop, so a Throwable from one family skips all later
                // ones, and the task still returns TRUE.
                try {
                    for (FontFamily family : families) {
                        family.setTypeface(createTypeface(DownloadFontFragment.this, family));
                        AppLog.logEvent();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return Boolean.TRUE;
            }
        };

        AsyncTaskRunner.TaskCallback taskCallback = new AsyncTaskRunner.TaskCallback() {
            @Override
            public void onComplete(Object result) {
                Boolean res = (Boolean) result;

                String message = "Result was: " + res;
                AppLog.logEvent();

                // The task can finish after teardown. This check keeps the callback away from a
                // gone activity, and adapter may already be null after onDestroyView.
                if (ActivityUtils.isActivityValid(activity)) {

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    updateEmptyView();
                }
            }
        };

        AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner<>();
        asyncTaskRunner.backgroundTask = backgroundTask;
        asyncTaskRunner.resultCallback = taskCallback;
        asyncTaskRunner.errorCallback = null;
        asyncTaskRunner.execute();

        AppLog.logEvent();
    }

    public static Typeface createTypeface(DownloadFontFragment fragment, FontFamily family) {
        Typeface font;
        try {
            if (family.getFontList() != null && family.getFontList().size() > 0 && family.getFontList().get(0) != null) {
                // offline
                if (family.getIsOffline() == 1) {
                    font = Typeface.createFromAsset(ObFontConfig.getInstance().getAssetManager(fragment.activity), family.getFontList().get(0).getFontUrl());
                } else {
                    AppLog.logEvent();
                    font = Typeface.createFromFile(family.getFontList().get(0).getFontUrl().replace("file://", ""));
                }
            }else {
                AppLog.logEvent();
                font = Typeface.DEFAULT;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            font = Typeface.DEFAULT;
        }

        return font;
    }

    /**
     * Full reload: prefers the cached JSON, falls back to the bundled asset, then rebuilds
     * fontFamilies. The spinner is switched on and off within this call, before the background
     * typeface task has finished. Unlike refreshFontList, it ignores the stored refresh flag.
     */
    public final void fetchFonts() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);

        FontRequestResult online = null;

        String cachedFontJson = PreferenceStore.getInstance().getCachedFontJson();
        if (!cachedFontJson.isEmpty()) {
            online = parseFontJson(cachedFontJson);
        } else {
            String json = ActivityUtils.readAssetFile(baseActivity, "ob_font_json.json");
            online = parseFontJson(json);
        }


        // default
        FontRequestResult defParseJson = parseFontJson(ObFontConfig.getInstance().offlineFontJson);

        // Rebuilds only when the chosen catalog has at least one family. Otherwise the current
        // list is kept and only the empty view is updated.
        if (online != null &&
                online.getData() != null && online.getData().getFontFamily() != null &&
                StringUtils.getFontFamilySize(online) > 0 && fontFamilies != null) {

            // The old size is captured before clearing so the adapter is told exactly how many
            // rows were removed.
            final int total = fontFamilies.size();
            fontFamilies.clear();
            if (adapter != null) adapter.notifyItemRangeRemoved(0, total);

            if (defParseJson != null && defParseJson.getData() != null && defParseJson.getData().getFontFamily() != null &&
                    StringUtils.getFontFamilySize(defParseJson) > 0) {

                // The inner loop acts only when j reaches the last default index, so each online
                // family is checked once. For example, with 3 default families, family i is added
                // at j == 2 if hasFamily finds no default of that name. If the default list is
                // null or empty, nothing is added and the list stays cleared.
                for (int i = 0; i < StringUtils.getFontFamilySize(online); i++) {
                    for (int j = 0; j < StringUtils.getFontFamilySize(defParseJson); j++) {
                        if (j == StringUtils.getFontFamilySize(defParseJson) - 1 && !ObFontConfig.hasFamily(defParseJson, StringUtils.getFontFamilyItem(online, i).getName())) {
                            fontFamilies.add(StringUtils.getFontFamilyItem(online, i));
                        }
                    }
                }
            }

            loadTypefaces(fontFamilies);
        } else {
            updateEmptyView();
        }

        // Clears the refresh flag in PreferenceStore whether a rebuild was started or skipped.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        PreferenceStore.getInstance().setRefreshList(false);
    }


    /**
     * Parses with ObFontConfig's parser and records the input in lastJson as a side effect, so the
     * order of calls decides what lastJson holds.
     */
    public final FontRequestResult parseFontJson(String json) {
        lastJson = json;
        return ObFontConfig.getInstance().getJsonParser().fromJson(json, FontRequestResult.class);
    }

    /**
     * Puts the font item, its URL and its catalog id into a result Intent, sets it with a fixed
     * result code and finishes the host. activity must still be set, or setResult throws a
     * NullPointerException.
     */
    public final void returnSelectedFont(FontItem fontItem) {
        AppLog.logEvent();
        Intent data = new Intent();
        String path = fontItem.getFontUrl();
        data.putExtra("OB_FONT", fontItem);
        data.putExtra("FONT_PATH", path);
        data.putExtra("FONT_FAMILY_ID", fontItem.getCatalogId());
        activity.setResult(
                31122018,
                data);
        activity.finish();
    }

    public final void updateEmptyView() {
        if (emptyView != null) {
            if (fontFamilies == null || fontFamilies.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rebuild as fetchFonts, used from onResume and refreshRunnable. It returns at once when
     * the is_refresh_list preference is false (true when unset) or when releaseResources has
     * already nulled fontFamilies.
     */
    public final void refreshFontList() {

        if (!PreferenceStore.getInstance().preferences.getBoolean("is_refresh_list", true)) {
            return;
        }

        if (fontFamilies == null) return;

        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);

        FontRequestResult online;

        String cachedFontJson = PreferenceStore.getInstance().getCachedFontJson();
        if (!cachedFontJson.isEmpty()) {
            online = parseFontJson(cachedFontJson);
        } else {
            String json = ActivityUtils.readAssetFile(baseActivity, "ob_font_json.json");
            online = parseFontJson(json);
        }
        // default
        FontRequestResult defParseJson = parseFontJson(ObFontConfig.getInstance().offlineFontJson);

        if (online != null
                && online.getData() != null && online.getData().getFontFamily() != null &&
                StringUtils.getFontFamilySize(online) > 0) {

            final int total = fontFamilies.size();
            fontFamilies.clear();
            if (adapter != null) adapter.notifyItemRangeRemoved(0, total);

            if (defParseJson != null && defParseJson.getData() != null && defParseJson.getData().getFontFamily() != null
                    && StringUtils.getFontFamilySize(defParseJson) > 0) {

                for (int i = 0; i < StringUtils.getFontFamilySize(online); i++) {
                    for (int j = 0; j < StringUtils.getFontFamilySize(defParseJson); j++) {
                        if (j == StringUtils.getFontFamilySize(defParseJson) - 1 && !ObFontConfig.hasFamily(defParseJson, StringUtils.getFontFamilyItem(online, i).getName())) {
                            fontFamilies.add(StringUtils.getFontFamilyItem(online, i));
                        }
                    }
                }
            }

            loadTypefaces(fontFamilies);
        } else {
            updateEmptyView();
        }

        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        PreferenceStore.getInstance().setRefreshList(false);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host comes from the inherited baseActivity field rather than from the context
        // parameter, and is read after super.onAttach.
        this.activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontLoader = new AppStorage(activity);
        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // refreshRunnable runs on that thread.
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Does nothing before the first load. After that, it calls refreshFontList only
                // when the cache holds non-empty JSON that differs from lastJson, storing the new
                // JSON in lastJson first.
                if (!firstLoad) {
                    String currentJson = PreferenceStore.getInstance().getCachedFontJson();
                    if (!currentJson.isEmpty()) {
                        if (lastJson != null && !lastJson.equals(currentJson)) {
                            lastJson = currentJson;
                            refreshFontList();
                        }
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.ob_font_download_fragment, container, false);

        rootLayout = (RelativeLayout) view.findViewById(R.id.rootView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh_searchTag);
        // Pull-to-refresh is disabled, so a swipe gesture does not reach the refresh listener set
        // in onViewCreated.
        swipeRefreshLayout.setEnabled(false);

        recyclerView = view.findViewById(R.id.listDownloadFont);
        errorView = view.findViewById(R.id.errorView);
        emptyView = view.findViewById(R.id.emptyView);
        errorProgressBar = view.findViewById(R.id.errorProgressBar);
        TextView errorText = view.findViewById(R.id.labelError);
        // The error label's template is filled with the app name.
        errorText.setText(String.format(getString(R.string.ob_font_err_error_list), getString(R.string.app_name)));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logEvent();
        releaseResources();
    }

    /**
     * Unhooks the adapter, its callbacks and the view listeners, then nulls each view field, so
     * the fragment stops holding the destroyed views. The data list and the handler remain for a
     * later onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logEvent();

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            adapter.callbackSearch=null;
            adapter.itemClickListener=null;
            adapter=null;
        }


        if (paginationHelper != null) {
            paginationHelper = null;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout =null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        if (errorView != null) {
            errorView.setOnClickListener(null);
            errorView = null;
        }

        if (errorProgressBar != null) {
            errorProgressBar = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.logEvent();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logEvent();
    }

    /**
     * Runs after onViewCreated each time the fragment returns to the foreground. refreshFontList
     * decides from the stored flag whether to reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFontList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        // Depends on the views found in onCreateView and on activity set in onAttach; a missing
        // view would throw here.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.obFontColorStart),
                ContextCompat.getColor(activity, R.color.colorAccent),
                ContextCompat.getColor(activity, R.color.obFontColorEnd));

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchFonts();
                    }
                }
        );

        // Tapping the error view shows its progress bar and retries the same full fetch the
        // refresh listener uses.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorProgressBar.setVisibility(View.VISIBLE);
                fetchFonts();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given fontFamilies, the list the loaders clear and refill. DataHelper is
        // attached to the RecyclerView through a callback that wraps this adapter.
        adapter = new DownloadFontAdapter(activity, fontFamilies);

        FontAdapterCallback adapterCallback = new FontAdapterCallback(adapter);
        paginationHelper = new DataHelper(adapterCallback);
        paginationHelper.attachTo(recyclerView);

        // The search and click callbacks take a reference to this fragment; onDestroyView clears
        // them again.
        adapter.callbackSearch = new KeywordSearchCallback(this);
        adapter.itemClickListener = new FontItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Only the first view creation fetches. When the view is recreated later, firstLoad is
        // false and reloading is left to onResume and refreshRunnable.
        if (firstLoad) {
            fetchFonts();
        }
        firstLoad = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The handler is created in onCreate, so a visibility change before that posts nothing.
        if (isVisibleToUser) {
            // Re-check the cached font list whenever the fragment becomes visible.
            if (handler != null && refreshRunnable != null) {
                handler.post(refreshRunnable);
            }
        }
    }

}
