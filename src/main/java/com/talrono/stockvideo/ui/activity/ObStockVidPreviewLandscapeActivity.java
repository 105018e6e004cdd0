/*
 * Previews one stock video in landscape, credits its uploader and source, lists its tags, and lets
 * the user download a rendition and return its local path to the caller. onCreate reads the
 * StockItem from the intent and calls initPlayer, which loads getBestVideoUrl (a copy already
 * saved under the stock_video folder is preferred to the remote URL) into a looping ExoPlayer. The
 * player callbacks onTracksChanged and onPlayerStateChanged pass the loadingState flag between
 * them to swap the spinner and error view for the player. The set-background button asks for
 * storage permission below API 33 and then calls startDownload. startDownload pauses playback and
 * sets pausedFlag so onResume keeps it paused, then calls finishWithResult once the file exists
 * locally or its download completes.
 */
package com.talrono.stockvideo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdController;
import unnamed.AppConfig;
import unnamed.AppStorage;
import unnamed.AttrRes;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.ActivityUtils;
import unnamed.ConfirmDialog;
import unnamed.DownloadError;
import unnamed.DownloadError2;
import unnamed.DownloadErrorListener;
import unnamed.DownloadListener;
import unnamed.DownloadParams;
import unnamed.DownloadTask;
import unnamed.FileUtils2;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.SettingsDialogListener2;
import unnamed.StockItem;
import unnamed.StringRes;
import unnamed.StringUtils;
import unnamed.StockTagAdapter;
import unnamed.PreviewTagClickListener;

/**
 * The activity is both the click listener for every tappable view and the listener for its own
 * player, so each callback below acts on the fields of this one instance.
 */
public class ObStockVidPreviewLandscapeActivity extends BaseActivity implements View.OnClickListener, Player.Listener {

