/*
 * Hosts the video trimming screen. setupLayout reads the video path and ratio extras from the
 * launching intent and hands the URI to the trimmer view, which calls back through the
 * VideoTrimListener methods. showTrimmingDialog shows a non-cancellable progress dialog kept in
 * static fields. handleTrimmedVideo closes that dialog, reads the trimmed file's size and
 * duration, and reduces both the video size and the requested size to integer aspect ratios. It
 * then either returns the result to the caller or asks whether to crop, while the lifecycle
 * methods pause, resume and release the trimmer view.
 */
package com.ui.videotrim.features.trim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.digitalvideobusinesscardmaker.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ui.videotrim.widget.VideoTrimmerView;

import java.io.IOException;

import unnamed.ActivityUtils;
import unnamed.AdManager2;
import unnamed.AndroidFileReader;
import unnamed.AppPrefs;
import unnamed.AudioSource;
import unnamed.BaseActivity;
import unnamed.CancelClickListener;
import unnamed.ConfirmDialog;
import unnamed.CropNoListener;
import unnamed.CropYesListener;
import unnamed.DurationReader;
import unnamed.FileUtils2;
import unnamed.MediaUtils;
import unnamed.Size;
import unnamed.StringUtils;
import unnamed.VideoInfo;
import unnamed.VideoTrimBinding;
import unnamed.VideoTrimListener;

public class VideoTrimmerActivity extends BaseActivity implements VideoTrimListener {

    public VideoTrimBinding binding;
    /**
     * Returned as the "selected_video" extra when the trimmed clip is for a background video.
     */
    public String originalVideoPath = "";
    public int trimStatus = 0;
    public boolean isBgVideo = false;
    /**
     * When true, the trimmed path is returned directly with no ratio check; it is also passed to
     * the trimmer view with the URI.
     */
    public boolean isBackgroundVideo = false;
    public float ratioWidth = 0;
    public float ratioHeight = 0;
    public View decorView;
    public int videoWidth, videoHeight;
    public boolean createOwn = false;
    public float sampleHeight = 0;
    public float sampleWidth = 0;
    public VideoInfo metadata = null;
    /**
     * Holds the reader's duration divided by 1000; a value of 0 triggers the URI-based fallback.
     */
    public long durationMillis = 0;
    /**
     * "16:9" is the fallback whenever the matching width or height is 0.
     */
    public String videoRatio = "16:9", outputRatio = "16:9";
    /**
     * Integer terms parsed from the two ratio strings; any difference between them leads to the
     * crop prompt.
     */
    public int videoRatioWidth = 0, videoRatioHeight = 0, outputRatioWidth = 0, outputRatioHeight = 0;

    // Progress dialogue items
    public static ProgressBar progressBar;
    public static TextView progressText;
    public CardView cardView;
    /**
     * Static so that the static dismissProgressDialog can reach the dialog created in
     * showTrimmingDialog.
     */
    public static AlertDialog progressDialog;

