/*
 * Reads the source and destination paths from the intent, measures the video's size, and wires
 * three filter buttons and a compress button. A filter click records the filter name and calls
 * startProcessing. startProcessing ignores the click while isProcessing is set; otherwise it shows
 * the progress dialog and hands a VideoProcessor the expression at the same index in FILTERS, with
 * a TrimCallback holding this activity, the name and the output path. retryVideoProcess reruns
 * startProcessing with dropAudio set, stopProcessing clears the flag and hides the dialog, and
 * onDestroy cancels a processor that is still running.
 */
package com.ui.filtervideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.digitalvideobusinesscardmaker.R;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AndroidFileReader;
import unnamed.AudioSource;
import unnamed.DurationReader;
import unnamed.FrameCaptureObserver;
import unnamed.FrameExtractor;
import unnamed.StorageConfig;
import unnamed.TrimCallback;
import unnamed.VideoProcessor;
import unnamed.VideoThumbnailEmitter;

/**
 * The editor's video filter screen for the video in img_path: a filter button runs the filter into
 * output_path (TrimCallback returns filter_screen); Compress makes a smaller copy beside the output
 * and keeps one frame of it as a picture (FrameCaptureObserver), then closes.
 */
public class TrimVideoActivity extends AppCompatActivity {
    public static final String TAG = "TrimVideoActivity";
    /**
     * Parallel to FILTERS: the name at index i selects the expression at index i, and onCreate
     * gives it to the button at the same index.
     */
    public static final String[] FILTER_NAMES = {"gray", "sepia", "invert"};
    public static final String[] FILTERS = {"hue=s=0",
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", "negate"};

    /**
     * Set by startProcessing and cleared only by stopProcessing; while it is true, further filter
     * clicks are ignored and onDestroy cancels videoProcessor.
     */
    public boolean isProcessing;
    public FrameExtractor frameExtractor;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public int videoWidth;
    public int videoHeight;
    public String videoPath;
    public String outputPath;
    public String filterName;
    public VideoProcessor videoProcessor;
    public ProgressDialog progressDialog;
    public TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_video);
        videoPath = getIntent().getStringExtra("img_path");
        outputPath = getIntent().getStringExtra("output_path");
        // A static field shared with other classes, set here before any processing can start.
        StorageConfig.baseDir = getFilesDir();
        progressText = findViewById(R.id.txtFilterProgress);
        // A failure reading the metadata is only printed, so the screen still opens with
        // videoWidth and videoHeight left at 0.
        try {
            DurationReader reader = new DurationReader(new AndroidFileReader(this));
            reader.read(new AudioSource(videoPath));
            videoWidth = reader.getMetadata().getSize().width();
            videoHeight = reader.getMetadata().getSize().height();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] buttons = {R.id.btnFilterGray, R.id.btnFilterSepia, R.id.btnFilterInvert};
        // Button i gets FILTER_NAMES[i]; the lambda captures the final local copy of that name,
        // not the loop index.
        for (int i = 0; i < buttons.length; i++) {
            final String name = FILTER_NAMES[i];
            findViewById(buttons[i]).setOnClickListener(v -> applyFilter(name));
        }
        findViewById(R.id.btnCompressVideo).setOnClickListener(v -> compressVideo());
    }

    public void applyFilter(String name) {
        filterName = name;
        startProcessing(outputPath, false);
    }

    public void startProcessing(String outPath, boolean dropAudio) {
        if (isProcessing) {
            return;
        }
        isProcessing = true;
        showProgressDialog();
        // Looks the name up in FILTER_NAMES to pick the matching FILTERS entry; for example
        // "sepia" gives index 1 and the colorchannelmixer expression.
        int index = java.util.Arrays.asList(FILTER_NAMES).indexOf(filterName);
        videoProcessor = new VideoProcessor(this, videoPath, outPath, FILTERS[index], dropAudio);
        videoProcessor.start(new TrimCallback(this, filterName, outPath));
    }

    /** Compresses the video beside the output path; the observer keeps a frame and closes. */
    public void compressVideo() {
        showProgressDialog();
        // The name is made unique by the current time in milliseconds and sits in the same folder
        // as outputPath, as compressed_<millis>.mp4.
        String compressedPath = new File(new File(outputPath).getParentFile(), "compressed_" + System.currentTimeMillis() + ".mp4").getPath();
        // The emitter's work runs on the io scheduler, and FrameCaptureObserver is called on the
        // main thread, where it can touch views.
        Observable.create(new VideoThumbnailEmitter(this, videoPath, compressedPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FrameCaptureObserver(this));
    }

    /** Runs the same filter again into outPath, without the audio track that could not be added. */
    public static void retryVideoProcess(TrimVideoActivity activity, String outPath) {
        activity.startProcessing(outPath, true);
    }

    public static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void onFilterApplied(Activity activity, String filterName) {
        Toast.makeText(activity, filterName, Toast.LENGTH_SHORT).show();
    }

    /**
     * The percentage goes to both the text view and the dialog; the null check covers calls made
     * before showProgressDialog has run.
     */
    public void showProgress(int percent) {
        progressText.setText(percent + "%");
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until hideProgressDialog dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was created or the dialog is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void stopProcessing() {
        isProcessing = false;
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        // Only a run that is still in progress is cancelled; a run that ended through
        // stopProcessing is left alone.
        if (videoProcessor != null && isProcessing) {
            videoProcessor.cancel();
        }
        hideProgressDialog();
    }
}