    /**
     * Built by initPlayer, which runs again on each error-view retry; stopped and released only in
     * onDestroy.
     */
    public SimpleExoPlayer player;
    public static String className = ObStockVidPreviewLandscapeActivity.class.getName();
    /**
     * Stays null when the intent has no "bundle" extra, and then onCreate builds no player and
     * adds no tags.
     */
    public StockItem stockVideo = null;
    public TextView byText;
    public TextView sourceText;
    public ProgressBar progressBar;
    public Button setBackgroundButton;
    public ImageView moreAppButton;
    private YoYo.YoYoString moreAppAnimation;
    public RecyclerView tagList;
    public StockTagAdapter tagAdapter;
    public ImageView backButton;
    public Snackbar snackbar;
    public int configValue = 0;
    /**
     * Zero lets onResume start playback; startDownload sets it to 1 so a return from a permission
     * screen or the settings dialog keeps the video paused. No shown code sets it back to 0.
     */
    public int pausedFlag = 0;
    /**
     * The same list object is handed to StockTagAdapter, so onCreate fills it before the adapter
     * is created and onDestroy only clears it after the adapter is detached.
     */
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * A one-shot flag: onTracksChanged sets it to 1 and onPlayerStateChanged resets it to 0 after
     * revealing the player, so the reveal runs once per track report.
     */
    public int loadingState = 0;
    /**
     * Created lazily by the first startDownload that needs a network fetch, then reused on later
     * attempts.
     */
    public ProgressDialog progressDialog;
    public RelativeLayout errorView;
    public ProgressBar errorProgressBar;
    public AppStorage storageHelper;
    /**
     * Remains empty if storageHelper is null, and both startDownload and getBestVideoUrl stop
     * early on an empty path.
     */
    public String storagePath = "";
    /**
     * Bundle.getInt gives 0 when the key is absent.
     */
    public int isFromFiveImg = 0;
    /**
     * Taken from the same AppConfig listener that onResume checks; it receives the chosen file
     * path and the more-apps tap.
     */
    public AdController adController;
    public PlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ob_stock_vid_activity_landscape_preview);

        // The caller packs "stockObj" and "is_from_five_img" inside a nested Bundle under the
        // "bundle" key rather than as top-level extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            stockVideo = (StockItem) bundle.getSerializable("stockObj");
            isFromFiveImg = bundle.getInt("is_from_five_img");
        }
        configValue = AppConfig.getInstance().defaultConfigValue;
        storageHelper = new AppStorage(ObStockVidPreviewLandscapeActivity.this);

        byText = findViewById(IdRes.txtBy);
        progressBar = findViewById(IdRes.progressBar);
        sourceText = findViewById(IdRes.txtSource);
        setBackgroundButton = findViewById(IdRes.btnSetBackground);
        tagList = findViewById(IdRes.tagList);
        backButton = findViewById(IdRes.btnBack);
        errorView = findViewById(IdRes.errorView);
        playerView = findViewById(IdRes.exo_player_view);
        moreAppButton = findViewById(IdRes.btnMoreApp);
        adController = AppConfig.getInstance().listener;
        // Kept hidden until onPlayerStateChanged sees that tracks were reported, so no empty
        // player frame shows while the media loads.
        playerView.setVisibility(View.GONE);

        byText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sourceText.setOnClickListener(this);
        errorView.setOnClickListener(this);
        setBackgroundButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);

        // The pulse repeats forever, so the handle is kept for onDestroy to stop; a failure to
        // start it is only logged and the screen carries on.
        try {
            moreAppAnimation = YoYo.with(Techniques.Pulse)
                    .duration(700)
                    .repeat(YoYo.INFINITE)
                    .playOn(moreAppButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        TextView label_error = findViewById(IdRes.labelError);
        errorProgressBar = findViewById(IdRes.errorProgressBar);
        // The error message is a format string and gets the app name substituted into it.
        label_error.setText(String.format(getString(StringRes.obstockvideo_err_error_video_not_play), getString(StringRes.app_name)));
        if (storageHelper != null) {
            // Downloads and local lookups share this folder; mkdirs also creates any missing
            // parent folders.
            storagePath = storageHelper.getRootPath() + File.separatorChar + "stock_video";
            if (!storageHelper.directoryExists(storagePath)) {
                File dir = new File(storagePath);
                if (!dir.exists())
                    dir.mkdirs();
            }
        }

        // Playback and tags are set up only when the large rendition has a URL; otherwise player
        // stays null, the player view stays hidden and the tag list is empty.
        if (sourceText != null && byText != null && stockVideo != null && stockVideo.getVideos() != null &&
                stockVideo.getVideos().getLarge() != null && stockVideo.getVideos().getLarge().getUrl() != null &&
                tags != null) {

            initPlayer();

            // The regex takes in spaces around each comma, so "sea , beach,sun" becomes "sea",
            // "beach" and "sun".
            String[] my_tags = stockVideo.getTags().split("\\s*,\\s*");
            tags.addAll(Arrays.asList(my_tags));
            sourceText.setText("Pixabay");
            byText.setText(stockVideo.getUser());
            // The underline marks both labels as links, and onClick opens them in a browser.
            sourceText.setPaintFlags(sourceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            byText.setPaintFlags(byText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        // The adapter is attached even when no tags were added, so the list simply shows nothing.
        tagList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tagAdapter = new StockTagAdapter(ObStockVidPreviewLandscapeActivity.this, tags, 0);
        tagList.setAdapter(tagAdapter);
        // Tag taps go to PreviewTagClickListener, which is given this activity.
        tagAdapter.tagClickListener = new PreviewTagClickListener(ObStockVidPreviewLandscapeActivity.this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.txtBy) {
            // The profile link is built from the user name and user id joined by a hyphen, for
            // example "name-123".
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://pixabay.com/users/").append(stockVideo.getUser()).append("-").append(stockVideo.getUserId()).toString()));
            startActivity(browserIntent);
        } else if (view.getId() == IdRes.txtSource) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixabay.com/en/"));
            startActivity(browserIntent);
        } else if (view.getId() == IdRes.btnSetBackground) {
            // From API 33 the storage permission is not asked for and the download starts at once;
            // older versions go through the permission flow first.
            if (Build.VERSION.SDK_INT >= 33) {
                startDownload();
            } else {
                requestStoragePermission();
            }

        } else if (view.getId() == IdRes.btnBack) {
            finish();
        } else if (view.getId() == IdRes.errorView) {
            // A retry runs only while the error spinner is hidden, so repeated taps do not start
            // several player builds; onTracksChanged hides the spinner again once media loads.
            if (errorProgressBar != null && errorProgressBar.getVisibility() != View.VISIBLE) {
                errorProgressBar.setVisibility(View.VISIBLE);
                initPlayer();
            }
        } else if (view.getId() == IdRes.btnMoreApp) {
            if (adController != null)
                adController.openMoreApps();
        }
    }

    /**
     * Builds a new player for the best URL and attaches it to the view. Any exception is only
     * logged, which can leave player null, and the null checks in onResume, onPause and
     * startDownload cover that case.
     */
    public void initPlayer() {
        try {

            // An empty string comes back when no rendition has a usable file name or storagePath
            // is empty.
            String videoUrl = getBestVideoUrl();

            player = new SimpleExoPlayer.Builder(ObStockVidPreviewLandscapeActivity.this).build();
            if (player != null) {
                playerView.setPlayer(player);
                MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                player.setMediaItem(mediaItem);
                player.prepare();
                // The player is prepared but left paused; onResume then starts it when pausedFlag
                // is 0, so playback begins on the first resume after onCreate.
                player.setPlayWhenReady(false);
                player.addListener(this);
                // REPEAT_MODE_ONE loops the single media item without end, so the preview never
                // reaches an ended state.
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most callbacks in this run only call the interface default and add nothing; a change of
     * behaviour belongs in the callback body.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    /**
     * Left empty on purpose; repeat mode is fixed once in initPlayer.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    /**
     * The first track report is taken to mean the media has loaded. It hides the error view and
     * its spinner and sets loadingState so the next state callback reveals the player.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (errorView != null && errorProgressBar != null) {
            errorView.setVisibility(View.GONE);
            errorProgressBar.setVisibility(View.GONE);
        }
        // Set even when the error views are null, so the reveal in onPlayerStateChanged still
        // happens.
        loadingState = 1;

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    /**
     * Needs loadingState to be 1, so a state change that comes before any track report leaves the
     * spinner in place.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Show the player once tracks have been reported
        if (progressBar != null && playerView != null && loadingState == 1) {
            progressBar.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            loadingState = 0;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Player.Listener.super.onVideoSizeChanged(
                width,
                height,
                unappliedRotationDegrees,
                pixelWidthHeightRatio);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    public void onMaxSeekToPreviousPositionChanged(int maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    public void onPlayerErrorChanged(ExoPlaybackException error) {
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        Player.Listener.super.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    /**
     * Resumes playback only while pausedFlag is 0, so a download that began before the pause keeps
     * the video paused when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            if (pausedFlag == 0)
                player.setPlayWhenReady(true);
            else
                player.setPlayWhenReady(false);
        }
        // The screen cannot work without the global listener (it supplies adController), so it
        // closes when that listener is gone, for example after the process restarts.
        if (AppConfig.getInstance().listener == null) {
            finish();
        }

        // Paired with disableAppFlag in onPause, so the flag is on only while this screen is in
        // the foreground.
        if (adController != null)
            adController.enableAppFlag();

        // Checked on every resume, so a hide setting that changes while the screen is paused takes
        // effect when it returns.
        if (AppConfig.getInstance().isMoreAppHidden) {
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pausing here rather than releasing keeps the buffered media, so onResume can continue
     * without loading it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (adController != null)
            adController.disableAppFlag();
    }

    /**
     * Detaches listeners and drops view references, then stops and releases the player last so no
     * decoder resources outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (moreAppAnimation != null) {
            moreAppAnimation.stop();
            moreAppAnimation = null;
        }

        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        if (byText != null) {
            byText.setOnClickListener(null);
            byText = null;
        }

        if (sourceText != null) {
            sourceText.setOnClickListener(null);
            sourceText = null;
        }
        if (setBackgroundButton != null) {
            setBackgroundButton.setOnClickListener(null);
            setBackgroundButton = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }


        if (tagList != null) {
            // The adapter is detached before onDestroy clears the tags list it shares, so the list
            // never draws from an emptied list.
            tagList.setAdapter(null);
            tagList.removeAllViews();
            tagList = null;
        }
        if (errorView != null) {
            errorView.setOnClickListener(null);
            errorView.removeAllViews();
            errorView = null;
        }

        if (tagAdapter != null) {
            tagAdapter.tagClickListener = null;
            tagAdapter = null;
        }

        if (playerView != null) {
            playerView = null;
        }

        if (moreAppButton != null) {
            moreAppButton.setOnClickListener(null);
            moreAppButton = null;
        }

        if (configValue != 0)
            configValue = 0;

        if (progressDialog != null) {
            progressDialog = null;
        }
        if (storageHelper != null) {
            storageHelper = null;
        }

        // The list is cleared, not set to null, because the field is also checked for null in
        // onCreate's guard.
        if (tags != null) {
            tags.clear();
        }
        if (adController != null) {
            adController = null;
        }

        if (errorProgressBar != null) {
            errorProgressBar = null;
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Static and given the activity so the download callbacks can call it. It returns at once when
     * onDestroy has already nulled tagList, so a late download error does not touch a destroyed
     * view.
     */
    public static void showSnackbar(ObStockVidPreviewLandscapeActivity ibActivity, final String message) {

        if (ibActivity.tagList == null)
            return;


        if (message != null & !message.isEmpty() && ActivityUtils.isActivityValid(ibActivity)) {
            // The snackbar is anchored on the tag list, and the field keeps the last one shown.
            ibActivity.snackbar = Snackbar
                    .make(ibActivity.tagList, message, Snackbar.LENGTH_LONG);
            View sbView = ibActivity.snackbar.getView();
            // The bar's background and text colours come from two colour resources, so they can be
            // restyled without changing this code.
            sbView.setBackgroundColor(ContextCompat.getColor(ibActivity, AttrRes.obStockVidSnackbarBgColor));
            TextView textView = sbView.findViewById(IdRes.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(ibActivity, AttrRes.obStockVidSnackbarTextColor));

            ibActivity.snackbar.show();
        }
    }

    /**
     * Pauses playback and sets pausedFlag first, so even an early return below leaves the video
     * paused across the next resume.
     */
    public final void startDownload() {
        if (player != null)
            player.setPlayWhenReady(false);
        pausedFlag = 1;

        String fileUrl = "";

        // Use the largest rendition narrower than 1920 px, falling back to the tiny one
        if (stockVideo != null && stockVideo.getVideos().getLarge().getWidth() < 1920 && !stockVideo.getVideos().getLarge().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getLarge().getUrl();
        } else if (stockVideo != null && stockVideo.getVideos().getMedium().getWidth() < 1920 && !stockVideo.getVideos().getMedium().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getMedium().getUrl();
        } else if (stockVideo != null && stockVideo.getVideos().getSmall().getWidth() < 1920 && !stockVideo.getVideos().getSmall().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getSmall().getUrl();
        } else if (stockVideo != null) {
            fileUrl = stockVideo.getVideos().getTiny().getUrl();
        }

        // An empty name ends the method quietly, with no dialog and no message.
        String fileName = FileUtils2.getFileName(fileUrl);
        if (fileName == null || fileName.length() <= 0)
            return;
        // The split keeps only the part before "?s=", so "clip.mp4?s=abc" gives "clip.mp4", and a
        // name without that marker is used whole.
        String[] fname_splitArray = fileName.split("\\?s=");

        if (fileUrl.length() <= 0 || fname_splitArray[0] == null || fname_splitArray[0].length() <= 0 ||
                storagePath == null || storagePath.length() <= 0) {

            return;
        }

        // The prefixed form is what gets returned to the caller, while the existence check just
        // below uses the plain path.
        final String localPath = FileUtils2.addFilePrefix(storagePath + "/" + fname_splitArray[0]);
        if (storageHelper == null)
            storageHelper = new AppStorage(ObStockVidPreviewLandscapeActivity.this);
        // When the file is already on disk, the network is skipped and the method goes straight to
        // the result.
        if (!storageHelper.fileExists(storagePath + "/" + fname_splitArray[0])) {
            if (ActivityUtils.isActivityValid(this)) {
                // The dialog cannot be cancelled, so it stays until dismissProgress runs from
                // finishWithResult or the error callback.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ObStockVidPreviewLandscapeActivity.this, AppConfig.getInstance().getStyleResId());
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            // The parameters are the remote URL, the target folder and the cleaned file name, so
            // the saved file has the same name that fileExists checks next time.
            DownloadParams params = new DownloadParams(fileUrl, storagePath, fname_splitArray[0]);
            DownloadTask downloadTask = new DownloadTask(params);
            // The progress callback is empty, so the dialog stays indeterminate with no
            // percentage.
            downloadTask.progressListener = new DownloadErrorListener() {
                @Override
                public void onProgress(DownloadError error) {
                }
            };
            downloadTask.start(new DownloadListener() {
                @Override
                public void onComplete() {
                    // The background colour is always sent as -1 from this screen.
                    finishWithResult(localPath, -1);
                }

                @Override
                public void onError(DownloadError2 error) {
                    // The dialog is dismissed before the message, so the snackbar is not hidden
                    // behind it and the user can tap the button again.
                    dismissProgress();

                    // A network failure gets the formatted no-internet text; any other failure
                    // gets the fixed server message.
                    if (error.isNetworkError) {
                        showSnackbar(ObStockVidPreviewLandscapeActivity.this, String.format(getString(StringRes.obstockvideo_err_no_internet),
                                getString(StringRes.obstockvideo_application)));
                    } else {
                        showSnackbar(ObStockVidPreviewLandscapeActivity.this, "We are unable to connect with server. Tap to retry!");
                    }
                }
            });

        } else {
            finishWithResult(localPath, -1);
        }
    }

    /**
     * Calls onVideoSelected before checking the activity, so the controller hears of the selection
     * even when no result can be set. Every branch dismisses the progress dialog, and the result
     * carries the path under "img_path" along with the given colour and orientation 2.
     */
    public final void finishWithResult(String rootPath, int bgColor) {
        if (rootPath != null && rootPath.length() > 0) {
            if (adController != null)
                adController.onVideoSelected(rootPath);
            if (ActivityUtils.isActivityValid(ObStockVidPreviewLandscapeActivity.this)) {
                Intent intent = new Intent();
                intent.putExtra("img_path", rootPath);
                intent.putExtra("bg_color", bgColor);
                intent.putExtra("orientation", 2);
                setResult(RESULT_OK, intent);
                dismissProgress();
                finish();
            } else {
                dismissProgress();
            }
        } else {
            dismissProgress();
        }
    }

    /**
     * Asks only while the activity is valid, otherwise nothing happens. Read access is always
     * requested and write access only below API 29 (Q).
     */
    public final void requestStoragePermission() {
        if (ActivityUtils.isActivityValid(ObStockVidPreviewLandscapeActivity.this)) {
            ArrayList<String> permissions = StringUtils.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            Dexter.withContext(ObStockVidPreviewLandscapeActivity.this)
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // The request goes on without a rationale, so the system prompt
                            // appears directly.
                            token.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // startDownload runs only when every permission is granted; a partial
                            // denial that is not permanent does nothing more.
                            if (report.areAllPermissionsGranted()) {
                                startDownload();
                            }
                            // A permanent denial cannot be asked again in the app, so a dialog is
                            // offered that leads to the settings screen.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // permission is denied permanently, navigate user to app settings
                                if (ActivityUtils.isActivityValid(ObStockVidPreviewLandscapeActivity.this)) {
                                    ConfirmDialog dialogBuilder = ConfirmDialog.newInstance(getString(StringRes.obstockvideo_need_permissions),
                                            getString(StringRes.obstockvideo_permissions_msg),
                                            getString(StringRes.obstockvideo_goto_settings),
                                            getString(StringRes.obstockvideo_cancel));
                                    // The dialog's button actions are handled by
                                    // SettingsDialogListener2, which is given this activity.
                                    dialogBuilder.listener = new SettingsDialogListener2(ObStockVidPreviewLandscapeActivity.this);
                                    Dialog dialog = dialogBuilder.createDialog(ObStockVidPreviewLandscapeActivity.this);
                                    if (dialog != null)
                                        dialog.show();
                                }
                            }
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {

                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Any return with request code 123 runs the download flow again whatever the result code, so
     * coming back from another screen retries the download or asks for permission once more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 33 and later it goes straight to the download; below that it passes through the
        // permission request again.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= 33)
                startDownload();
            else
                requestStoragePermission();
        }
    }

    // Returns the downloaded local file if present, otherwise the remote URL
    public String getBestVideoUrl() {
        // Picks the rendition with the same checks as startDownload. For example, a large 1920 px
        // rendition fails the width test, and a medium 1280 px one with a URL is chosen; tiny is
        // taken without any check.
        String fileUrl = "";

        if (stockVideo != null && stockVideo.getVideos().getLarge().getWidth() < 1920 && !stockVideo.getVideos().getLarge().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getLarge().getUrl();
        } else if (stockVideo != null && stockVideo.getVideos().getMedium().getWidth() < 1920 && !stockVideo.getVideos().getMedium().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getMedium().getUrl();
        } else if (stockVideo != null && stockVideo.getVideos().getSmall().getWidth() < 1920 && !stockVideo.getVideos().getSmall().getUrl().isEmpty()) {
            fileUrl = stockVideo.getVideos().getSmall().getUrl();
        } else if (stockVideo != null) {
            fileUrl = stockVideo.getVideos().getTiny().getUrl();
        }

        // A null or empty URL skips the local lookup and gives an empty string.
        if (fileUrl != null && fileUrl.length() > 0) {
            String fileName = FileUtils2.getFileName(fileUrl);
            if (fileName == null || fileName.length() <= 0)
                return "";
            // The same "?s=" split as in startDownload, so the name checked here matches the file
            // a download saved.
            String[] fname_splitArray = fileName.split("\\?s=");

            if (fname_splitArray[0] == null || fname_splitArray[0].length() <= 0 ||
                    storagePath == null || storagePath.length() <= 0) {
                return "";
            }

            final String localPath = FileUtils2.addFilePrefix(storagePath + "/" + fname_splitArray[0]);
            if (storageHelper == null)
                storageHelper = new AppStorage(ObStockVidPreviewLandscapeActivity.this);
            // A local copy wins, so a video downloaded earlier plays from disk without the
            // network.
            if (storageHelper.fileExists(storagePath + "/" + fname_splitArray[0])) {
                if (localPath != null && localPath.length() > 0)
                    return localPath;
                else
                    return fileUrl;
            } else {
                return fileUrl;
            }
        }
        return "";
    }

    /**
     * Dismisses only a dialog that is showing and keeps the instance, so startDownload can show it
     * again later.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
