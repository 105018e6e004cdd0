/*
 * Shows the device's audio/mpeg tracks from MediaStore in a searchable list, handles the storage
 * and audio permissions each Android version needs, and hands a chosen file to an editor dialog.
 * loadMusicFiles fills audioList, the same list object the adapter was built over, and the search
 * box filters through that adapter. showMusicList, showEmptyView and showPermissionView switch
 * between the list, empty and permission panels. Importing from another app can pass through an
 * interstitial ad, then AudioImportHandler, onActivityResult and AudioImportTask, and ends in
 * onAudiosChosen. Tapping a listed track runs a media scan first, and MediaScanCallback opens the
 * editor afterwards.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment is its own listener for the adapter, the import flow and the ad manager, so all of
 * those call back into the methods below and share its fields.
 */
public class AudioPickerFragment extends BaseFragment
        implements AudioSelectionListener, View.OnClickListener, AudioPickerCallback, AdPlacement.AdListener {

    /**
     * activity is taken from the inherited baseActivity in onAttach and context from onAttach's
     * argument; most methods check ActivityUtils.isActivityValid(activity) before using either.
     */
    public Activity activity;
    public Context context;
    public String tag;
    public Snackbar snackbar;
    public TextView bottomPanelText;
    public RecyclerView recyclerView;
    public View otherAppButton;
    public View emptyView;
    public View permissionView, noneView, removeSoundView;
    public SwipeRefreshLayout swipeRefresh;
    public EditText searchInput;
    public ImageView clearButton;
    /**
     * Holds the rows found by the last scan; loadMusicFiles replaces this reference with a new
     * list on every run rather than appending to it.
     */
    public List<MusicModel> musicList = new ArrayList<>();
    public ImageView musicIcon;
    public MyMusicAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * The adapter is constructed over this exact list in onViewCreated, so loadMusicFiles refills
     * it in place with clear and addAll instead of assigning a new list, which the adapter would
     * never see.
     */
    public ArrayList<MusicModel> audioList = new ArrayList<>();
    public RelativeLayout searchLayout;
    public AudioImportHandler audioImporter;
    /**
     * clickReady debounces the import button and the permission panel for up to 1000 ms;
     * clickAllowed debounces list-item taps for up to 500 ms. Each is set false by an accepted tap
     * and set true again by a delayed Handler post.
     */
    public boolean clickReady = true;
    public boolean clickAllowed = true;
    /**
     * Written by MediaScanCallback.onFileScanned and read when the editor opens after a scan;
     * nothing here clears it, so it keeps the most recently scanned URI.
     */
    public Uri scannedUri = null;

    public final void requestPermissions() {
        // Nothing is requested while the activity is invalid or the fragment is detached.
        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
            return;
        }

        // Permission sets: API 33 and up asks for READ_EXTERNAL_STORAGE, READ_MEDIA_AUDIO and
        // WRITE_EXTERNAL_STORAGE; below 29 for READ and WRITE_EXTERNAL_STORAGE; 29 to 32 for
        // READ_EXTERNAL_STORAGE alone.
        ArrayList<String> permissions = StringUtils.singletonList("android.permission.READ_EXTERNAL_STORAGE");

        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.READ_MEDIA_AUDIO");
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (Build.VERSION.SDK_INT < 29) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        Dexter.withContext(activity)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system prompt, with no custom rationale shown
                        // first.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        // On API 33 and up the outcome depends only on READ_MEDIA_AUDIO, checked
                        // directly rather than through the report, so a denial of the legacy
                        // storage permissions in the same request does not keep the list hidden.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (!ActivityUtils.isActivityValid(activity)) {
                                return;
                            }
                            int audioPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_AUDIO");
                            if(audioPermission== PackageManager.PERMISSION_GRANTED) {
                                // Only the visible panel changes in this branch; no scan starts
                                // here, while onResume and pull-to-refresh both call
                                // loadMusicFiles.
                                showMusicList();

                            }else{

                                showPermissionView();
                                // After a permanent denial the system prompt no longer appears, so
                                // a dialog pointing to settings is offered instead;
                                // onActivityResult answers request code 1102 by running
                                // requestPermissions again.
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {

                                    showPermissionRationale(AudioPickerFragment.this, 1102);
                                }
                            }
                        }else{


                            // Below 33 every requested permission must be granted;
                            // checkPermissionsAndLoad then re-checks the version's set and starts
                            // the scan.
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                showMusicList();
                                checkPermissionsAndLoad();
                            } else {
                                showPermissionView();
                            }
                            // Checked apart from the grant result, so the settings dialog appears
                            // on top of the permission panel whenever any permission is
                            // permanently denied.
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                showPermissionRationale(AudioPickerFragment.this, 1102);
                            }
                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Rebuilds the list from MediaStore on the calling thread: it queries audio rows, keeps those
     * that pass the path checks, copies them into audioList for the adapter, re-applies the
     * current search text and finally stops the pull-to-refresh spinner.
     */
    public void loadMusicFiles() {
        if (this.musicList != null) {
            this.musicList.clear();

            // Rows gather in this local list, which replaces the musicList field after the query
            // whatever path the query took.
            ArrayList<MusicModel> musicList = new ArrayList<>();

            Context context = this.context;
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = null;
                Uri audioUri;
                // From API 29 the query names the primary external volume; older versions use the
                // combined external content URI.
                if (Build.VERSION.SDK_INT >= 29) {
                    audioUri = MediaStore.Audio.Media.getContentUri("external_primary");
                } else {
                    audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (audioUri != null) {
                    try {
                        String message = "GetAllMediaMp3Files()  " + audioUri;
                        if (contentResolver != null) {
                            // The selection keeps rows with a positive duration and MIME type
                            // audio/mpeg, sorted ascending by the MediaStore title key.
                            cursor = contentResolver.query(
                                    audioUri,
                                    new String[]{
                                            MediaStore.Audio.Media.TITLE,
                                            MediaStore.Audio.Media.ARTIST,
                                            MediaStore.Audio.Media.DURATION,
                                            MediaStore.Audio.AudioColumns.DATA,
                                    },
                                    MediaStore.Audio.Media.DURATION + ">0 AND " +
                                            MediaStore.Audio.Media.MIME_TYPE + "='audio/mpeg'",
                                    null,
                                    MediaStore.Audio.Media.TITLE_KEY + " ASC"
                            );
                        }

                        // moveToFirst positions the cursor on the first row before the do-while
                        // reads it; a null or empty cursor goes to the empty panel.
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                            int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                            int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                            // DATA holds the file's path on disk, which is used for both the
                            // extension test and the existence test below.
                            int dataColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);

                            do {
                                // Keep only existing files with a supported audio extension
                                String filePath = cursor.getString(dataColumn);
                                String ext = FileUtils2.getFileExtension(filePath);
                                // Extensions compare without case. Example:
                                // '/sdcard/Music/Song.MP3' passes, '/sdcard/Music/voice.m4a' is
                                // skipped, and a row whose file has been deleted from disk is
                                // skipped by the exists check.
                                if (ext != null && !ext.isEmpty() && (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("mpeg"))) {
                                    if (filePath != null && filePath.length() > 0) {

                                        File audioFile = new File(filePath);
                                        if (audioFile.exists()) {
                                            MusicModel musicModel = new MusicModel();
                                            musicModel.setTitle(cursor.getString(titleColumn));
                                            // The artist column is stored through setAlbum_name,
                                            // and the duration in milliseconds becomes display
                                            // text through ActivityUtils.formatDuration.
                                            musicModel.setAlbum_name(cursor.getString(artistColumn));
                                            musicModel.setData(cursor.getString(dataColumn));
                                            musicModel.setDuration(ActivityUtils.formatDuration(cursor.getLong(durationColumn)));
                                            musicList.add(musicModel);
                                        }

                                    }
                                }
                            } while (cursor.moveToNext());

                            musicList.toString();
                            cursor.close();
                        } else {
                            showEmptyView();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        showEmptyView();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }

            // From here the result is published. A non-empty list with an adapter shows the list
            // panel and refills audioList; an empty list shows the empty panel and leaves
            // audioList as it was.
            this.musicList = musicList;
            ArrayList<MusicModel> arrayList = this.audioList;
            if (arrayList != null && this.musicList.size() > 0) {
                MyMusicAdapter audioListAdapter = this.adapter;
                if (audioListAdapter == null) {
                    showEmptyView();
                } else {
                    showMusicList();
                    arrayList.clear();
                    arrayList.addAll(this.musicList);
                    RecyclerView.Adapter recyclerAdapter = this.adapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                        MyMusicAdapter musicAdapter = this.adapter;
                        // filteredItems is rebuilt from allItems so the adapter shows the full set
                        // before any search text is applied again.
                        musicAdapter.filteredItems.size();
                        musicAdapter.filteredItems.clear();
                        musicAdapter.filteredItems.addAll(musicAdapter.allItems);
                        musicAdapter.allItems.toString();
                    }
                    EditText editText = this.searchInput;
                    if (editText != null) {
                        String query = editText.getText().toString();
                        // Re-applying a non-empty query keeps a search typed before a refresh in
                        // effect on the new rows.
                        if (query != null && !query.isEmpty() && (audioListAdapter = this.adapter) != null) {
                            audioListAdapter.filter(query);
                        }
                    }
                }
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
        // Reached after the query has been handled, whatever it returned, so the spinner set on in
        // onRefresh is switched off.
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * True only for non-premium users with rewardedEnabled set; then an interstitial is preloaded
     * in onCreateView and shown before an import from another app.
     */
    public final boolean isRewardedAllowed() {
        return !AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().rewardedEnabled;
    }

    /**
     * Creates a new import handler on each call, registers this fragment for its onAudiosChosen
     * and onError callbacks and starts it. The handler is kept in audioImporter so
     * onActivityResult can reuse its context, importMode and listener.
     */
    public void startAdImport() {
        AudioImportHandler audioImportHandler = new AudioImportHandler(this);
        this.audioImporter = audioImportHandler;
        audioImportHandler.listener = this;
        audioImportHandler.start();
    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i("ObMyMusicAudioFragment", "notLoadedYetGoAhead: ");
        startAdImport();
    }

    @Override
    public void onError(String message) {
    }

    /** The imported file (the first one chosen in the other app) opens in the trim editor. */
    @Override
    public void onAudiosChosen(List<ChosenAudio> list) {
        // An empty list or a detached fragment does nothing; the URI argument is null, so the
        // editor gets no FILE_MULTIPICKER_URI entry.
        if (!list.isEmpty() && isAdded()) {
            ChosenAudio audio = list.get(0);
            openAudioEditor(audio.getOriginalPath(), audio.getDisplayName(), ActivityUtils.formatDuration(audio.getDuration()), null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity is read after super.onAttach, while context is the argument itself.
        this.activity = baseActivity;
        this.context = context;
    }

    /**
     * Checks without prompting: API 33 and up needs READ_MEDIA_AUDIO, below 29 needs both READ and
     * WRITE_EXTERNAL_STORAGE, and 29 to 32 needs READ_EXTERNAL_STORAGE. Holding them starts
     * loadMusicFiles, otherwise the permission panel shows; nothing happens while the activity is
     * invalid or the fragment is detached.
     */
    public final void checkPermissionsAndLoad() {
        this.audioList.size();
        if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            boolean hasPermissions = false;
            if (Build.VERSION.SDK_INT >= 33) {
                hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_MEDIA_AUDIO");
            } else if (Build.VERSION.SDK_INT < 29) {
                hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            } else {
                hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
            }

            if (hasPermissions) {

                loadMusicFiles();
            } else {
                showPermissionView();
            }
        }
    }

    /**
     * Each of the three show methods returns without any change if a view it touches is null, as
     * after onDestroy clears them. This one shows the empty panel with the search bar and hides
     * the list and the permission panel.
     */
    public final void showEmptyView() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null || this.permissionView == null || this.searchLayout == null) {
            return;
        }
        View view = this.emptyView;
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        this.permissionView.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only the permission panel visible, hiding the search bar, the empty panel and the
     * list.
     */
    public final void showPermissionView() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            return;
        }
        View view = this.permissionView;
        if (view == null || this.searchLayout == null) {
            return;
        }
        if (this.emptyView == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.searchLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the list with its search bar and hides the empty and permission panels.
     */
    public final void showMusicList() {
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            return;
        }
        View view = this.permissionView;
        if (view == null || this.searchLayout == null) {
            return;
        }
        if (this.emptyView == null) {
            return;
        }
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows a short Snackbar anchored on the recycler view in the picker's colours; a null or
     * empty message is ignored, and any exception while building it is caught and printed.
     */
    public final void showSnackbar(String message) {
        try {
            if (message == null || message.isEmpty()) {
                return;
            }
            View view = this.recyclerView;
            if (view != null && ActivityUtils.isActivityValid(this.activity)) {
                Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
                this.snackbar = snackbar;
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(this.activity, AppColors.obaudiopicker_snackbar_bg_color));
                ((TextView) snackbarView.findViewById(AppIds.snackbar_text)).setTextColor(ContextCompat.getColor(this.activity, AppColors.obaudiopicker_snackbar_text_color));
                this.snackbar.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static final int defaultIndex = 0;


    /**
     * Builds a confirm dialog from the need-permission title, message, go-to-settings and cancel
     * strings; PermissionDialogListener gets the fragment and the request code. createDialog can
     * return null, in which case nothing is shown.
     */
    public static void showPermissionRationale(AudioPickerFragment fragment, int requestCode) {
        if (!ActivityUtils.isActivityValid(fragment.activity) || !fragment.isAdded()) {
            return;
        }
        ConfirmDialog newInstance = ConfirmDialog.newInstance(fragment.getString(AppStrings.obaudiopicker_need_permission), fragment.getString(AppStrings.obaudiopicker_permission_msg), fragment.getString(AppStrings.obaudiopicker_go_to_setting), fragment.getString(AppStrings.obaudiopicker_cancel));
        newInstance.listener = new PermissionDialogListener(fragment, requestCode);
        Dialog createDialog = newInstance.createDialog(fragment.activity);
        if (createDialog != null) {
            createDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, String fileUri, String title, String fileTime) {
        // Non-premium users with signUpRequired get the sign-up prompt on the shared editor
        // fragment instead of the editor, and the method returns before clickAllowed is touched.
        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
            if (AppConfig3.getInstance().cardEditorFragment != null) {
                ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("import_music");
            }

            return;
        }
        // Debounce: an accepted tap sets clickAllowed false, and each tap that gets past the
        // sign-up check posts a reset 500 ms later. Example: taps at 0 ms and 200 ms start one
        // scan, and the flag is true again at 500 ms.
        if (clickAllowed) {


            clickAllowed = false;

            try {
                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                    Log.i("ObMyMusicAudioFragment", "Stream-->" + fileUri);
                    String[] paths = new String[]{fileUri};

                    // The tapped file goes through the media scanner first; MediaScanCallback
                    // records the resulting URI and then opens the editor on the UI thread whether
                    // the scan succeeds or fails.
                    FilePermissionHelper.scanFiles(
                            activity,
                            paths,
                            null,
                            new MediaScanCallback(this, fileUri, title, fileTime));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Handler() binds to the looper of the calling thread, the one that delivered the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickAllowed = true;
            }
        }, 500);


    }


    /**
     * Shows AudioEditorDialogFragment with the path, title and formatted duration as string
     * arguments under FILE_URI, FILE_TITLE and FILE_TIME. It is shown only while the activity is
     * valid and not finishing and the fragment is attached; any exception from showing it is
     * swallowed.
     */
    public final void openAudioEditor(String fileUri, String title, String fileTime, Uri uri) {
        Log.i("ObMyMusicAudioFragment", StringUtils.newBuilderFiveTexts("startAudioEditor()", fileUri, " TITLE>", title, " time").append(fileTime).toString());
        FragmentActivity appCompatActivity = getActivity();
        Objects.requireNonNull(AppConfig3.getInstance());
        AudioEditorDialogFragment audioEditorDialog = new AudioEditorDialogFragment();
        try {
            if (ActivityUtils.isActivityValid(appCompatActivity) && appCompatActivity.getSupportFragmentManager() != null && isAdded() && !appCompatActivity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("FILE_URI", fileUri);
                // Omitted when uri is null, as it is for onAudiosChosen or a scan that stored no
                // URI.
                if (uri != null) {
                    bundle.putString("FILE_MULTIPICKER_URI", uri.toString());
                }
                bundle.putString("FILE_TITLE", title);
                bundle.putString("FILE_TIME", fileTime);
                audioEditorDialog.setArguments(bundle);
                audioEditorDialog.show(appCompatActivity.getSupportFragmentManager(), audioEditorDialog.getTag());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same argument bundle as openAudioEditor but shows TrimRecordDialog, and a failure
     * is logged rather than dropped silently.
     */
    public final void openRecordEditor(String fileUri, String title, String fileTime, Uri uri) {
        Log.i("ObMyMusicAudioFragment", StringUtils.newBuilderFiveTexts("startAudioEditor()", fileUri, " TITLE>", title, " time").append(fileTime).toString());
        FragmentActivity appCompatActivity = getActivity();
        Objects.requireNonNull(AppConfig3.getInstance());
        TrimRecordDialog audioEditorDialog = new TrimRecordDialog();
        try {
            if (ActivityUtils.isActivityValid(appCompatActivity) && appCompatActivity.getSupportFragmentManager() != null && isAdded() && !appCompatActivity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("FILE_URI", fileUri);
                if (uri != null) {
                    bundle.putString("FILE_MULTIPICKER_URI", uri.toString());
                }
                bundle.putString("FILE_TITLE", title);
                bundle.putString("FILE_TIME", fileTime);
                audioEditorDialog.setArguments(bundle);
                audioEditorDialog.show(appCompatActivity.getSupportFragmentManager(), audioEditorDialog.getTag());
            }
        } catch (Exception e) {
            Log.e("Audio Picker", "Couldn't start editor ObBottomDialogRecordFragment");
        }
    }

    @Override
    public void onPlayerSelected(View view, long status, String message, String details) {
        // Adapter callback: status 1 shows the empty panel and any other value hides it. The
        // permission panel is hidden and the search bar shown either way, and the list's own
        // visibility is left unchanged.
        if (status == 1) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        this.permissionView.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        Log.i("ObMyMusicAudioFragment", "hideProgressDialog: ");
        // Dismisses the dialog but keeps the instance, so showProgressDialog can show it again
        // later.
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void showProgressDialog() {
        Log.i("ObMyMusicAudioFragment", "showProgressDialog: ");
        // Shows a non-cancellable spinner while an ad loads. The dialog is created once, with the
        // rounded style when roundedProgress is set; later calls re-show it and refresh its
        // message only if it is not already showing.
        String string = getString(AppStrings.obaudiopicker_loading_ad);
        if (this.activity != null && ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog == null) {
                Log.i("ObMyMusicAudioFragment", "[showDefaultProgressBarWithoutHide] " + string);
                if (AppConfig3.getInstance().roundedProgress) {
                    this.progressDialog = new ProgressDialog(this.activity, AppStyles.ObAudiopicker_RoundedProgressDialog);
                } else {
                    this.progressDialog = new ProgressDialog(this.activity, AppStyles.ObAudiopicker_AppCompatAlertDialogStyle);
                }
                this.progressDialog.setMessage(string);
                // 0 is ProgressDialog.STYLE_SPINNER.
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                this.progressDialog.setMessage(string);
                this.progressDialog.show();
            }
        }

    }

    @Override
    public void onAdClosed() {
        // Once the interstitial closes the import starts; this and notLoadedYetGoAhead are the two
        // ways the ad path reaches startAdImport.
        Log.i("ObMyMusicAudioFragment", "onAdClosed: ");
        startAdImport();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only logs; no import starts from this callback.
        Log.i("ObMyMusicAudioFragment", "onAdFailedToLoad: ");
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The import button and the permission panel share clickReady, so a
        // tap on either blocks both for up to 1000 ms. The none and remove-original-sound panels
        // finish the activity with result codes 33333 and 55555 and an empty intent.
        int id = view.getId();
        if (id == AppIds.PickMusicOtherApp) {
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                ActivityUtils.hideSoftKeyboard(activity);
            }
            if (clickReady) {
                clickReady = false;
                // The three version branches differ only in the permission set they check, which
                // matches checkPermissionsAndLoad. Holding it leads to the sign-up check, then an
                // interstitial when rewarded ads are allowed or else an immediate import; lacking
                // it starts requestPermissions.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ActivityUtils.hasPermissions(activity, "android.permission.READ_MEDIA_AUDIO")) {
                        this.permissionView.setVisibility(View.GONE);
                        this.searchLayout.setVisibility(View.VISIBLE);

                        if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                            if (AppConfig3.getInstance().cardEditorFragment != null) {
                                ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("import_music");
                            }
                        } else {
                            if (!isRewardedAllowed()) {
                                startAdImport();
                            } else {
                                // This fragment is passed as the ad listener, so onAdClosed or
                                // notLoadedYetGoAhead later starts the import.
                                if (ActivityUtils.isActivityValid(activity))
                                    AdManager2.getInstance().showInterstitialAd(activity, this, AdPlacement.AdPosition.INSIDE_EDITOR, true);

                            }
                        }
                    } else {
                        requestPermissions();

                    }
                } else {
                    if (Build.VERSION.SDK_INT < 29) {
                        if (ActivityUtils.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                            this.permissionView.setVisibility(View.GONE);
                            this.searchLayout.setVisibility(View.VISIBLE);
                            if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                                if (AppConfig3.getInstance().cardEditorFragment != null) {
                                    ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("import_music");
                                }
                            } else {
                                if (!isRewardedAllowed()) {
                                    startAdImport();
                                } else {
                                    if (ActivityUtils.isActivityValid(activity))
                                        AdManager2.getInstance().showInterstitialAd(activity, this, AdPlacement.AdPosition.INSIDE_EDITOR, true);

                                }
                            }
                        } else {
                            requestPermissions();

                        }
                    } else {
                        if (ActivityUtils.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                            this.permissionView.setVisibility(View.GONE);
                            this.searchLayout.setVisibility(View.VISIBLE);
                            if (!AppConfig3.getInstance().premiumUser && AppConfig3.getInstance().signUpRequired) {
                                if (AppConfig3.getInstance().cardEditorFragment != null) {
                                    ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("import_music");
                                }
                            } else {
                                if (!isRewardedAllowed()) {
                                    startAdImport();
                                } else {
                                    if (ActivityUtils.isActivityValid(activity))
                                        AdManager2.getInstance().showInterstitialAd(activity, this, AdPlacement.AdPosition.INSIDE_EDITOR, true);

                                }
                            }
                        } else {
                            requestPermissions();

                        }
                    }
                }
            }
            // Posted on every tap of the button, accepted or not; whichever post fires first
            // restores clickReady, so the lock lasts at most 1000 ms after the accepted tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickReady = true;
                }
            }, 1000);
        } else if (id == AppIds.layoutNone) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.setResult(33333, new Intent());
                this.activity.finish();
            }
        } else if (id == AppIds.layoutRemoveOriginalSound) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.setResult(55555, new Intent());
                this.activity.finish();
            }
        } else if (id == AppIds.layoutPermission) {
            if (clickReady) {
                clickReady = false;
                requestPermissions();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickReady = true;
                }
            }, 1000);
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binds every view field used by the other methods, wires refresh, search and the clear
        // button, and preloads an interstitial when ads are allowed. It reads this.activity, which
        // onAttach has already set because a fragment is attached before its view is created.
        View inflate = layoutInflater.inflate(AppLayouts.obaudiopicker_layout_mymusic_fragment, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(AppIds.RecyclerMyMusic);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(AppIds.swipeRefresh);
        TextView textView = (TextView) inflate.findViewById(AppIds.txtMusicDownload);
        this.otherAppButton = inflate.findViewById(AppIds.PickMusicOtherApp);
        this.emptyView = inflate.findViewById(AppIds.layoutEmptyView);
        this.permissionView = inflate.findViewById(AppIds.layoutPermission);
        this.noneView = inflate.findViewById(AppIds.layoutNone);
        this.removeSoundView = inflate.findViewById(AppIds.layoutRemoveOriginalSound);
        this.bottomPanelText = (TextView) inflate.findViewById(AppIds.txtBottomPanel);
        this.musicIcon = (ImageView) inflate.findViewById(AppIds.imgViewMusic);
        this.searchInput = (EditText) inflate.findViewById(AppIds.searchTemplate);
        this.searchLayout = (RelativeLayout) inflate.findViewById(AppIds.laySearch);
        this.clearButton = (ImageView) inflate.findViewById(AppIds.btn_clear);
        if (this.swipeRefresh != null) {
            if (ActivityUtils.isActivityValid(this.activity)) {
                this.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this.activity, AppColors.obaudiopickerColorStart), ContextCompat.getColor(this.activity, AppColors.colorAccent), ContextCompat.getColor(this.activity, AppColors.obaudiopickerColorEnd));
            }
            this.swipeRefresh.setEnabled(true);
            // Pull-to-refresh rescans MediaStore, and loadMusicFiles turns the spinner off when it
            // finishes.
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                             @Override
                             public void onRefresh() {
                                 if (swipeRefresh != null) {
                                     swipeRefresh.setRefreshing(true);
                                 }
                                 loadMusicFiles();
                             }

                         }
            );
        }
        // Loading here, before any tap, lets the ad be ready by the time the import button is
        // pressed.
        if (isRewardedAllowed()) {
            if (AdManager2.getInstance() != null) {

                AdManager2 adManager = AdManager2.getInstance();
                adManager.loadInterstitialAd(AdPlacement.AdPosition.INSIDE_EDITOR);
            }
        }

        Objects.requireNonNull(AppConfig3.getInstance());
        // The remove-original-sound panel is hidden, so its branch in onClick runs only if
        // something makes the panel visible again.
        this.removeSoundView.setVisibility(View.GONE);
        if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
            // The number 20 fills the placeholder in the info string resource.
            this.bottomPanelText.setText(String.format(getString(AppStrings.obaudiopicker_info_audio_picker), 20));
        }
        ImageView imageView = this.musicIcon;
        if (imageView != null) {
            imageView.setImageResource(AppDrawables.obaudiopicker_ic_import_music);
        }
        // Emptying the text fires the TextWatcher below, which resets the adapter filter and hides
        // this button.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchInput != null) {
                    searchInput.setText("");
                }
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions or an empty box return false so
                // the default IME handling runs; a search action only hides the keyboard, since
                // filtering already happens as the text changes.
                if (actionId != 3 || textView.getText().toString().isEmpty()) {
                    return false;
                }
                if (!textView.getText().toString().trim().isEmpty() && ActivityUtils.isActivityValid(activity)) {
                    ActivityUtils.hideSoftKeyboard(activity);
                }
                return true;
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("ObMyMusicAudioFragment", "[afterTextChanged] ");
                // Filters on every edit, but only while the version's read permission is held and
                // the adapter exists. An empty query resets the filter and shows the empty panel
                // when audioList has no rows; a non-empty query only filters.
                boolean hasPermissions = false;
                if (Build.VERSION.SDK_INT >= 33) {
                    hasPermissions = ActivityUtils.hasPermissions(activity, "android.permission.READ_MEDIA_AUDIO");
                } else if (Build.VERSION.SDK_INT < 29) {
                    hasPermissions = ActivityUtils.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    hasPermissions = ActivityUtils.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE");
                }

                    String query = searchInput.getText().toString();
                    if (query == null || query.isEmpty()) {

                        if (adapter != null && hasPermissions) {
                            adapter.filter("");
                            if (audioList != null && audioList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        if (adapter != null && hasPermissions) {
                            adapter.filter(query);
                        }

                    }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                charSequence.length();
                // The clear button is visible only while the box holds text.
                if (charSequence.length() > 0) {
                    ImageView imageView = clearButton;
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                ImageView imageView = clearButton;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
        if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            int id = AppDrawables.obaudiopicker_ic_search;
            EditText editText = this.searchInput;
            Activity activity = this.activity;
            if (ActivityUtils.isActivityValid(activity)) {
                Drawable create;
                // Below API 21 vector drawables need VectorDrawableCompat, while newer versions
                // load the resource through ResourcesCompat; the icon is set as the left compound
                // drawable.
                if (Build.VERSION.SDK_INT < 21) {
                    create = VectorDrawableCompat.create(activity.getResources(), id, activity.getTheme());
                } else {
                    create = ResourcesCompat.getDrawable(activity.getResources(), id, activity.getTheme());
                }
                editText.setCompoundDrawablesWithIntrinsicBounds(create, null, null, null);
            }
        }


        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under tag and drops the view references; afterwards the
        // three show methods return without change because they null-check these fields.
        ActivityUtils.cancelRequests(this.tag);
        if (this.bottomPanelText != null) {
            this.bottomPanelText = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView = null;
        }
        if (this.emptyView != null) {
            this.emptyView = null;
        }
        if (this.permissionView != null) {
            this.permissionView = null;
        }
        if (this.musicIcon != null) {
            this.musicIcon = null;
        }
        ImageView imageView = this.clearButton;
        if (imageView != null) {
            imageView.setOnClickListener(null);
            this.clearButton = null;
        }
        if (this.searchInput != null) {
            this.searchInput = null;
        }
        if (this.searchLayout != null) {
            this.searchLayout = null;
        }
        if (this.swipeRefresh != null) {
            this.swipeRefresh = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the shared ad manager when the view goes; onPause and onResume pause and resume
        // the same instance.
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().pause();
        }
    }

    @Override
    public void onResume() {
        // Resumes ads, then checks the permission again, since it can change in settings while the
        // fragment is paused. With permission, a scan runs only if audioList is still empty, so
        // coming back to a filled list does not rescan, and the current search text is applied
        // again. Without permission the permission panel shows.
        boolean hasPermissions;
        super.onResume();
        Log.i("ObMyMusicAudioFragment", "***************[onResume] ************ ");
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }

        if (Build.VERSION.SDK_INT >= 33) {
            hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_MEDIA_AUDIO");

        } else if (Build.VERSION.SDK_INT < 29) {
            hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");


        } else {
            hasPermissions = ActivityUtils.hasPermissions(this.activity, "android.permission.READ_EXTERNAL_STORAGE");

        }
        if (hasPermissions) {
            ArrayList<MusicModel> arrayList = this.audioList;
            if (arrayList != null && arrayList.size() == 0) {
                loadMusicFiles();
            }
            EditText editText = this.searchInput;
            if (editText != null) {
                String query = editText.getText().toString();
                if (query != null && !query.isEmpty()) {
                    MyMusicAdapter audioListAdapter = this.adapter;
                    if (audioListAdapter != null) {
                        audioListAdapter.filter(query);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        showPermissionView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list and empty panel stay hidden until the permission check at the end decides which
        // panel to show.
        this.swipeRefresh.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.otherAppButton.setOnClickListener(this);
        this.noneView.setOnClickListener(this);
        this.removeSoundView.setOnClickListener(this);
        this.permissionView.setOnClickListener(this);
        try {
            // The adapter is built over audioList itself, which loadMusicFiles refills in place,
            // and it reports taps back through selectionListener to onItemClick and
            // onPlayerSelected.
            if (this.recyclerView != null) {
                if (this.audioList != null) {
                    this.adapter = new MyMusicAdapter(this.activity, this.audioList);
                } else {
                    this.audioList = new ArrayList<>();
                    this.adapter = new MyMusicAdapter(this.activity, this.audioList);
                }
                this.adapter.selectionListener = this;
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
                this.recyclerView.setAdapter(this.adapter);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Runs after the adapter exists, because loadMusicFiles shows the empty panel instead of
        // rows when the adapter is null.
        checkPermissionsAndLoad();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 9777 carries audio picked in another app; 1102 is the return from the
        // settings dialog and runs requestPermissions again.
        if (requestCode == 9777) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // If no handler exists yet, one is created and started as in startAdImport; only
                // its context, importMode and listener are used below.
                if (this.audioImporter == null) {
                    AudioImportHandler audioImportHandler = new AudioImportHandler(this);
                    this.audioImporter = audioImportHandler;
                    audioImportHandler.listener = this;
                    audioImportHandler.start();
                }
                AudioImportHandler importHandler = this.audioImporter;
                Objects.requireNonNull(importHandler);
                ArrayList<String> uriStrings = new ArrayList<>();
                // A single pick arrives as the data string, several picks as ClipData items; when
                // both are set only the data string is taken. A 'uris' extra, if present, is
                // appended to either.
                if (intent.getDataString() != null) {
                    String dataString = intent.getDataString();
                    AppLog.info(AudioImportHandler.TAG, "handleAudioData: " + dataString);
                    uriStrings.add(dataString);
                } else if (intent.getClipData() != null) {
                    ClipData clipData = intent.getClipData();
                    AppLog.info(AudioImportHandler.TAG, "handleAudioData: Multiple audios with ClipData");
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        ClipData.Item itemAt = clipData.getItemAt(index);
                        AppLog.info(AudioImportHandler.TAG, StringUtils.newBuilderTextIntText("Item [", index, "]: ").append(itemAt.getUri().toString()).toString());
                        uriStrings.add(itemAt.getUri().toString());
                    }
                }
                if (intent.hasExtra("uris")) {
                    ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("uris");
                    for (int index = 0; index < parcelableArrayListExtra.size(); index++) {
                        uriStrings.add(((Uri) parcelableArrayListExtra.get(index)).toString());
                    }
                }
                // Without storage access nothing is imported and no callback follows. Otherwise
                // each URI becomes a ChosenAudio of type audio in the Music directory, and
                // AudioImportTask processes them in mode 0, reporting to the handler's listener,
                // this fragment. Example: ClipData with three tracks gives three entries, but
                // onAudiosChosen opens only the first.
                if (StreamUtils.hasStorageAccess(importHandler.getContext())) {
                    Context context = importHandler.getContext();
                    ArrayList chosenAudios = new ArrayList();
                    for (String uriString : uriStrings) {
                        ChosenFile chosenAudio = new ChosenAudio();
                        chosenAudio.setQueryUri(uriString);
                        chosenAudio.setDirectoryType(Environment.DIRECTORY_MUSIC);
                        chosenAudio.setType("audio");
                        chosenAudios.add(chosenAudio);
                    }
                    int importMode = importHandler.importMode;
                    AudioImportTask importTask = new AudioImportTask(context, chosenAudios, importMode);
                    importTask.mode = 0;
                    importTask.listener = importHandler.listener;
                    importTask.start();
                }
                Log.i("ObMyMusicAudioFragment", "DATA FILE-->" + intent);
            }
        } else if (requestCode == 1102) {
            requestPermissions();
        }

    }


}
