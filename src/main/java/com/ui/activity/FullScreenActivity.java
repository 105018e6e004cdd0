/*
 * Shows one local media file full-screen and picks the view by file extension. An mp4 plays
 * through the shared PlayerManager into a PlayerView, a gif is set straight on the GifImageView,
 * and any other type is loaded by Glide into that same view. The intent supplies the path, the
 * orientation and a width/height ratio for the card frame. onPause pauses the player, every resume
 * after the first re-prepares it, and closing or destroying releases it. Player errors retry
 * preparation up to a limit, then show a Snackbar and send a Crashlytics report.
 */
package com.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.RepeatModeUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ui.view.MyCardView;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AdManager2;
import unnamed.AppConfig2;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ErrorReporter;
import unnamed.FileUtils2;
import unnamed.GlideImageLoader;
import unnamed.ImageLoader;
import unnamed.PlayerManager;
import unnamed.StringUtils;
import unnamed.FullScreenImageListener;

public class FullScreenActivity extends BaseActivity implements PlayerManager.PlaybackCallback {
  public GifImageView gifView;
  public MyCardView frontCardView;
  public ImageView closeButton;
  /**
   * The card's height and width ratios; 1 means no ratio was given.
   */
  public float imageRatioHeight;
  public float imageRatioWidth;
  public String imagePath;
  public int orientation;
  public PlayerView playerView;
  public FrameLayout bannerAdContainer;
  public ImageLoader imageLoader;
  public String fileType;
  /**
   * Counts consecutive re-prepare attempts after player errors and resets to 0 once a report is
   * sent.
   */
  public int errorRetryCount;
  /**
   * True until the first onResume, which skips re-preparing because onCreate has just prepared the
   * player.
   */
  public boolean isFirstResume;

  public FullScreenActivity() {
    imageRatioWidth = 1f;
    imageRatioHeight = 1f;
    errorRetryCount = 0;
    isFirstResume = true;
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    System.gc();

    setContentView((int) R.layout.activity_full_screen_image);
    imageLoader = new GlideImageLoader(getApplicationContext());
    gifView = (GifImageView) findViewById(R.id.imageViewTest);
    frontCardView = (MyCardView) findViewById(R.id.layoutFHostFront);
    closeButton = (ImageView) findViewById(R.id.btnClose);
    bannerAdContainer = (FrameLayout) findViewById(R.id.bannerAdView);

    playerView = (PlayerView) findViewById(R.id.firstSurface);
    playerView.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL);
    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

    Intent intent = getIntent();
    if (intent != null) {
      imagePath = intent.getStringExtra("img_path");
      // Defaults to portrait when the extra is absent.
      orientation = intent.getIntExtra("orientation", AppConfig2.ORIENTATION_PORTRAIT);
      imageRatioWidth = intent.getFloatExtra("image_ratio_width", 1f);
      imageRatioHeight = intent.getFloatExtra("image_ratio_height", 1f);

    }

