/*
 * Shows a video in a crop view so the user can frame it at a fixed aspect ratio. onCreate reads
 * the input path, output path and crop size from the launching intent and checks that the file
 * exists. It then attaches the shared PlayerManager player to the crop view's player view and
 * reads the frame size and duration. The stored crop size is turned into a "W:H" string that locks
 * the crop overlay's aspect ratio. A self-reposting runnable refreshes the time labels and seek
 * bar every second, while the lifecycle callbacks pause, restart and tear down playback. Player
 * errors trigger repeated restarts before one is reported.
 */
package com.ui.videcrop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ui.videcrop.cropview.window.CropVideoView;
import com.ui.videcrop.view.VideoSliceSeekBarH;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import unnamed.ActivityUtils;
import unnamed.AdManager2;
import unnamed.AppPrefs;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.CancelClickListener3;
import unnamed.ColorPickerState;
import unnamed.ConfirmDialog;
import unnamed.CropPreferences;
import unnamed.ErrorDialogListener;
import unnamed.ErrorReporter;
import unnamed.MediaUtils;
import unnamed.PlayPauseClickListener;
import unnamed.PlayerManager;
import unnamed.ProgressRunnable;
import unnamed.SaveClickListener;
import unnamed.SeekBarChangeListener;
import unnamed.SeekBarTouchListener;
import unnamed.StringUtils;

public class VideoCropActivity extends BaseActivity implements VideoSliceSeekBarH.SeekBarInterface, PlayerManager.PlaybackCallback, CropVideoView.CropListener, TimeBar.OnScrubListener {
    /**
     * Raw duration string in milliseconds, filled by getVideoDimensions and parsed in onCreate; it
     * stays null if metadata retrieval failed.
     */
    public String durationMetadata;
    public static final int DEFAULT_CODE = 0;
    public Button doneButton;
    public TextView progressText;
    /**
     * Starts as "16:9" and is replaced in onCreate by the ratio derived from the stored crop size;
     * it must contain a colon, since onCreate splits on it.
     */
    public String aspectRatioText = "16:9";
    public int currentSeconds = 0;
    public int aspectRatioX = 0, aspectRatioY = 0;
    public CropPreferences cropPreferences;
    public SeekBar playTimeSeekBar;
    public TextView currentTimeText, endTimeText, saveButton;
    public String inputPath;
    public String outputPath;
    public AlertDialog exportDialog;
    public ImageView playPauseButton, backButton;
    public boolean isPaused = false;
    public float durationSeconds;
    /**
     * While true, onPause and onResume leave the player untouched.
     */
    public boolean keepPlaying = false;
    /**
     * Lets the first onResume skip startPlayback, because onCreate has already prepared and
     * started the player.
     */
    public boolean firstResume = true;
    /**
     * Counts consecutive player errors; onPlayerError restarts playback until this passes 10, then
     * reports and resets it.
     */
    public int errorCount = 0;
    public Button cancelButton;
    public CropVideoView cropView;
    public FrameLayout bannerAdView;
    public Handler uiHandler = new Handler();
    /**
     * Converts the player position to whole seconds, so 125400 ms becomes 125 s and shows as
     * "02:05". On API 24 and later, Math.toIntExact throws on int overflow, while the plain cast
     * used below that just truncates.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (PlayerManager.getInstance().player != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currentSeconds = Math.toIntExact(PlayerManager.getInstance().player.getCurrentPosition() / 1000);
                } else {
                    currentSeconds = (int) (PlayerManager.getInstance().player.getCurrentPosition() / 1000);
                }
                int minutes = currentSeconds / 60;
                int seconds = currentSeconds % 60;
                currentTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                // The cast binds before the division, so a durationSeconds of 125.0 gives 2
                // minutes and 5 seconds.
                endTimeText.setText(String.format("%02d:%02d", (int) durationSeconds / 60, (int) durationSeconds % 60));
                if (playTimeSeekBar != null) {
                    playTimeSeekBar.setProgress(currentSeconds);
                }
            }
            // Reposts itself every second, so this keeps running on the UI thread until onDestroy
            // removes it.
            uiHandler.postDelayed(progressUpdater, 1000);
        }
    };
    public ProgressBar progressBar;
    public TextView progressPercentText;
    public long unusedTime = 0;
    public int unusedCounter = 0;
    public Handler progressHandler;
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public TextView durationText;
    public TextView cropProgressText;
    /**
     * Duration in milliseconds, assigned from the parsed metadata at the same moment setDuration
     * is called.
     */
    public long durationMs = 0;
    /**
     * defaultWidth and defaultHeight hold the crop size stored in CropPreferences before this
     * launch, and are used when the intent supplies zero.
     */
    public float defaultWidth;
    public float defaultHeight;
    /**
     * These come from the intent first, then onCreate overwrites them with the two numbers parsed
     * from aspectRatioText.
     */
    public float cropHeight;
    public float cropWidth;
    /**
     * Untouched copies of the crop size as passed in the intent.
     */
    public float savedCropHeight;
    public float savedCropWidth;
    public float aspectHeight;
    public float aspectWidth;
    public int videoWidth;
    public int videoHeight;
    /**
     * The single outstanding ProgressRunnable, removed before a new one is posted so repeated
     * scrubs never stack callbacks.
     */
    public Runnable pendingProgressTask;
    public CardView cardView;
    public ProgressDialog progressDialog;
    public String rotationMetadata;

