/*
 * Builds the trimmer in code, points it at the intent's video path and at a "trimmer" folder in
 * the app's files directory, and listens to it. onTrimStarted shows the dialog. A result closes
 * the dialog, returns the uri as RESULT_OK data and finishes. An error closes the dialog and shows
 * a toast, leaving the screen open for another try.
 */
package com.ui.videotrimmer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Hosts K4LVideoTrimmer for the video in EXTRA_VIDEO_PATH: a progress dialog while it trims, the
 * trimmed file's uri as RESULT_OK data.
 */
public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener {
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public K4LVideoTrimmer videoTrimmer;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoTrimmer = new K4LVideoTrimmer(this, null);
        setContentView(videoTrimmer);
        progressDialog = new ProgressDialog(this);
        // The user cannot cancel it, so it stays up until the trimmer reports back.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Trimming...");
        videoTrimmer.setOnTrimVideoListener(this);
        videoTrimmer.setDestinationPath(new File(getFilesDir(), "trimmer").getPath());
        // The extra must be present, because new File throws on a null path; setVideoURI also
        // starts playback.
        videoTrimmer.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_VIDEO_PATH))));
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {
        progressDialog.cancel();
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    public void onError(String message) {
        progressDialog.cancel();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