    if (orientation == AppConfig2.ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    if (frontCardView == null) {
      frontCardView = (MyCardView) findViewById(R.id.layoutFHostFront);
    }
    // A ratio is applied only when both sides differ from 1. For example, 16 and 9 give 16/9 ≈
    // 1.78, while width 1 and height 2 fall back to a square ratio of 1.
    if (imageRatioHeight != 1.0f && imageRatioWidth != 1.0f) {
      frontCardView.setAspectRatio(imageRatioWidth / imageRatioHeight, imageRatioWidth, imageRatioHeight);
    } else {
      frontCardView.setAspectRatio(1f, imageRatioWidth, imageRatioHeight);
    }

    // The banner is requested only when orientation equals 1 and the container exists.
    if (orientation == 1) {
      if (bannerAdContainer != null) {
        AdManager2.getInstance().loadBannerAd(bannerAdContainer, this, false, AdManager2.AdAlignment.TOP, null);
      }
    }


    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Releases the shared player before finishing when an mp4 was shown, so the player is not
        // held after this screen closes.
        if (imagePath != null && !imagePath.isEmpty() && FileUtils2.fileExists(imagePath)) {
          fileType = FileUtils2.getFileExtension(imagePath);
          if ("mp4".equals(fileType)) {
            PlayerManager.getInstance().releasePlayer();
          }
        }

        finish();
      }
    });

    try {
      if (imagePath != null && !imagePath.isEmpty() && FileUtils2.fileExists(imagePath)) {
        fileType = FileUtils2.getFileExtension(imagePath);
        // Only the exact values "mp4" and "gif" get special handling; every other extension goes
        // to the Glide branch.
        switch (fileType) {
          case "mp4":
            PlayerManager.getInstance().preparePlayer(playerView, true, Player.STATE_READY, imagePath, this, Player.REPEAT_MODE_ALL, true);
            // Volume is set to full only if preparation left a player in PlayerManager.
            if (PlayerManager.getInstance().player != null) {
              PlayerManager.getInstance().player.setVolume(1f);
            }
            gifView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            break;

          case "gif":
            playerView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            gifView.setImageURI(Uri.parse(FileUtils2.addFilePrefix(imagePath)));
            break;

          default:
            gifView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            ((GlideImageLoader) imageLoader).loadImage(gifView, FileUtils2.addFilePrefix(imagePath), new FullScreenImageListener(this));
            break;
        }
      } else {
        // No readable file at the path, so a placeholder drawable is shown instead.
        gifView.setImageResource(R.drawable.app_img_loader);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onDestroy() {
    // fileType is "mp4" when this screen prepared the shared player
    if ("mp4".equals(fileType)) {
      PlayerManager.getInstance().releasePlayer();
    }
    super.onDestroy();
  }

  public void onPause() {
    super.onPause();
    // fileType is recomputed from the path on each pause, and only mp4 playback is paused.
    if (imagePath != null && !imagePath.isEmpty() && FileUtils2.fileExists(imagePath)) {
      fileType = FileUtils2.getFileExtension(imagePath);
      if ("mp4".equals(fileType)) {
        PlayerManager.getInstance().pause();
      }
    }
  }

  @Override
  public void onPlaybackStateChanged(int playbackState) {
  }

  @Override
  public void onPlayerError(ExoPlaybackException playbackException) {
    {
      String message = " onPlayerError : error: " + playbackException;
      // Example: errors 1 to 11 each re-prepare and raise the counter, reaching 11. The 12th error
      // sees 11 > 10, shows the Snackbar, reports, and resets the counter to 0, so the retry cycle
      // can start again.
      if (errorRetryCount > 10) {
        try {
          if (playerView != null) {
            Snackbar.make(playerView, "We encountered a problem while processing the video. Please try again.",
                Snackbar.LENGTH_LONG).show();
          }
        } catch (Throwable th) {
          th.printStackTrace();
        }
        // The report carries this screen's name, the exception, the code -10 and the file path.
        String report = ErrorReporter.buildReport("FullScreenActivity", playbackException, -10, imagePath);

        StringUtils.recordMessageException(report, FirebaseCrashlytics.getInstance());
        errorRetryCount = 0;
      } else {
        // The retry prepares the player again on the same view and path, counting the attempt just
        // after the call.
        PlayerManager.getInstance().preparePlayer(playerView, false, 0, imagePath, this, Player.REPEAT_MODE_ALL, true);
        errorRetryCount = errorRetryCount + 1;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (imagePath != null && !imagePath.isEmpty() && FileUtils2.fileExists(imagePath)) {
      fileType = FileUtils2.getFileExtension(imagePath);
      if ("mp4".equals(fileType) && FileUtils2.fileExists(imagePath)) {
        // The first resume only clears isFirstResume; later resumes, such as returning from the
        // background, prepare the player again.
        if (!isFirstResume) {
          PlayerManager.getInstance().preparePlayer(playerView, true, Player.STATE_READY, imagePath, this, Player.REPEAT_MODE_ALL, true);
        }
        isFirstResume = false;
      }
    }

    // Purchasers have the banner container hidden on every resume.
    if (AppPrefs.getInstance().isPurchased()) {
      if (bannerAdContainer != null) {
        bannerAdContainer.setVisibility(View.GONE);
      }
    }
  }
}