    /**
     * The extra keys must match the ones onCreate reads. If a size extra is missing, it is read
     * back as 1, not 0.
     */
    public static Intent createIntent(Context context, String inputPath, String outputPath, float cropHeight, float cropWidth) {
        Intent intent = new Intent(context, VideoCropActivity.class);
        intent.putExtra("VIDEO_CROP_INPUT_PATH", inputPath);
        intent.putExtra("VIDEO_CROP_OUTPUT_PATH", outputPath);
        intent.putExtra("VIDEO_CROP_HEIGHT", cropHeight);
        intent.putExtra("VIDEO_CROP_WIDTH", cropWidth);
        return intent;
    }

    /**
     * Runs nothing in the background and returns null. onPreExecute sets the progress display to
     * 100 on the UI thread, and onPostExecute dismisses the export dialog.
     */
    public class ExportTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... strings) {
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissExportDialog();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            updateProgress(VideoCropActivity.this, 100);
        }
    }

    /**
     * Does nothing unless both the bar and its percent label exist, so it can be called before or
     * without the export layout.
     */
    public static void updateProgress(VideoCropActivity videoCropActivity, int percent) {
        if (videoCropActivity.progressBar != null && videoCropActivity.progressPercentText != null) {
            videoCropActivity.progressBar.setProgress(percent);
            StringUtils.setTextWithPrefix(percent, "%", videoCropActivity.progressPercentText);
        }
    }

    /**
     * Integer division drops the remainder, so 65999 ms gives 65 s. The progress set next is max
     * minus the same value, which is always 0 and rewinds the bar to its start.
     */
    public void setDuration(long durationMillis) {
        durationSeconds = durationMillis / 1000;
        playTimeSeekBar.setMax((int) durationSeconds);
        playTimeSeekBar.setProgress(playTimeSeekBar.getMax() - (int) durationSeconds);
    }

    /**
     * Any throwable from dismiss is swallowed so that callers such as onDestroy can keep going.
     */
    public final void dismissExportDialog() {
        if (exportDialog != null && exportDialog.isShowing()) {
            try {
                exportDialog.dismiss();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Takes width and height from a decoded frame's bitmap rather than from metadata keys. As a
     * side effect it stores the duration and rotation strings in fields. Every exception is
     * caught, so a missing file or a null frame gives (0, 0) and leaves those fields unchanged.
     * The retriever and stream are released in the finally block on every path.
     */
    public Pair<Integer, Integer> getVideoDimensions(final String videoPath) {
        int desiredWidth = 0;
        int desiredHeight = 0;

        MediaMetadataRetriever metaData = null;
        FileInputStream fis = null;
        try {
            metaData = new MediaMetadataRetriever();
            fis = new FileInputStream(videoPath);
            metaData.setDataSource(fis.getFD());


            Bitmap bitmap = metaData.getFrameAtTime();
            desiredWidth = bitmap.getWidth();
            desiredHeight = bitmap.getHeight();
            durationMetadata = metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            rotationMetadata = metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (metaData != null) {
                try {
                    metaData.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Callers treat a zero in either dimension as a failed read.
        return new Pair<Integer, Integer>(desiredWidth, desiredHeight);
    }

    /**
     * Sets the ratio on both the CropVideoView fields and its overlay so the two stay in step,
     * with fixed-ratio mode switched on first.
     */
    public final void setAspectRatio(int themeWidth, int themeHeight) {
        this.cropView.setFixedAspectRatio(true);
        CropVideoView cropView = this.cropView;
        cropView.aspectRatioX = themeWidth;
        cropView.aspectRatioY = themeHeight;
        cropView.cropOverlayView.setAspectRatioX(themeWidth);
        cropView.cropOverlayView.setAspectRatioY(cropView.aspectRatioY);
    }

    /**
     * isPaused takes the opposite of the current playing state, and that same value is handed to
     * setPlaying. A playing player is therefore paused and shows the play icon, and a stopped one
     * is started and shows the pause icon.
     */
    public final void togglePlayPause() {
        if (PlayerManager.getInstance() != null) {
            isPaused = !PlayerManager.getInstance().isPlaying();
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().setPlaying(isPaused);
                playPauseButton.setImageResource(R.drawable.ic_seek_play);
            } else {
                PlayerManager.getInstance().setPlaying(isPaused);
                playPauseButton.setImageResource(R.drawable.ic_seek_pause);
            }
        }
    }

    /**
     * Rebinds the crop view's player view and prepares the same input again. The final argument is
     * true only when an export dialog exists and is hidden, so with no dialog it is false, unlike
     * the first prepare in onCreate.
     */
    public final void startPlayback() {
        PlayerManager.getInstance().playerView = cropView.playerView;
        PlayerManager.getInstance().setup(false, 0);
        PlayerManager.getInstance().prepare(MediaUtils.toMediaUri(this.inputPath), this, 2, exportDialog != null && !exportDialog.isShowing());
        PlayerManager.getInstance().start();
    }

    /**
     * Resumes playback if it is stopped, then posts one ProgressRunnable. Nothing is posted while
     * the player is idle or ended.
     */
    public final void scheduleProgressUpdate() {
        if (PlayerManager.getInstance().player != null && !PlayerManager.getInstance().player.isPlaying()) {
            togglePlayPause();
        }
        long delayMs = 1000;
        if (PlayerManager.getInstance().player != null) {

            long pos = PlayerManager.getInstance().player.getCurrentPosition();
            int playState = PlayerManager.getInstance().player.getPlaybackState();
            if (playState == Player.STATE_IDLE || playState == Player.STATE_ENDED) {
                return;
            }
            // While playing, the delay lines up with the next whole second. At position 3750 the
            // delay is 250 ms. At 3900 it would be 100, which is under 200, so it becomes 1100 to
            // skip the nearly finished second.
            if (PlayerManager.getInstance().player.getPlayWhenReady() && playState == Player.STATE_READY) {
                delayMs = 1000 - (pos % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            }
            // progressHandler is created only in onCreate's valid-file branch.
            if (pendingProgressTask != null) {
                progressHandler.removeCallbacks(pendingProgressTask);
            }
            pendingProgressTask = new ProgressRunnable(this);
            progressHandler.postDelayed(pendingProgressTask, delayMs);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        ColorPickerState.setVectorResourcesEnabled(true);
        // Creates the CropPreferences singleton on first use and shares it across launches.
        if (CropPreferences.instance == null) {
            CropPreferences.instance = new CropPreferences(this);
        }
        try {
            if (CropPreferences.instance == null) {
                throw new NullPointerException();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        cropPreferences = CropPreferences.instance;
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // The paths and crop size come from the extras that createIntent writes.
        this.inputPath = getIntent().getStringExtra("VIDEO_CROP_INPUT_PATH");
        this.outputPath = getIntent().getStringExtra("VIDEO_CROP_OUTPUT_PATH");
        cropHeight = getIntent().getFloatExtra("VIDEO_CROP_HEIGHT", 1);
        cropWidth = getIntent().getFloatExtra("VIDEO_CROP_WIDTH", 1);
        savedCropHeight = cropHeight;
        savedCropWidth = cropWidth;
        defaultHeight = cropPreferences.cropHeight;
        defaultWidth = cropPreferences.cropWidth;
        // finish() does not stop onCreate, so the setup below still runs after this check fails.
        if (TextUtils.isEmpty(this.inputPath) || TextUtils.isEmpty(this.outputPath)) {
            Toast.makeText(this, "input and output paths must be valid and not null", 0).show();
            setResult(0);
            finish();
        }
        // A nonzero crop size from the intent overwrites the stored preference. A zero in either
        // value falls back to the size stored before this launch.
        if (cropHeight != 0 && cropWidth != 0) {
            cropPreferences.cropHeight = cropHeight;
            cropPreferences.cropWidth = cropWidth;
        } else {
            cropHeight = defaultHeight;
            cropWidth = defaultWidth;
        }

        this.cropView = findViewById(R.id.cropVideoView);
        playPauseButton = findViewById(R.id.video_play_pause);
        AppCompatImageView ivAspectRatio = findViewById(R.id.ivAspectRatio);
        this.doneButton = findViewById(R.id.ivDone);
        this.progressText = findViewById(R.id.tvProgress);
        this.durationText = findViewById(R.id.tvDuration);
        VideoSliceSeekBarH seekBarH = findViewById(R.id.tmbProgress);
        TextView tvtvAspectCustom = findViewById(R.id.tvAspectCustom);
        TextView tvAspectSquare = findViewById(R.id.tvAspectSquare);
        TextView aspect9by16TextView = findViewById(R.id.tvAspectPortrait);
        TextView aspect9by16RatioTextView = findViewById(R.id.tvAspectLandscape);
        TextView aspect1by1TextView = findViewById(R.id.mTvAspect1by1);
        TextView tvAspect4by3 = findViewById(R.id.tvAspect4by3);
        TextView aspectRatio16by9TextView = findViewById(R.id.tvAspect16by9);
        this.cropProgressText = findViewById(R.id.tvCropProgress);
        cancelButton = (Button) findViewById(R.id.cancel);
        backButton = (ImageView) findViewById(R.id.btnBack);
        saveButton = (TextView) findViewById(R.id.btnSave);
        endTimeText = findViewById(R.id.tvEndTime);
        currentTimeText = findViewById(R.id.tvTime);
        playTimeSeekBar = findViewById(R.id.sbPlayTime);
        RelativeLayout layoutPreviewProgress = findViewById(R.id.layPreviewProg);
        bannerAdView = findViewById(R.id.bannerAdView);

        // The seek bar is not clickable or focusable, so touch and change events reach only the
        // custom listeners attached below.
        playTimeSeekBar.setClickable(false);
        playTimeSeekBar.setFocusableInTouchMode(false);

        playTimeSeekBar.setOnTouchListener(new SeekBarTouchListener(this));
        playTimeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener3(this));
        saveButton.setOnClickListener(new SaveClickListener(this));

        if (this.inputPath == null || this.inputPath.length() == 0 || !(new File(this.inputPath.replace("file://", "")).exists())) {
            String errorMsg = getString(R.string.err_play_video);
            try {
                ConfirmDialog dialog = ConfirmDialog.newInstance("Crop Video", errorMsg, "Ok");
                dialog.listener = new ErrorDialogListener(this);
                if (ActivityUtils.isActivityValid(this)) {
                    Dialog presentDialog = dialog.createDialog(this);
                    if (presentDialog != null) {
                        presentDialog.show();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            String videoPath = this.inputPath.replace("file://", "");
            File file = new File(videoPath);
            // The branch above has just confirmed the file exists, so this toast runs only if the
            // file disappears between the two checks.
            if (!file.exists()) {
                Toast.makeText(this, "File doesn't exists", Toast.LENGTH_SHORT).show();
                setResult(0);
                finish();
            } else {
                progressHandler = new Handler();
                PlayerManager.getInstance().playerView = cropView.playerView;
                PlayerManager.getInstance().setup(false, 0);
                PlayerManager.getInstance().prepare(MediaUtils.toMediaUri(this.inputPath), this, 2, true);
                PlayerManager.getInstance().start();
                // The player is handed to the crop view only if start() produced one.
                if (this.cropView != null && PlayerManager.getInstance().player != null) {
                    this.cropView.setPlayer(PlayerManager.getInstance().player);
                }
                // Flips whatever state start() left the player in and sets the icon to match.
                togglePlayPause();

                if (videoPath != null && !videoPath.isEmpty()) {
                    try {
                        Pair<Integer, Integer> dims = getVideoDimensions(videoPath);
                        // A zero from a failed read keeps videoWidth and videoHeight at their
                        // previous values.
                        if (dims.first != 0 && dims.second != 0) {
                            videoWidth = dims.first;
                            videoHeight = dims.second;
                        }

                        // Throws if durationMetadata is null or not numeric, which jumps to the
                        // catch below and skips the aspect-ratio setup.
                        setDuration(durationMs = Long.parseLong(durationMetadata));

                        // The values cross over here: aspectWidth holds the crop height and
                        // aspectHeight holds the crop width, so getAspectRatio receives (crop
                        // width, crop height). Casting to int drops fractions, so a stored 0.5
                        // becomes 0 and triggers the fallback.
                        aspectWidth = (int) cropPreferences.cropHeight;
                        aspectHeight = (int) cropPreferences.cropWidth;
                        if (aspectWidth != 0.0 && aspectHeight != 0.0) {
                            aspectRatioText = MediaUtils.getAspectRatio((int) aspectHeight, (int) aspectWidth);
                        } else {
                            // Fall back to the crop size stored before this launch
                            aspectWidth = (int) defaultHeight;
                            aspectHeight = (int) defaultWidth;
                            if (aspectHeight == 0.0f || aspectWidth == 0.0f) {
                                aspectRatioText = "16:9";
                            } else {
                                aspectRatioText = MediaUtils.getAspectRatio((int) aspectHeight, (int) aspectWidth);
                            }
                        }
                        // Spaces are removed and the string is split on ":". For example, "16 : 9"
                        // becomes "16:9", giving cropHeight 16 and cropWidth 9 and then
                        // setAspectRatio(16, 9). A string without a colon throws in the split
                        // lookup and is caught below.
                        aspectRatioText = aspectRatioText.replace(" ", "");
                        String[] split = aspectRatioText.split(":");
                        String width = split[0];
                        String height = split[1];
                        cropHeight = Integer.parseInt(width);
                        cropWidth = Integer.parseInt(height);
                        aspectRatioX = (int) cropHeight;
                        aspectRatioY = (int) cropWidth;
                        setAspectRatio((int) cropHeight, (int) cropWidth);

                        // The crop view learns the frame size before it is made visible.
                        if (this.cropView != null) {
                            this.cropView.videoWidth = videoWidth;
                            this.cropView.videoHeight = videoHeight;
                            this.cropView.videoRotation = 0;
                            this.cropView.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The banner ad loads only for users who have not purchased.
        if (!AppPrefs.getInstance().isPurchased() && bannerAdView != null) {
            AdManager2.getInstance().loadBannerAd(bannerAdView, this, false, AdManager2.AdAlignment.BOTH, null);
        }
        // Starts the once-a-second label updater, even on the paths where the file check failed.
        uiHandler.post(progressUpdater);
    }

    /**
     * The repeating updater is removed here, otherwise it would keep reposting itself after
     * destroy. The export dialog is dismissed before the window goes away.
     */
    @Override
    public void onDestroy() {
        try {
            if (uiHandler != null && progressUpdater != null) {
                uiHandler.removeCallbacks(progressUpdater);
            }
            dismissExportDialog();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Pauses and shows the play icon unless keepPlaying is set. Failures are logged so
     * super.onPause always runs.
     */
    @Override
    public void onPause() {
        try {
            if (!keepPlaying) {
                playPauseButton.setImageResource(R.drawable.ic_seek_play);
                PlayerManager.getInstance().pause();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Hides the crop view's loading spinner once the player reports READY.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            if (this.cropView != null && this.cropView.progressBar != null)
                this.cropView.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the first 11 consecutive errors restarts playback and increments the counter. The
     * 12th error, when errorCount is 11, shows a snackbar, sends a report to Crashlytics, hides
     * the spinner and resets the counter to 0.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (errorCount > 10) {
            String errorMessage = "We encountered a problem while processing the video. Please try again.";
            try {
                if (saveButton != null) {
                    Snackbar.make(saveButton, errorMessage, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            StringUtils.recordMessageException(ErrorReporter.buildReport("VideoCropActivity", error, -10, inputPath), FirebaseCrashlytics.getInstance());
            if (this.cropView != null) {
                if (this.cropView != null && this.cropView.progressBar != null) {
                    this.cropView.progressBar.setVisibility(View.GONE);
                }
            }
            errorCount = 0;
        } else {
            if (inputPath != null && inputPath.length() > 0) {
                startPlayback();
            }
            errorCount++;
        }
    }

    /**
     * Every resume after the first restarts playback with startPlayback unless keepPlaying is set.
     * The pause icon is set only when an export dialog exists and is hidden.
     */
    @Override
    public void onResume() {
        try {
            if (!keepPlaying) {
                if (!firstResume) {
                    if (this.exportDialog != null && !this.exportDialog.isShowing()) {
                        if (playPauseButton != null) {
                            playPauseButton.setImageResource(R.drawable.ic_seek_pause);
                        }
                    }

                    startPlayback();
                }
                firstResume = false;
            }

            // Hides the ad containers for purchased users, which covers a purchase completed while
            // the activity was in the background.
            if (AppPrefs.getInstance().isPurchased()) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Does nothing; seeking happens in onScrubMove and onScrubStop.
     */
    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
    }

    /**
     * Seeks on every move so the preview follows the scrub. scheduleProgressUpdate also resumes
     * playback if it was stopped.
     */
    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        if (PlayerManager.getInstance().player != null) {
            PlayerManager.getInstance().player.seekTo(position);
        }

        scheduleProgressUpdate();

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (PlayerManager.getInstance().player != null) {
            PlayerManager.getInstance().player.seekTo(position);
        }

        scheduleProgressUpdate();
    }


}
