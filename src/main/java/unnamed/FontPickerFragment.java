/*
 * A fragment lists font families in a two-level RecyclerView: an outer list of families, each row
 * holding an inner list of its fonts, with a trailing "get more" card that opens the font picker
 * activity. loadFontFamilies parses the font JSON (the cached string, or the bundled asset), drops
 * the families that also appear in ObFontConfig's default JSON and keeps their font URLs, then
 * starts a background task. refreshFonts finds the selected font's family and font positions on a
 * background task, stores them in SelectedFontState, and scrolls both lists to them.
 * onActivityResult applies a picked font through the listener and reloads or refreshes the list.
 * clearResources cancels both tasks and releases the shared lists once the fragment is destroyed
 * or detached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.karumi.dexter.R;
import com.talrono.obfontpicker.ui.activity.ObFontMainActivity;
import com.ui.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FontPickerFragment extends BaseFragment implements View.OnClickListener, FontPickerCallback {

    /**
     * The last font URL that refreshFonts located in the list. refreshFonts compares it with
     * SelectedFontState.fontUrl to skip a search when nothing changed, and the cancel button
     * resets it.
     */
    public static String selectedFontUrl = "";

    /**
     * Receives applyFont when a font comes back from the picker, and is handed to the outer
     * adapter, which passes it to each inner FontOptionAdapter.
     */
    public ImageSelectListener fontSelectListener;

    /**
     * Filled from a string resource in onCreate. It is static, so every instance shares it.
     */
    public static String toolTipText = "";


    /**
     * Looked up only in landscape, because onCreateView skips it in portrait. Any use must
     * therefore expect null.
     */
    public ImageView cancelButton;

    public RecyclerView fontListView;

    public ImageView selectNewFontButton;

    public FontListAdapter fontListAdapter;

    /**
     * The outer adapter's backing list, shared by reference: loadFontFamilies clears and refills
     * this same instance, and the adapter sees the change once it is notified.
     */
    public ArrayList<FontFamily> fontFamilies = new ArrayList<>();

    /**
     * Keyed by the path string exactly as passed to loadTypeface, so an asset path and a file path
     * for the same font are stored separately.
     */
    public HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Font URLs of the families that appear in both the loaded JSON and the default JSON. Those
     * families are left out of fontFamilies, so refreshFonts checks this list first.
     */
    public ArrayList<String> fontUrls = new ArrayList<>();

    public Gson gson;

    /**
     * Holds the font JSON text, not a path. An empty string means the bundled asset JSON is used,
     * and null (after clearResources) makes loadFontFamilies and the change checks do nothing.
     */
    public String savedFontPath = "";

    public Activity activity;

    /**
     * Kept so clearResources can cancel the list-building task started by loadFontFamilies.
     */
    public AsyncTaskRunner<Boolean> fontLoadTask;

    /**
     * Kept so clearResources can cancel the position search started by refreshFonts.
     */
    public AsyncTaskRunner<Boolean> secondaryLoadTask;


    /**
     * Both onDestroy and onDetach call this, so it must be safe to run twice: every step is
     * null-guarded, and the second call finds everything already null. After it runs,
     * savedFontPath is null, so loadFontFamilies and the onResume change check become no-ops.
     */
    public final void clearResources() {
        // Tasks are cancelled before the lists are nulled, so their callbacks are not left running
        // against fields that no longer exist.
        if (this.fontLoadTask != null) {
            this.fontLoadTask.cancel();
            this.fontLoadTask = null;
        }

        if (this.secondaryLoadTask != null) {
            this.secondaryLoadTask.cancel();
            this.secondaryLoadTask = null;
        }

        if (this.fontSelectListener != null) {
            this.fontSelectListener = null;
        }

        if (this.gson != null) {
            this.gson = null;
        }

        if (this.fontFamilies != null) {
            this.fontFamilies.clear();
            this.fontFamilies = null;
        }

        if (this.fontUrls != null) {
            this.fontUrls.clear();
            this.fontUrls = null;
        }

        if (this.typefaceCache != null) {
            this.typefaceCache.clear();
            this.typefaceCache = null;
        }

        if (this.savedFontPath != null) {
            this.savedFontPath = null;
        }
    }

    /**
     * Lazily creates and reuses one Gson. It is called in onCreate, so the gson != null check in
     * onViewCreated passes during a normal lifecycle.
     */
    public final Gson getGson() {
        if (this.gson == null) {
            this.gson = new Gson();
        }
        return this.gson;
    }

    /**
     * Outer adapter: one row per family, plus a "more" card for each null entry in the list. Each
     * family row builds its own inner adapter when it is bound.
     */
    public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<FontFamily> fontFamilies = new ArrayList<>();

        public Activity activity;
        public ImageSelectListener selectListener;
        public RecyclerView recyclerView;
        /**
         * Read once, at construction, from the activity's orientation. The fragment rebuilds the
         * adapter in onViewCreated, so it picks up a new orientation when the view is recreated.
         */
        public boolean isPortrait = true;

        public FontListAdapter(Activity activity, ArrayList<FontFamily> arrayList, RecyclerView recyclerView) {
            this.activity = activity;
            fontFamilies = arrayList;
            this.recyclerView = recyclerView;
            isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }


        @Override
        public int getItemCount() {
            if (fontFamilies == null)
                return 0;

            return fontFamilies.size();
        }

        /**
         * Type 1 marks a null entry, which onCreateViewHolder turns into the "more" card. Type 0
         * is a family row. loadFontFamilies appends exactly one null at the end.
         */
        @Override
        public int getItemViewType(int position) {
            if (fontFamilies.get(position) == null)
                return 1;

            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof FontListViewHolder) {
                try {
                    FontListViewHolder holder = (FontListViewHolder) viewHolder;
                    FontFamily fontFamily = fontFamilies.get(position);

                    // The inner list runs across the outer one: in portrait the outer list is
                    // horizontal (set in onViewCreated), so each family's fonts scroll vertically,
                    // and the reverse holds in landscape.
                    if (this.isPortrait) {
                        holder.fontRecyclerView.setLayoutManager(
                                new LinearLayoutManager(FontPickerFragment.this.activity, LinearLayoutManager.VERTICAL, false));
                    } else {
                        holder.fontRecyclerView.setLayoutManager(
                                new LinearLayoutManager(FontPickerFragment.this.activity, LinearLayoutManager.HORIZONTAL, false));
                    }
                    // A fresh inner adapter is created on every bind, so a recycled row never
                    // keeps the previous family's fonts.
                    FontOptionAdapter fontOptionAdapter = new FontOptionAdapter(
                            this.activity, fontFamily.getFontList(), this.recyclerView, holder);
                    fontOptionAdapter.selectListener = selectListener;
                    holder.fontRecyclerView.setAdapter(fontOptionAdapter);
                    // A fontPosition of -1 means no font has been located. Otherwise the row
                    // holding the selected family scrolls to that font, and every other row
                    // scrolls back to its start, which resets recycled rows.
                    if (SelectedFontState.fontPosition != -1) {
                        if (SelectedFontState.familyPosition == holder.getAdapterPosition()) {
                            holder.fontRecyclerView.smoothScrollToPosition(SelectedFontState.fontPosition);
                        } else {
                            holder.fontRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else if (viewHolder instanceof MoreViewHolder) {
                ((MoreViewHolder) viewHolder).getMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FontPickerFragment.this.launchFontPicker();
                    }
                });
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Type 0 inflates a family row; any other type inflates the "get more" card.
            if (i == 0) {
                return new FontListViewHolder(
                        StringUtils.inflateLayout(
                                viewGroup,
                                com.digitalvideobusinesscardmaker.R.layout.card_font_vertical_font_list,
                                viewGroup,
                                false));
            }

            return new MoreViewHolder(
                    StringUtils.inflateLayout(
                            viewGroup,
                            com.digitalvideobusinesscardmaker.R.layout.card_font_more,
                            viewGroup,
                            false));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public class MoreViewHolder extends RecyclerView.ViewHolder {

            public TextView getMoreButton;

            public MoreViewHolder(View view) {
                super(view);
                getMoreButton = view.findViewById(com.digitalvideobusinesscardmaker.R.id.btnGetMore);
            }
        }

        public class FontListViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView fontRecyclerView;
            public FontListViewHolder(View view) {
                super(view);
                fontRecyclerView  = view.findViewById(com.digitalvideobusinesscardmaker.R.id.listAllFont);
            }
        }
    }

    /**
     * Returns Typeface.DEFAULT for a null or empty path and for any load failure, so callers
     * always get a usable typeface. Successful loads are cached under the original path string.
     */
    public final Typeface loadTypeface(String path) {
        Throwable ex;
        Typeface typeface = Typeface.DEFAULT;
        try {
            if (path == null || path.isEmpty()) {
                return typeface;
            }
            // The cache is consulted only when it exists, is non-empty and holds an entry for this
            // path. A cleared or nulled cache just falls through to a fresh load.
            if (!(this.typefaceCache == null || this.typefaceCache.size() <= 0 || this.typefaceCache.get(path) == null)) {
                return this.typefaceCache.get(path);
            }
            if (path.startsWith("fonts/")) {
                typeface = Typeface.create(Typeface.createFromAsset(
                        this.activity.getAssets(), path), Typeface.NORMAL);
            } else {
                typeface = Typeface.create(Typeface.createFromFile(
                        path.replace("file://", "")), Typeface.NORMAL);
            }
            if (typeface != null) {
                if (this.typefaceCache != null) {
                    this.typefaceCache.put(path, typeface);
                }
                return typeface;
            }
            return Typeface.DEFAULT;
        } catch (Throwable th) {
            ex = th;
            ex.printStackTrace();
            return Typeface.DEFAULT;
        }
    }

    /**
     * Rebuilds fontFamilies from the JSON in savedFontPath, or from the bundled asset when it is
     * empty, and needs fontListAdapter to exist, so onViewCreated creates the adapter before
     * calling this.
     */
    public final void loadFontFamilies() {

        // Without an adapter to notify there is nothing to rebuild. Until onResume or
        // onActivityResult has stored a saved JSON string, the fonts the app ships are listed, as
        // the picker's download tab does.
        if (this.savedFontPath == null || this.fontListAdapter == null)
            return;

        // Gson returns null for a null or empty string. The null checks below handle that, and
        // skip the rebuild when the JSON lacks data or families.
        FontRequestResult fontRequestResult = this.getGson().fromJson(this.savedFontPath.isEmpty()
                ? ActivityUtils.readAssetFile(this.activity, "ob_font_json.json") : savedFontPath, FontRequestResult.class);

        // Families listed in this default JSON are the ones the merge below treats as already
        // known.
        String defaultFontUrl = ObFontConfig.getInstance().defaultFontFamilyJson;
        FontRequestResult defaultFontRequestResult =
                this.getGson().fromJson(defaultFontUrl, FontRequestResult.class);

        if (fontRequestResult != null && fontRequestResult.getData() != null &&
                fontRequestResult.getData().getFontFamily() != null && StringUtils.getFontFamilySize(fontRequestResult) > 0) {

            ArrayList<FontFamily> originalFontFamilies = new ArrayList<>(fontRequestResult.getData().getFontFamily());

            // The old size is read before clearing so the removal notification covers exactly the
            // rows the adapter was showing.
            int intialFontListSize = this.fontFamilies.size();
            this.fontFamilies.clear();
            fontListAdapter.notifyItemRangeRemoved(0, intialFontListSize);

            // When the default JSON does not parse or has no families, nothing is added here, and
            // the list ends up holding only the trailing "more" entry.
            if (defaultFontRequestResult != null && defaultFontRequestResult.getData() != null &&
                    defaultFontRequestResult.getData().getFontFamily() != null &&
                    StringUtils.getFontFamilySize(defaultFontRequestResult) > 0) {

                ArrayList<FontFamily> defaultFontFamilies = new ArrayList<>(defaultFontRequestResult.getData().getFontFamily());

                if (originalFontFamilies != null && originalFontFamilies.size() > 0) {
                    for (int originalCount = 0; originalCount < originalFontFamilies.size(); originalCount++) {

                        FontFamily webServerFontFamily = originalFontFamilies.get(originalCount);
                        String webServerFontFamilyName = webServerFontFamily.getName();

                        if (webServerFontFamilyName != null && !webServerFontFamilyName.isEmpty()) {

                            if (defaultFontFamilies.size() > 0) {
                                for (FontFamily defaultFontFamily : defaultFontFamilies) {

                                    String defaultFontFamilyName = defaultFontFamily.getName();

                                    if (defaultFontFamilyName != null && !defaultFontFamilyName.isEmpty()) {
                                        // A loaded family is added only while checking the last
                                        // default family, and only if ObFontConfig.hasFamily does
                                        // not find its name in the defaults. A name match instead
                                        // collects that default family's font URLs. Example: with
                                        // loaded families [A, B] and defaults [B, D], A is added
                                        // when D is reached; B's URLs go to fontUrls at the B
                                        // match.
                                        if (!webServerFontFamilyName.equals(defaultFontFamilyName)) {
                                            if (defaultFontFamily == defaultFontFamilies.get(defaultFontFamilies.size() - 1) && !ObFontConfig.hasFamily(defaultFontRequestResult, webServerFontFamilyName))
                                                this.fontFamilies.add((FontFamily) StringUtils.getFontFamilyItem(fontRequestResult, originalCount));
                                        } else {

                                            if(this.fontUrls != null) {
                                                for (FontItem fontItem : defaultFontFamily.getFontList()) {
                                                    this.fontUrls.add(fontItem.getFontUrl());
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This branch adds each named family with no filtering. It is
                                // reached only if defaultFontFamilies is empty, although the size
                                // check above already requires at least one default family.
                                this.fontFamilies.add((FontFamily) StringUtils.getFontFamilyItem(fontRequestResult, originalCount));
                            }
                        }
                    }
                }
            }

            // trailing null item is shown as the "get more" card
            this.fontFamilies.add(null);

            // The same list instance the adapter holds is handed to the background task.
            final ArrayList<FontFamily> fontFamilies = this.fontFamilies;
            try {
                AsyncTaskRunner<Boolean> taskRunner = new AsyncTaskRunner<>();
                taskRunner.backgroundTask = new FontListLoadTask(this, fontFamilies);
                taskRunner.resultCallback = new FontListErrorCallback(this);
                taskRunner.errorCallback = null;
                this.fontLoadTask = taskRunner;
                taskRunner.execute();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }


    }
    /**
     * Opens the font picker activity with request code 1712, the code onActivityResult checks.
     * When the fragment has no activity, it only logs an event.
     */
    public final void launchFontPicker() {
        try {
            Intent intent = new Intent();
            if (getActivity() != null) {
                intent.setClass(getActivity(), ObFontMainActivity.class);
                startActivityForResult(intent, 1712);
            }else {
                AppLog.logEvent();
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }
    /**
     * Only handles the picker's result: request code 1712, result code 31122018, and both extras
     * present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1712 && resultCode == 31122018 && data != null && data.hasExtra("FONT_PATH")
                && data.hasExtra("FONT_FAMILY_ID")) {
            String fontPath = data.getStringExtra("FONT_PATH");

            // Read after the picker returns, because the picker may have stored a newer font JSON
            // in the preference store.
            String savedFontPathString= PreferenceStore.getInstance().getCachedFontJson();

            // The picked font is applied at index 0, with its typeface loaded from the returned
            // path.
            if (this.fontSelectListener != null) {
                Typeface typeface = this.loadTypeface(fontPath);
                this.fontSelectListener.applyFont(0, fontPath,typeface);
            }


            // A changed cached JSON rebuilds the whole list. When the JSON is unchanged,
            // refreshFonts(true) runs even though the selected URL matches, so the list relocates
            // and scrolls to the picked font.
            if (!savedFontPathString.isEmpty() && this.savedFontPath != null && !this.savedFontPath.equals(savedFontPathString)) {
                this.savedFontPath = savedFontPathString;
                if (savedFontPathString != null && !savedFontPathString.isEmpty() && this.fontListAdapter != null) {
                    this.loadFontFamilies();
                }
            }else {
                refreshFonts(true);
            }

            data.getIntExtra("FONT_FAMILY_ID", -1);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("font_path");
        }
        toolTipText = getString(com.digitalvideobusinesscardmaker.R.string.tool_tip_for_font);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity comes from baseActivity, which is set elsewhere, so this depends on it
        // being assigned before or during super.onAttach.
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        // The switch on view IDs relies on resource IDs being compile-time constants in this
        // module.
        switch (view.getId()) {
            case com.digitalvideobusinesscardmaker.R.id.btnCancel:
                // Clearing the stored URL makes the next refreshFonts search again rather than
                // skip.
                selectedFontUrl = "";
                try {
                    FragmentManager fragmentManager = getFragmentManager();
                    // Pops this fragment only when the manager has a back-stack entry.
                    if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    } else {
                        getChildFragmentManager().getBackStackEntryCount();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
                break;
            case com.digitalvideobusinesscardmaker.R.id.btnSelectNewFont:
                launchFontPicker();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflatedView = layoutInflater.inflate(com.digitalvideobusinesscardmaker.R.layout.text_font_list_new, viewGroup, false);
        selectNewFontButton = inflatedView.findViewById(com.digitalvideobusinesscardmaker.R.id.btnSelectNewFont);
        fontListView = inflatedView.findViewById(com.digitalvideobusinesscardmaker.R.id.listAllFontFamily);

        // The cancel button exists only in the landscape layout branch, so it is looked up only
        // when the orientation is not portrait.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            cancelButton = inflatedView.findViewById(com.digitalvideobusinesscardmaker.R.id.btnCancel);

        return inflatedView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment teardown releases tasks, listeners and lists. onDetach repeats the same call.
        this.clearResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.fontListView != null) {
            // Detaching the adapter first lets the RecyclerView release its view holders before
            // the references are dropped.
            this.fontListView.setAdapter(null);
            this.fontListView = null;
        }

        if (this.fontListAdapter != null) {
            this.fontListAdapter.selectListener = null;
            this.fontListAdapter = null;
        }

        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
        }

        if (this.selectNewFontButton != null) {
            this.selectNewFontButton.setOnClickListener(null);
            this.selectNewFontButton = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.clearResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        String savedFontPathString= PreferenceStore.getInstance().getCachedFontJson();
        if (!savedFontPathString.isEmpty() && this.savedFontPath != null && !this.savedFontPath.equals(savedFontPathString)) {
            this.savedFontPath = savedFontPathString;
            if (savedFontPathString != null && !savedFontPathString.isEmpty() && this.fontListAdapter != null) {
                this.loadFontFamilies();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        this.selectNewFontButton.setOnClickListener(this);

        if (ActivityUtils.isActivityValid(this.activity)) {
            // Portrait lays families out horizontally; landscape lays them out vertically and also
            // wires the cancel button, which is only found in landscape.
            if (this.activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                this.fontListView.setLayoutManager(
                        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            } else {
                this.fontListView.setLayoutManager(
                        new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                this.cancelButton.setOnClickListener(this);

                if (this.selectNewFontButton != null) {
                    AppPrefs instance = AppPrefs.getInstance();
                    // The font tip is posted 200 ms later, and only while the "is_font_tip_show"
                    // preference is still false.
                    if (!instance.preferences.getBoolean("is_font_tip_show", false)) {
                        try {
                            android.os.Handler handler = new Handler();
                            Runnable callback = new FontTipRunnable(this, selectNewFontButton, 3);
                            handler.postDelayed(callback,200);
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // The adapter wraps the fragment's own fontFamilies list and receives the current select
        // listener.
        if (ActivityUtils.isActivityValid(this.activity) && this.isAdded() && this.fontFamilies != null &&
                this.fontListView != null) {
            this.fontListAdapter = new FontListAdapter(this.activity, this.fontFamilies, this.fontListView);
            this.fontListAdapter.selectListener = fontSelectListener;
            this.fontListView.setAdapter(this.fontListAdapter);
        }

        String savedTokenJsonData = AppPrefs.getInstance().getSessionToken();
        ArrayList<AppInfo> appInfoList = AdManager2.getInstance().getAppList();
        String appInfoFrontAd;

        // A random app entry from the ad list is serialized for the picker. An empty list, or a
        // missing Gson, yields an empty string.
        if (appInfoList.size() > 0 && gson != null) {

            Collections.shuffle(appInfoList);

            appInfoFrontAd = this.getGson().toJson(appInfoList.get(0));
        } else {
            appInfoFrontAd = "";
        }

        // Shares the session token, user status, ad JSON and this fragment as the picker callback
        // through the ObFontConfig singleton before the picker is opened.
        ObFontConfig fontConfig = ObFontConfig.getInstance();
        fontConfig.sessionToken = savedTokenJsonData;
        fontConfig.fontPicker = this;
        fontConfig.userStatus = AppPrefs.getInstance().getUserStatus();
        fontConfig.isInitialized = true;
        fontConfig.advertiseJson = appInfoFrontAd;
        this.loadFontFamilies();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);

        if (isFragmentVisible) {
            refreshFonts(false);
        }
    }

    /**
     * Runs a background search for SelectedFontState.fontUrl, and on completion redraws the list
     * and scrolls to the result. Passing true forces the search even when the selected URL matches
     * selectedFontUrl.
     */
    public void refreshFonts(boolean calledFromDownload) {
        try {
            if (!selectedFontUrl.equals(SelectedFontState.fontUrl) || calledFromDownload) {
                AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask() {
                    @Override
                    public Object doInBackground() {
                        try {
                            boolean isPlacedCommon = false;
                            // A selected URL found in fontUrls belongs to a family hidden from the
                            // list. Its positions are reset to -1 and the family scan is skipped.
                            if (fontUrls != null && fontUrls.size() > 0) {

                                if (SelectedFontState.fontUrl != null &&
                                        !SelectedFontState.fontUrl.isEmpty() && fontUrls.contains(SelectedFontState.fontUrl)) {

                                    SelectedFontState.familyPosition = -1;
                                    SelectedFontState.fontPosition = -1;
                                    selectedFontUrl = "";
                                    isPlacedCommon = true;
                                }
                            }

                            if (!isPlacedCommon) {

                                if (fontFamilies != null && fontListAdapter != null && fontFamilies.size() > 0) {
                                    // Scans every family's fonts for the selected URL and records
                                    // the family index in m and the font index in n. Null entries,
                                    // such as the trailing "more" item, are skipped.
                                    for (int m = 0; m < fontFamilies.size(); m++) {
                                        if (fontFamilies.get(m) != null && fontFamilies.get(m).getFontList() != null &&
                                                fontFamilies.get(m).getFontList().size() > 0) {
                                            for (int n = 0; n < fontFamilies.get(m).getFontList().size(); n++) {
                                                if (SelectedFontState.fontUrl.equals(fontFamilies.get(m).getFontList().get(n).getFontUrl())) {

                                                    SelectedFontState.familyPosition = m;
                                                    SelectedFontState.fontPosition = n;
                                                    selectedFontUrl = SelectedFontState.fontUrl;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                        // Always reports true. Failures are only printed, and the completion
                        // callback still runs.
                        return true;
                    }


                };

                AsyncTaskRunner.TaskCallback completionCallback = new AsyncTaskRunner.TaskCallback() {
                    @Override
                    public void onComplete(Object result) {
                        Boolean isCompleted = (Boolean) result;

                        String res = "Result was: " + isCompleted;

                        if (fontListAdapter != null) {
                            // The completion callback runs on a thread that can touch views, since
                            // it animates, notifies the adapter and scrolls.
                            YoYo.with(Techniques.FadeIn).duration(700L).repeat(0).playOn(fontListAdapter.recyclerView);

                            fontListAdapter.notifyDataSetChanged();
                            // Scrolls the outer list to the family first. The view holder is then
                            // found only if that row is already laid out, otherwise the inner
                            // scroll is skipped and onBindViewHolder scrolls it when the row
                            // binds.
                            fontListAdapter.recyclerView.scrollToPosition(SelectedFontState.familyPosition);
                            RecyclerView.ViewHolder viewHolder = fontListAdapter.recyclerView.findViewHolderForAdapterPosition(SelectedFontState.familyPosition);
                            if (viewHolder != null && viewHolder instanceof FontListAdapter.FontListViewHolder) {
                                FontListAdapter.FontListViewHolder fontListViewHolder = (FontListAdapter.FontListViewHolder) viewHolder;
                                if (SelectedFontState.fontPosition != -1) {
                                    fontListViewHolder.fontRecyclerView.smoothScrollToPosition(SelectedFontState.fontPosition);
                                }
                            }
                        }
                    }
                };

                AsyncTaskRunner<Boolean> taskRunner = new AsyncTaskRunner<>();
                taskRunner.backgroundTask = backgroundTask;
                taskRunner.resultCallback = completionCallback;
                taskRunner.errorCallback = null;
                secondaryLoadTask = taskRunner;
                taskRunner.execute();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Forwards a font URL load failure to ActivityUtils.reportError, with fixed labels, the error
     * code, the description, the app name and the failing URL.
     */
    public void logLoadError(int errorCode, String url, String description) {
        try {
            ActivityUtils.reportError(
                    "Failing load url"
                    , "onReceiveError()"
                    , "obFontCallbacks"
                    , "Error fail to load url " + description
                    , errorCode
                    ,  getString(R.string.app_name)
                    , url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openSignupScreen() {
        // Does nothing unless the fragment is attached and has an activity.
        if (activity == null || !isAdded())
            return;


        // Starts BaseFragmentActivity with "come_from" set to "font" in the bundle extra, and with
        // EXTRA_FRAGMENT_SIGNUP set to 4, which that activity reads to choose its screen.
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "font");
        intent.putExtra("bundle", bundle);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
        startActivity(intent);

    }

    /**
     * Stores the token under "session_token" through AppPrefs' shared editor.
     */
    public void saveSessionToken(String sessionToken) {
        AppPrefs instance = AppPrefs.getInstance();
        SharedPreferences.Editor editor = instance.editor;
        editor.putString("session_token", sessionToken);
        // commit writes synchronously, so the token is saved before this method returns.
        editor.commit();
    }
}
