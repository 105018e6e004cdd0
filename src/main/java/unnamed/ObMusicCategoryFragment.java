/*
 * Shows one catalog category's audio tracks as a paged list fetched by POST from a configured API,
 * and lets the user preview, download and edit a track. onCreate reads the category id and name,
 * onViewCreated binds the adapter to the shared responseArrayList and requests page 1, and the
 * adapter calls onLoadMore for later pages, which go through loadPage again. Each response is
 * merged into responseArrayList with duplicates dropped, and tracks whose built file name matches
 * a stored playlist entry are marked downloaded. Downloads run through downloadSelectedFile, which
 * shows a progress dialog whose views updateDownloadProgress and onResume then use. onDestroy
 * cancels the shared download queue and drops view references so late callbacks find nulls.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObMusicCategoryFragment extends BaseFragment implements LoadMoreListener {

    /**
     * Read from the "CATEGORY_ID_PASS" argument and sent as the catalog id in every page request;
     * it stays 0 when no arguments were given.
     */
    private int categoryId;
    private View layoutEmptyView;
    private View layoutErrorView;
    private LinearLayout layoutNativeView;
    private ProgressBar exportProgressBar;
    private TextView exportProgressText, txtProgressIndicator;
    /**
     * Used in buildFileName, so it is part of every download name and every downloaded-match
     * check, and it is also handed to the adapter and the play sheet.
     */
    String categoryName;

    AudioListAdapter obCategoryMusicListAdapter;
    RecyclerView recyclerCategoryView;
    public Snackbar snackbar;

    /**
     * The one list behind the adapter, cleared and refilled in place and never replaced. Its last
     * entry may be null, the loading row added by onLoadMore, or an item with image id -11 that
     * removeLoadingItems looks for. Each change here is followed by a notify call on the adapter
     * so the RecyclerView stays in step.
     */
    ArrayList<AudioItem> responseArrayList = new ArrayList<>();
    /**
     * The download progress dialog made in downloadSelectedFile; dismissDownloadDialog and
     * onDestroy close it.
     */
    AlertDialog dialog;
    /**
     * Id returned by the last DownloadTask.start; downloadSelectedFile checks its status so a
     * second download is not started while this one is running or queued.
     */
    int downloadId;

    private MusicDatabaseHelper obaudiopickermusicDatabaseHelper;
    AudioDao audioDAO;
    /**
     * One model reused for every play sheet; updateMusicModel overwrites its fields on each call.
     */
    MusicModel music;
    BottomDialogPlayFragment obBottomDialogPlayDownloadFragment;


    public ObMusicCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model and database helpers are created only while the activity is valid, so audioDAO
        // can still be null later.
        if (ActivityUtils.isActivityValid(baseActivity)) {
            music = new MusicModel();
            obaudiopickermusicDatabaseHelper = new MusicDatabaseHelper(baseActivity);
            audioDAO = new AudioDao(baseActivity);
        }
        // Without arguments categoryId stays 0, categoryName stays null and the toolbar is left as
        // it is.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("CATEGORY_ID_PASS");
            categoryName = bundle.getString("CATEGORY_NAME_PASS");
            hideToolbar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the list, empty, error and progress views come from this layout; the progress bar,
        // progress text and native ad views are set later from the download dialog.
        View view = inflater.inflate(AppLayouts.obaudiopicker_layout_download_musiclist_category, container, false);

        layoutEmptyView = view.findViewById(AppIds.layoutEmptyViewCategory);
        layoutErrorView = view.findViewById(AppIds.layoutErrorView);
        recyclerCategoryView = (RecyclerView) view.findViewById(AppIds.recyclerCategoryMusicList);
        txtProgressIndicator = view.findViewById(AppIds.txtProgressIndicator);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel downloads that are still running
        FileDownloadQueue downloadQueue = FileDownloadQueue.getInstance();
        // Every task in the singleton queue's current map is cancelled, with no filter, so this
        // also stops downloads that other screens started.
        for (Map.Entry<Integer, DownloadTask> entry : downloadQueue.currentRequestMap.entrySet()) {
            downloadQueue.cancelAndRemove(entry.getValue());
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        // Dropping the view references makes the null checks in the response, error and progress
        // callbacks skip work once the fragment is gone.
        if (layoutEmptyView != null) {
            layoutEmptyView = null;
        }
        if (layoutErrorView != null) {
            layoutErrorView = null;
        }
        if (layoutNativeView != null) {
            layoutNativeView = null;
        }
        if (exportProgressBar != null) {
            exportProgressBar = null;
        }
        if (exportProgressText != null) {
            exportProgressText = null;
        }
        if (txtProgressIndicator != null) {
            txtProgressIndicator = null;
        }
        // The adapter is detached only when both the adapter and the list view exist; otherwise
        // neither reference is cleared.
        if (obCategoryMusicListAdapter != null && recyclerCategoryView != null) {
            recyclerCategoryView.setAdapter(null);
            obCategoryMusicListAdapter = null;
            recyclerCategoryView = null;
        }
    }

    @Override
    public void onLoadMore(final int page, final Boolean showProgress) {
        if (recyclerCategoryView != null) {
            // Both list changes are posted to the list view so they run on the UI thread outside a
            // layout pass, in the order they were posted.
            recyclerCategoryView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null entry is the loading row; onResponse and onErrorResponse remove
                        // it when it is the last entry.
                        responseArrayList.add(null);
                        if (obCategoryMusicListAdapter != null)
                            obCategoryMusicListAdapter.notifyItemInserted(responseArrayList.size() - 1);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // With showProgress true the next page is fetched with the indicator off; with false
            // the loading row just added is removed again by the second post, which runs after the
            // first.
            if (showProgress) {
                loadPage(page, false);
            } else {
                recyclerCategoryView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseArrayList.remove(responseArrayList.size() - 1);
                            if (obCategoryMusicListAdapter != null)
                                obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // layoutNativeView exists only after a download dialog has been shown, so this hides
            // the ad in that dialog when ad-free is on.
            if (AppConfig3.getInstance().adFree) {
                if (layoutNativeView != null) {
                    layoutNativeView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * Tapping the error view reloads the first page
         */
        layoutErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseArrayList.clear();
                if (obCategoryMusicListAdapter != null)
                    obCategoryMusicListAdapter.notifyDataSetChanged();
                loadPage(1, true);
            }
        });
        if (layoutErrorView != null)
            layoutErrorView.setVisibility(View.GONE);
        if (recyclerCategoryView != null) {
            // Clearing first means a re-created view starts from an empty list. The adapter is
            // given this same list, so the later in-place changes are what it displays.
            responseArrayList.clear();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
            recyclerCategoryView.setLayoutManager(layoutManager);

            obCategoryMusicListAdapter = new AudioListAdapter(baseActivity, recyclerCategoryView, responseArrayList, categoryName);

            recyclerCategoryView.setAdapter(obCategoryMusicListAdapter);
            // The item and category listeners wrap this fragment, and the adapter calls onLoadMore
            // on it for the next page.
            obCategoryMusicListAdapter.itemClickListener = new AdapterLoadMoreListener(this);
            obCategoryMusicListAdapter.categoryClickListener = new CategoryLoadMoreHandler(this);
            obCategoryMusicListAdapter.loadMoreListener = this;
        }
        /*
         * loading a page of all musiclist from webservice
         */
        loadPage(1, true);
    }

    /**
     * Does nothing if no download dialog was ever shown.
     */
    public void dismissDownloadDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * When music is null a new empty model is returned with no fields set; otherwise the shared
     * model is filled from the item. For a built name of a.mp3 the data path is downloadDirPath,
     * then the separator, then a.mp3, the same place downloadSelectedFile writes to.
     */
    public MusicModel updateMusicModel(AudioItem audioItem) {
        if (music == null) {
            music = new MusicModel();
        } else {
            music.setTitle(audioItem.getTitle());
            music.setAlbum_name(audioItem.getTag());
            String path = AppConfig3.getInstance().downloadDirPath.concat(File.separator)
                    .concat(buildFileName(audioItem.getAudioFile(), audioItem.getTitle(), categoryName));
            music.setData(path);
            music.setDuration(audioItem.getDuration());
            music.setUrl(audioItem.getAudioFile());
        }
        return music;
    }

    /**
     * A progress of 0 shows an indeterminate bar, any other value a determinate bar at that value,
     * with the text set, for example, to 42%. Nothing happens until a download dialog has supplied
     * these views.
     */
    public void updateDownloadProgress(int progress) {
        if (exportProgressBar != null && exportProgressText != null) {
            exportProgressBar.setProgress(progress);
            if (progress == 0) {
                exportProgressBar.setIndeterminate(true);
            } else {
                exportProgressBar.setIndeterminate(false);
            }
            exportProgressText.setText(progress + "%");
        }
    }

    /**
     * The confirm dialog's listener gets this fragment and the request code, so its settings
     * choice can reach openAppSettings with the same code.
     */
    public void showPermissionDialog(int requestCode) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(STRINGS.obaudiopicker_need_permission),
                    getString(STRINGS.obaudiopicker_permission_msg), getString(STRINGS.obaudiopicker_go_to_setting),
                    getString(STRINGS.obaudiopicker_cancel));
            confirmDialog.listener = new PermissionDialogListener(this, requestCode);
            Dialog permissionDialog = confirmDialog.createDialog(baseActivity);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Opens this app's system details page, built from the settings action string and a package
     * URI, and expects a result for requestCode.
     */
    public void openAppSettings(int requestCode) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", baseActivity.getPackageName(), null));
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The editor opens only while the activity is valid, not finishing and this fragment is added.
     * It gets the file URI, title, time and the item's credit note, and any exception while
     * showing it is caught, so nothing opens.
     */
    public void startAudioEditor(String fileUri, String fileTitle, String fileTime, AudioItem audioItem) {
        String s = "[startAudioEditor] obMusicList: " + audioItem;
        AudioEditorDialogFragment editorFragment = new AudioEditorDialogFragment();
        try {
            if (ActivityUtils.isActivityValid(baseActivity) && baseActivity.getSupportFragmentManager() != null && isAdded()
                    && !baseActivity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("FILE_URI", fileUri);
                bundle.putString("FILE_TITLE", fileTitle);
                bundle.putString("FILE_TIME", fileTime);
                bundle.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", audioItem.getCreditNote());
                editorFragment.setArguments(bundle);
                editorFragment.show(baseActivity.getSupportFragmentManager(), editorFragment.getTag());
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Opens the play sheet on a track not downloaded yet: a 15 s preview from its URL, and its
     * Download button handed to the list's listener.
     */
    public void showPlaySheet(String fileUri, AudioItem audioItem, DownloadListener2 downloadListener) {
        // The play sheet is told the file is not downloaded and that trimming is on. It also gets
        // the shared model from updateMusicModel, whose path is where a download of this item will
        // be saved.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded() && !baseActivity.isFinishing()) {
            obBottomDialogPlayDownloadFragment = new BottomDialogPlayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("FILE_URI", fileUri);
            bundle.putString("FILE_TITLE", audioItem.getTitle());
            bundle.putString("FILE_TIME", audioItem.getDuration());
            bundle.putBoolean("FILE_IS_DOWNLOAD", false);
            bundle.putBoolean("TRIMMER_ENABLE", true);
            bundle.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", audioItem.getCreditNote());
            bundle.putSerializable("JSON_MUSIC_LIST", updateMusicModel(audioItem));
            bundle.putString("CATEGORY_NAME_PASS", categoryName);
            obBottomDialogPlayDownloadFragment.setArguments(bundle);
            obBottomDialogPlayDownloadFragment.downloadListener = downloadListener;
            obBottomDialogPlayDownloadFragment.show(baseActivity.getSupportFragmentManager(), obBottomDialogPlayDownloadFragment.getTag());
        }
    }

    /**
     * The permissions requested depend on the SDK level. Every level asks for
     * READ_EXTERNAL_STORAGE; level 33 and up add READ_MEDIA_AUDIO and WRITE_EXTERNAL_STORAGE;
     * below 29 only WRITE is added. For example, level 30 requests only READ. Dexter checks them
     * on the calling thread and reports to StoragePermissionListener with this item.
     */
    public void requestStoragePermission(AudioItem audioItem) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                permissions.add("android.permission.READ_MEDIA_AUDIO");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (sdkInt < 29) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            Dexter.withContext(baseActivity).withPermissions(permissions).withListener(new StoragePermissionListener(this, audioItem))
                    .withErrorListener(new PermissionErrorListener(this)).onSameThread().check();
        }
    }

    public void downloadSelectedFile(AudioItem audioItem) {
        String audioFile = audioItem.getAudioFile();
        String fileName = buildFileName(audioFile, audioItem.getTitle(), categoryName);
        String downloadDir = AppConfig3.getInstance().downloadDirPath;
        Double size = audioItem.getSize();
        String fileSizeLog = "[downloadSelectedFile]  file size:" + size;
        String sizeLog = "[downloadSelectedFile] size: " + size;
        // Free space on external storage in MB
        long availableSpace;
        // Free space in MB is block size times available blocks divided by 1048576; 4096-byte
        // blocks times 512000 free blocks gives 2000. If StatFs fails the value is -1, which is
        // below any non-negative size, so the toast is shown.
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            availableSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1048576L;
        } catch (Throwable e) {
            e.printStackTrace();
            availableSpace = -1L;
        }
        // The item's size is compared as megabytes. The toast is shown only while the activity is
        // valid; otherwise the code falls through to the download branch.
        if (availableSpace < size && ActivityUtils.isActivityValid(baseActivity)) {
            Toast.makeText(baseActivity, getString(STRINGS.obaudiopicker_err_no_enough_space), Toast.LENGTH_LONG).show();
        } else {
            String statusLog = "[downloadSelectedFile] getStatus:" + NetworkUtils.getDownloadStatus(downloadId);
            // A download starts only when the last one is neither running nor queued, so a repeat
            // tap during a download does nothing.
            if (NetworkUtils.getDownloadStatus(downloadId) != FileDownloadStatus.RUNNING
                    && NetworkUtils.getDownloadStatus(downloadId) != FileDownloadStatus.QUEUED) {
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    try {
                        // Inflating the dialog also sets the progress bar, progress text and
                        // native layout fields that updateDownloadProgress and onResume use.
                        View view = getLayoutInflater().inflate(AppLayouts.obaudiopicker_dialog_download, null);
                        FrameLayout adLayout = (FrameLayout) view.findViewById(AppIds.adView_F);
                        exportProgressBar = (ProgressBar) view.findViewById(AppIds.progressBar);
                        exportProgressText = (TextView) view.findViewById(AppIds.txtProgress);
                        layoutNativeView = (LinearLayout) view.findViewById(AppIds.layoutNativeView);
                        exportProgressBar.setIndeterminate(true);
                        AlertDialog.Builder builder;
                        // From level 21 the dialog uses the platform Material light alert theme;
                        // below that, the app's own dialog style.
                        if (Build.VERSION.SDK_INT >= 21) {
                            builder = new AlertDialog.Builder(baseActivity,
                                    android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(baseActivity, AppStyles.AlertDialogStyle);
                        }
                        // The native ad is loaded only when ad-free is off and native ads are
                        // enabled. The final flag passed to loadNativeAd is false when an ad id
                        // list is configured and true otherwise.
                        if (!AppConfig3.getInstance().adFree && AppConfig3.getInstance().isNativeAdEnabled) {
                            if (layoutNativeView != null) {
                                layoutNativeView.setVisibility(View.VISIBLE);
                                if (AppConfig3.getInstance().getAdIdList() != null && AppConfig3.getInstance().getAdIdList().size() > 0) {
                                    AdManager2.getInstance().loadNativeAd(baseActivity, adLayout, layoutNativeView, 2, false, false);
                                } else {
                                    AdManager2.getInstance().loadNativeAd(baseActivity, adLayout, layoutNativeView, 2, false, true);
                                }
                            }
                        } else {
                            if (layoutNativeView != null) {
                                layoutNativeView.setVisibility(View.GONE);
                            }
                        }
                        // The dialog cannot be dismissed by back or an outside tap, so only its
                        // Cancel button, handled by DownloadDialogCancelListener, closes it.
                        builder.setCancelable(false);
                        builder.setView(view);
                        builder.setNegativeButton(getString(STRINGS.obaudiopicker_cancel), new DownloadDialogCancelListener(this));
                        dialog = builder.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // These steps sit outside the try, so the download still starts if building the
                // dialog failed or the activity was not valid.
                DownloadParams requestBuilder = new DownloadParams(audioFile, downloadDir, fileName);
                DownloadTask downloadRequest = new DownloadTask(requestBuilder);
                // Each listener role gets its own CategoryDownloadListener over this fragment.
                downloadRequest.startListener = new CategoryDownloadListener(this);
                downloadRequest.pauseListener = new CategoryDownloadListener(this);
                downloadRequest.cancelListener = new CategoryDownloadListener(this);
                downloadRequest.progressListener = new CategoryDownloadListener(this);
                // The completion listener gets the same folder, name and item used for the target
                // file, and the returned id is kept for the next status check.
                downloadId = downloadRequest.start(new DownloadCompleteListener(this, downloadDir, fileName, audioItem));
            }
        }
    }

    /**
     * The original name is used when useOriginalFileName is set or no naming format is configured;
     * only whether a format is set matters, not its text. Otherwise spaces become underscores, so
     * title Happy Day, category Pop Hits and file a.mp3 give Happy_Day_Pop_Hits_a.mp3. The same
     * name is the download target, the model path and the downloaded-match key, so a change here
     * affects all three.
     */
    public final String buildFileName(String audioFile, String title, String category) {
        String filename = FileUtils2.getFileName(audioFile);
        if (AppConfig3.getInstance().useOriginalFileName) {
            return filename;
        } else {
            if (AppConfig3.getInstance().getFileNamingFormat() == null || AppConfig3.getInstance().getFileNamingFormat().isEmpty()) {
                return filename;
            } else {
                return title.replace(" ", "_") + "_" + category.replace(" ", "_") + "_" + filename;
            }
        }
    }

    /**
     * Load a page of the musiclist
     *
     * @param page         page Number
     * @param showProgress show the Progress Bar
     */
    public final void loadPage(final Integer page, final Boolean showProgress) {
        // When offline, the error view appears only if the list is empty, the no-internet message
        // is shown if the activity is valid, and no request is sent.
        if (!NetworkUtils.isOnline(baseActivity)) {//NO INTERNET
            if (recyclerCategoryView != null && layoutErrorView != null) {
                if (responseArrayList == null || responseArrayList.size() == 0) {
                    if (layoutErrorView != null)
                        layoutErrorView.setVisibility(View.VISIBLE);
                }
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    showSnackbar(getString(STRINGS.obaudiopicker_err_no_internet));
                }
            }
        } else {//INTERNET CONNECTED
            // Any -11 placeholder is removed before a new request goes out.
            removeLoadingItems();
            final String token = AppConfig3.getInstance().authToken;
            final String url = AppConfig3.getInstance().apiUrl;
            // With no auth token the host activity is finished and no request is made.
            if (token == null || token.length() == 0) {
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    if (isAdded()) {
                        baseActivity.finish();
                    }
                }
                return;
            }
            // Request body
            final CatalogSearchParams musicListRequestBody = new CatalogSearchParams();
            // Pages are requested 25 items at a time for this category.
            musicListRequestBody.setPage(page);
            musicListRequestBody.setCatalogId(categoryId);
            musicListRequestBody.setItemCount(25);

            Gson gson = new Gson();
            final String requestJson = gson.toJson(musicListRequestBody, CatalogSearchParams.class);

            // The progress text appears when asked for, or on a first page into an empty list; a
            // later page from onLoadMore passes false and shows none.
            if (showProgress || (page == 1 && responseArrayList.size() == 0)) {
                if (txtProgressIndicator != null)
                    txtProgressIndicator.setVisibility(View.VISIBLE);
            }
            // Load-more is switched off while a request is in flight and switched on again only by
            // a response that reports a next page.
            if (obCategoryMusicListAdapter != null)
                obCategoryMusicListAdapter.loadMoreFlag = false;

            // Request headers
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + token);

            GsonRequest<MusicListResponse> request = new GsonRequest<MusicListResponse>(
                    Request.Method.POST,
                    url,
                    requestJson,
                    MusicListResponse.class,
                    headers,
                    new Response.Listener<MusicListResponse>() {

                        @Override
                        public void onResponse(MusicListResponse musicResponse) {
                            if (txtProgressIndicator != null) {
                                txtProgressIndicator.setVisibility(View.GONE);
                            }
                            // Drops the trailing null loading row added by onLoadMore before the
                            // new items are merged.
                            if (responseArrayList.size() > 0 && responseArrayList.get(responseArrayList.size() - 1) == null) {
                                try {
                                    responseArrayList.remove(responseArrayList.size() - 1);
                                    if (obCategoryMusicListAdapter != null)
                                        obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            removeLoadingItems();
                            if (layoutErrorView != null)
                                layoutErrorView.setVisibility(View.GONE);

                            // If the fragment is detached or the response, its body or its
                            // next-page flag is missing, the handler stops here, leaving load-more
                            // off.
                            if (baseActivity == null || !isAdded() || musicResponse == null || musicResponse.getResponse() == null || musicResponse.getResponse().getIsNextPage() == null) {
                                return;
                            }

                            // An empty page skips the merge but still reaches the next-page and
                            // empty-view handling below.
                            if (musicResponse.getResponse().getMusicArrayList().size() > 0) {
                                if (obCategoryMusicListAdapter != null) {
                                    obCategoryMusicListAdapter.isLoading = false;
                                }

                                ArrayList<AudioItem> getResponseList = musicResponse.getResponse().getMusicArrayList();
                                ArrayList<AudioItem> uniqueList = new ArrayList<>();
                                // The stored music list is what decides which tracks are marked as
                                // downloaded.
                                List<MusicModel> playlistItemsList = audioDAO.getMusicList();
                                playlistItemsList.toString();
                                // On a fresh fill every item in the response is kept, duplicates
                                // included. An item is marked downloaded when its built name
                                // equals the file name of a stored entry's data path, and the
                                // search stops at the first match.
                                if (responseArrayList.size() == 0) {//Initializing Fresh
                                    uniqueList.clear();
                                    for (AudioItem audioItem : getResponseList) {
                                        if (audioItem != null) {
                                            for (MusicModel playlistItemModel : playlistItemsList) {
                                                if (playlistItemModel != null && audioItem.getAudioFile() != null && audioItem.getTitle() != null) {
                                                    String serverPath = buildFileName(audioItem.getAudioFile(), audioItem.getTitle(), categoryName);
                                                    String devicePath = FileUtils2.getFileName(playlistItemModel.getData());
                                                    if (serverPath.equals(devicePath)) {
                                                        audioItem.setDownloaded(true);
                                                        Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + serverPath);
                                                        Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + devicePath);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    uniqueList.addAll(getResponseList);
                                } else {//previously exist data
                                    // On later fills an item is dropped when its image id is
                                    // already in the list; for example, with ids 5 and 6 shown and
                                    // a response of 6 and 7, only 7 is added.
                                    if (getResponseList != null && getResponseList.size() != 0) {
                                        for (AudioItem audioItem : getResponseList) {
                                            int getId = audioItem.getImgId();
                                            audioItem.toString();
                                            boolean matchedFound = false;
                                            for (AudioItem uniqueidAudioItem : responseArrayList) {
                                                if (uniqueidAudioItem != null && uniqueidAudioItem.getImgId() != null && uniqueidAudioItem.getImgId() == getId) {
                                                    matchedFound = true;
                                                }
                                            }

                                            // This pass marks the download state of the new item
                                            // being added, matching it against the playlist.
                                            if (!matchedFound) {
                                                for (MusicModel playlistItemModel : playlistItemsList) {
                                                    if (playlistItemModel != null && audioItem.getAudioFile() != null && audioItem.getTitle() != null) {
                                                        String serverPath = buildFileName(audioItem.getAudioFile(), audioItem.getTitle(), categoryName);
                                                        String devicePath = FileUtils2.getFileName(playlistItemModel.getData());
                                                        if (serverPath.equals(devicePath)) {
                                                            audioItem.setDownloaded(true);
                                                            Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + serverPath);
                                                            Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + devicePath);
                                                            break;
                                                        }
                                                    }
                                                }
                                                uniqueList.add(audioItem);
                                            }
                                        }
                                    }
                                }
                                String s = "uniqueList()" + uniqueList;

                                // On page 1 nothing is added or notified when no new items remain.
                                // On other pages the add and notify run even with zero items.
                                if (page == 1) {
                                    if (uniqueList.size() > 0) {
                                        int size = uniqueList.size();
                                        responseArrayList.addAll(uniqueList);
                                        if (obCategoryMusicListAdapter != null) {
                                            // The size is read after addAll, so the new items
                                            // are reported as a range ending at the list's end.
                                            obCategoryMusicListAdapter.notifyItemRangeInserted(responseArrayList.size() - size, size);
                                        }
                                    }
                                } else {
                                    // If the list held 25 items and 10 arrive, the notify reports
                                    // a range starting at 25 with 10 items.
                                    responseArrayList.addAll(uniqueList);
                                    if (obCategoryMusicListAdapter != null) {
                                        obCategoryMusicListAdapter.notifyItemRangeInserted(responseArrayList.size() - uniqueList.size(), uniqueList.size());
                                    }
                                }

                            }

                            // A next page moves the adapter's page to page + 1 and turns load-more
                            // back on; otherwise load-more stays off.
                            if (musicResponse.getResponse().getIsNextPage()) {
                                if (obCategoryMusicListAdapter != null) {
                                    obCategoryMusicListAdapter.page = page + 1;
                                    obCategoryMusicListAdapter.loadMoreFlag = true;
                                }
                            } else {
                                if (obCategoryMusicListAdapter != null)
                                    obCategoryMusicListAdapter.loadMoreFlag = false;
                            }
                            // The empty view is shown when the list is still empty after the
                            // merge; this handler never hides it.
                            if (responseArrayList == null || responseArrayList.size() == 0) {
                                if (layoutEmptyView != null) {
                                    layoutEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (txtProgressIndicator != null)
                                txtProgressIndicator.setVisibility(View.GONE);
                            // After hiding the progress text, nothing more runs if the activity is
                            // no longer valid or the fragment is detached.
                            if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded()) return;

                            if (error instanceof ApiError) {
                                ApiError sError = (ApiError) error;

                                int errorCode = -1;
                                String statusCode = "Status Code: " + sError.getCode();

                                errorCode = sError.getCode();
                                boolean showSnackbar = true;
                                switch (errorCode) {
                                    // A 400 sets result 66666 and finishes the activity, and
                                    // because showSnackbar stays true its message is still shown.
                                    case 400:// Bad Request
                                        baseActivity.setResult(66666);
                                        baseActivity.finish();
                                        break;
                                    // On 401 the error cause is taken as a new token and the same
                                    // page is requested again. If the cause is empty, nothing is
                                    // retried and the message is shown.
                                    case 401://Unauthorized

                                        // The retry uses the same page and showProgress and goes
                                        // through the full loadPage path, including the token
                                        // check.
                                        final String cause = sError.getErrCause();
                                        if (cause != null && !cause.isEmpty()) {
                                            /*
                                            Update the token and repeat the request with it
                                             */
                                            AppConfig3.getInstance().authToken = cause;
                                            loadPage(page, showProgress);
                                            showSnackbar = false;
                                        }
                                        break;
                                    // Any other status code shows the server's message.
                                    default:
                                        showSnackbar = true;
                                        break;
                                }


                                if (showSnackbar) {
                                    // The loading row is removed only when a message is going to
                                    // be shown. The retried 401 path leaves it in place.
                                    if (responseArrayList.size() > 0 && responseArrayList.get(responseArrayList.size() - 1) == null) {
                                        try {
                                            responseArrayList.remove(responseArrayList.size() - 1);
                                            if (obCategoryMusicListAdapter != null)
                                                obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    String message = sError.getMessage();
                                    showSnackbar(message);
                                }
                            } else {
                                // Errors that are not ApiError clear both the -11 placeholder and
                                // a trailing null row, then show the message from
                                // AppLog.getErrorMessage.
                                removeLoadingItems();
                                if (responseArrayList.size() > 0 && responseArrayList.get(responseArrayList.size() - 1) == null) {
                                    try {
                                        responseArrayList.remove(responseArrayList.size() - 1);
                                        if (obCategoryMusicListAdapter != null)
                                            obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                String message = AppLog.getErrorMessage(error, baseActivity);
                                showSnackbar(message);
                            }
                            responseArrayList.size();
                            // The error view is shown only when nothing is listed, so a failed
                            // later page leaves the existing items on screen.
                            if (responseArrayList == null || responseArrayList.size() == 0) {
                                if (layoutErrorView != null)
                                    layoutErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // A request already built is not queued if the fragment was detached in the meantime.
            if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded()) {
                return;
            }
            request.extraParams.put("AUDIO_PICKER", url);
            request.extraParams.put("REQUEST_JSON", requestJson);

            //Volley to cache the response
            request.setShouldCache(true);//To validate response by volley cache
            // Remove from cache
            RequestQueueHolder.getInstance(baseActivity).getRequestQueue().getCache().invalidate(request.getCacheKey(), false);

            // The server gets 60 seconds per attempt, with Volley's default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    60000, //time given to server to respond in millisecond 60000
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueHolder.getInstance(baseActivity).getRequestQueue().add(request);
        }
    }

    // Removes the placeholder item (image id -11) from the end of the list
    public final void removeLoadingItems() {
        // Only the last or the second-to-last entry is checked, so one placeholder is removed at
        // most, for example from a list ending in the placeholder followed by a null loading row.
        // Any exception is caught and printed.
        try {
            if (responseArrayList.size() > 0 && responseArrayList.get(responseArrayList.size() - 1) != null && responseArrayList.get(responseArrayList.size() - 1).getImgId() != null && responseArrayList.get(responseArrayList.size() - 1).getImgId() == -11) {
                responseArrayList.remove(responseArrayList.size() - 1);
                if (obCategoryMusicListAdapter != null)
                    obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
            } else if (responseArrayList.size() > 1 && responseArrayList.get(responseArrayList.size() - 2) != null && responseArrayList.get(responseArrayList.size() - 2).getImgId() != null && responseArrayList.get(responseArrayList.size() - 2).getImgId() == -11) {
                responseArrayList.remove(responseArrayList.size() - 2);
                if (obCategoryMusicListAdapter != null)
                    obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showSnackbar(String message) {
        try {
            // Null or empty messages are ignored, and so is any call after the list view is
            // released in onDestroy.
            if (message != null && !message.isEmpty() && recyclerCategoryView != null && ActivityUtils.isActivityValid(baseActivity)) {

                // The snackbar is anchored to the list view, and the latest one is kept in the
                // public field.
                snackbar = Snackbar.make(recyclerCategoryView, message, Snackbar.LENGTH_LONG);

                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(baseActivity, COLORS.obaudiopicker_snackbar_bg_color));

                // The text view is found by the snackbar_text id so its color can be set to match
                // the custom background.
                TextView textView = (android.widget.TextView) snackbarView.findViewById(AppIds.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(baseActivity, COLORS.obaudiopicker_snackbar_text_color));

                snackbar.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