    /**
     * Does nothing when no dialog exists or it is not showing; a failure to dismiss is logged
     * through ActivityUtils instead of being thrown.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable th) {
                ActivityUtils.logException(th);
            }
        }
    }

    @Override
    public void setupLayout() {
        binding = VideoTrimBinding.setContentView(this, R.layout.activity_video_trim);
        decorView = getWindow().getDecorView();

        String selectedVideo = "";
        Intent intent = getIntent();
        // With no intent, selectedVideo stays empty and every ratio field stays 0.
        if (intent != null) {
            selectedVideo = intent.getStringExtra("selected_video");
            isBgVideo = intent.getBooleanExtra("bg_video", false);
            isBackgroundVideo = intent.getBooleanExtra("Background_video", false);
            createOwn = intent.getBooleanExtra("selected_create_your_own", false);

            sampleHeight = intent.getFloatExtra("sample_height", 0);
            sampleWidth = intent.getFloatExtra("sample_width", 0);

            // In create-your-own mode the sample dimensions double as the output ratio; otherwise
            // the image ratio extras are used. A missing extra gives 0, which later falls back to
            // "16:9".
            if (createOwn) {
                ratioWidth = sampleWidth;
                ratioHeight = sampleHeight;
            } else {
                ratioWidth = intent.getFloatExtra("image_ratio_width", 0);
                ratioHeight = intent.getFloatExtra("image_ratio_height", 0);
            }

            originalVideoPath = selectedVideo;
        }

        VideoTrimmerView trimmerView = binding.trimmerView;
        if (trimmerView != null) {
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.setVideoUri(Uri.parse(selectedVideo), isBackgroundVideo);
        }
    }

    @Override
    public void handleTrimmedVideo(String trimmedVideoPath, boolean shouldTrim) {
        // The progress dialog is closed and the trimmer reset before any result handling.
        dismissProgressDialog();
        binding.trimmerView.reset();

        // Size and duration are read only for a valid activity and an existing file; otherwise
        // videoWidth and videoHeight keep their earlier values, initially 0.
        if (ActivityUtils.isActivityValid(this) && !TextUtils.isEmpty(trimmedVideoPath) && FileUtils2.fileExists(trimmedVideoPath)) {

            AudioSource source = new AudioSource(trimmedVideoPath);

            DurationReader reader = new DurationReader(new AndroidFileReader(this));
            try {

                // Read failures are only printed; the metadata and duration getters are still
                // consulted afterwards.
                reader.read(source);

            } catch (IOException e) {

                e.printStackTrace();

            } catch (Throwable th) {
                th.printStackTrace();
            }

            if (reader.getMetadata() != null) {
                metadata = (VideoInfo) reader.getMetadata();
                if (metadata != null) {
                    Size size = metadata.getSize();
                    videoWidth = size.width();
                    videoHeight = size.height();
                }
            }

            // For example, a reader duration of 12000000 gives 12000.
            durationMillis = (long) ((float) ((float) reader.getDuration() / (float) 1000));

            if (durationMillis == 0) {

                // Try to get correct duration using URI
                durationMillis = FileUtils2.getUriDuration(VideoTrimmerActivity.this, Uri.parse(FileUtils2.addFilePrefix(trimmedVideoPath)));
                // When both sources give 0, a crash-log message is recorded as a non-fatal report
                // and processing continues with a duration of 0.
                if (durationMillis == 0) {

                    String message = ActivityUtils.buildCrashLog("VideoTrimmerActivity", "getVideoDuration()",
                            "MediaMetadataRetriever  & M4M returns 0 duration of given video path !! ", "VideoPath :- " + trimmedVideoPath, 21101, getString(R.string.app_name),
                            "MediaMetadataRetriever & M4M both are failed to getVideoDuration!! || " + " videoDurationInMillis = " + durationMillis);


                    if (FirebaseCrashlytics.getInstance() != null)
                        StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
                }
            }

        }

        // Calculate video ratio's
        videoRatio = videoWidth != 0 && videoHeight != 0 ? MediaUtils.getAspectRatio(videoWidth, videoHeight) : "16:9";

        // Spaces are stripped so that parseInt receives bare digits on each side of the colon.
        videoRatio = videoRatio.replace(" ", "");
        String[] ratio = videoRatio.split(":");
        videoRatioWidth = Integer.parseInt(ratio[0]);
        videoRatioHeight = Integer.parseInt(ratio[1]);

        // The float ratio terms are truncated to int before reduction, so 1080.7 becomes 1080.
        outputRatio = ratioWidth != 0 && ratioHeight != 0 ? MediaUtils.getAspectRatio((int) ratioWidth, (int) ratioHeight) : "16:9";

        outputRatio = outputRatio.replace(" ", "");
        String[] output = outputRatio.split(":");
        outputRatioWidth = Integer.parseInt(output[0]);
        outputRatioHeight = Integer.parseInt(output[1]);

        // Background videos skip the ratio comparison and return RESULT_OK with both the trimmed
        // and the original path.
        if (isBackgroundVideo) {

            if (trimmedVideoPath != null) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("selected_trim_video", trimmedVideoPath);
                returnIntent.putExtra("selected_video", originalVideoPath);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }

        } else {

            // The crop prompt appears when either ratio term differs. Only a matching ratio
            // goes straight to the return branch.
            if (videoRatioWidth != outputRatioWidth || videoRatioHeight != outputRatioHeight) {

                // shouldTrim only selects the dialog's listener, CropYesListener or
                // CropNoListener. The second variant differs in its message casing and passes
                // "cancel" as the last argument.
                if (shouldTrim) {

                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Crop Video?", "Do you want to Crop this video?", "Yes", "No", "");
                    confirmDialog.listener = new CropYesListener(this, true, trimmedVideoPath);
                    if (ActivityUtils.isActivityValid(this)) {
                        Dialog dialog = confirmDialog.createDialog(this);
                        if (dialog != null)
                            dialog.show();
                    }


                } else {

                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Crop Video?", "Do you want to crop this video?", "Yes", "No", "cancel");
                    confirmDialog.listener = new CropNoListener(this, true, trimmedVideoPath);
                    if (ActivityUtils.isActivityValid(this)) {
                        Dialog dialog = confirmDialog.createDialog(this);
                        if (dialog != null)
                            dialog.show();
                    }

                }

            } else {

                // With matching ratios the trimmed path is sent as both extras with back_video
                // set, under RESULT_CANCELED. The trimmer view is released before finishing.
                if (trimmedVideoPath != null) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selected_trim_video", trimmedVideoPath);
                    returnIntent.putExtra("selected_video", trimmedVideoPath);
                    returnIntent.putExtra("back_video", true);
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    binding.trimmerView.release();
                    finish();

                }

            }

        }

    }

    @Override
    public void showTrimmingDialog(final String trimmedPath) {
        if (ActivityUtils.isActivityValid(this)) {
            try {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
                progressBar = dialogView.findViewById(R.id.progressBar);
                progressText = dialogView.findViewById(R.id.txtProgress);
                cardView = dialogView.findViewById(R.id.card_view_main_container);

                TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
                txtTitle.setText("Trimming video...");
                AlertDialog.Builder alertDialog;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(this);
                }

                if (!AppPrefs.getInstance().isPurchased()) {
                    AdManager2.getInstance().loadNativeAd(this, (FrameLayout) dialogView.findViewById(R.id.adView_F), cardView, 2, false, true);
                }

                alertDialog.setCancelable(false);
                alertDialog.setView(dialogView);

                alertDialog.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this, trimmedPath));
                progressDialog = alertDialog.show();

            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the trimmer view's resources once the activity is destroyed.
        binding.trimmerView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The trimmer is reset and paused, then flagged to restore its state when the screen
        // returns.
        binding.trimmerView.reset();
        binding.trimmerView.onPause();
        binding.trimmerView.setRestoreState(true);

        try {
            if ((!AppPrefs.getInstance().isPurchased())) {
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Hides the trimming dialog's ad container once the app is purchased; cardView stays null
        // until a trimming dialog has been shown.
        if ((AppPrefs.getInstance().isPurchased())) {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
        }
        super.onResume();
        // Resumes the trimmer view after the activity itself has resumed.
        binding.trimmerView.onResume();
    }
}
