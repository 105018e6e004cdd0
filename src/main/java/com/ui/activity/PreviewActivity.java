/*
 * Shows a preview of a chosen background image or video and, once the user picks it, either opens
 * an editor on it or hands its path back to the calling screen as the activity result. An mp4 path
 * first shows its thumbnail. downloadVideo then saves the file into the app's background-video
 * folder, or reuses a copy already there, and loadVideo plays it through the shared PlayerManager,
 * whose callbacks toggle the loading bar and error view. Selecting works only when the item is
 * free, unlocked by a reward, or purchased; otherwise a purchase dialog opens, and the rewarded-ad
 * callbacks complete the unlock. After that, readVideoMetadata, computeOutputRatio and
 * parseSampleRatio run in that order, and comparing the two parsed ratios decides between going
 * straight to openNextEditor and offering a crop first.
 */
package com.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.RepeatModeUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ui.BusinessCardApplication;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.ui.view.MyCardView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PlayerManager;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.ErrorReporter;
import unnamed.DurationReader;
import unnamed.DownloadPauseListener;
import unnamed.ConfirmDialog;
import unnamed.DownloadCancelListener;
import unnamed.AudioSource;
import unnamed.DownloadStartListener;
import unnamed.DownloadErrorListener;
import unnamed.DialogClickListener;
import unnamed.TemplateModel;
import unnamed.DownloadParams;
import unnamed.ImageLoadListener;
import unnamed.DownloadError;
import unnamed.GlideImageLoader;
import unnamed.AppConfig2;
import unnamed.ActionHost;
import unnamed.ImageLoader;
import androidx.core.content.ContextCompat;
import unnamed.BackgroundJson;
import unnamed.BaseActivity;
import com.bumptech.glide.Priority;
import unnamed.AndroidFileReader;
import unnamed.AppPrefs;
import unnamed.OverlayController;
import unnamed.AdManager2;
import unnamed.StringUtils;
import unnamed.BusinessCardDao;
import unnamed.AppStorage;
import unnamed.FrameJson;
import unnamed.DownloadError2;
import unnamed.FileUtils2;
import unnamed.SignupClickListener;
import unnamed.ActivityUtils;
import unnamed.VideoInfo;
import unnamed.Size;
import unnamed.MediaUtils;
import unnamed.PreviewCloseClickListener;
import unnamed.PreviewWatchVideoClickListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

/**
 * Serves as the click listener for the select button, as the playback callback passed to every
 * PlayerManager.preparePlayer call, and as the listener handed to AdManager2's rewarded-ad load
 * and show calls.
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener,
        ActionHost.ActionListener,PlayerManager.PlaybackCallback {

    public ImageView previewImage, closeButton;
    public ProgressBar loadingBar;
    public LinearLayout selectButton;
    /**
     * Read from the intent. When true, the target ratio comes from the sample size, and
     * openNextEditor builds and saves a brand-new template instead of returning a path.
     */
    public boolean createYourOwn = false;
    /**
     * orientation picks between the portrait and landscape targets. isFromSticker defaults to 1
     * when the extra is absent; any non-zero value takes the sticker / create-your-own path in
     * openNextEditor, and 0 takes the background path.
     */
    public int orientation,isFromSticker;
    public AppStorage fileHelper;
    public BusinessCardDao jsonHelper;
    public OverlayController editorHelper;
    public String imagePath,thumbnailPath,videoPath;
    public TemplateModel projectData;
    public FrameLayout videoLayout;
    public RelativeLayout errorView;
    public ImageLoader imageLoader;
    /**
     * ratioWidth/ratioHeight hold the target ratio: the sample size in create-your-own mode,
     * otherwise the image_ratio extras, and readVideoMetadata fills them from the video's own size
     * when both are still 0. videoWidth/videoHeight are used only to size the card view.
     */
    public float sampleHeight=0,sampleWidth=0,videoWidth=0,videoHeight=0,ratioWidth=0,ratioHeight=0;
    /**
     * cropOutputPath is generated in onCreate and passed to the crop screen as its output
     * location, then overwritten by the path the crop screen returns.
     */
    public String cropOutputPath = "",cropFileName="";
    public TextView proLabel;
    public boolean  isFree = false;
    public MyCardView cardView;
    /**
     * The video's real pixel size from its metadata. It stays 0 until readVideoMetadata succeeds,
     * and computeOutputRatio then falls back to 16:9.
     */
    public int imageWidth,imageHeight;
    /**
     * Key looked up in, and added to, the stored list of unlocked items.
     */
    public String videoId = "";
    public PlayerView playerView;
    public int categoryId = 0;

    @Override
    public void onAdLoading() {
        // rewardProgressBar stays null until the purchase dialog has been inflated in onClick, so
        // every ad callback checks it before touching it.
        if (rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded() {
        if (rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.GONE);
        }

        // The ad is shown as soon as it finishes loading, provided the activity is still usable.
        // Loading starts in onCreate and only for users who have not purchased.
        if(ActivityUtils.isActivityValid(PreviewActivity.this)) {
            AdManager2.getInstance().showRewardedAd(this, this);
        }
    }

    /**
     * Set by onUserEarnedReward and consumed by onUnlockAdFinished, so the unlock runs only after
     * a reward was actually granted. Resetting it first means a second finish callback without a
     * new reward does nothing.
     */
    public boolean rewardEarned = false;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        if (adError != null && adError.toString() != null && adError.toString().length() > 0) {
            adError.toString();
        }

    }

    @Override
    public void onAdShowFailed(AdError adError, String message) {
        adError.toString();
        if (rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.GONE);
        }
        // The toast appears only when the activity is still valid and the message is non-empty;
        // the spinner is hidden in every case.
        if(ActivityUtils.isActivityValid(PreviewActivity.this)) {
            if(message != null && message.length() > 0) {
                Toast.makeText(this,message,Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onRewardErrorMessage(String errorMessage) {
        if(rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.GONE);
        }
        if(ActivityUtils.isActivityValid(PreviewActivity.this)) {
            if(errorMessage != null && errorMessage.length() > 0) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        String rewardType = rewardItem.getType();
        int rewardAmount = rewardItem.getAmount();

        // Only the fact that a reward arrived matters here; the reward type and amount are read
        // but not used in any decision.
        rewardEarned = true;
    }

    @Override
    public void onUnlockAdFinished() {
        if (rewardEarned) {
            rewardEarned = false;
            // Storing videoId makes isItemUnlocked return true for this item from now on. The
            // steps below then repeat exactly what an unlocked tap does in onClick.
            AppPrefs.getInstance().addFreeItem(videoId);
            readVideoMetadata();
            computeOutputRatio();
            parseSampleRatio();
            // Only a ratio matching in both terms skips cropping and goes straight to the editor.
            if(outputRatioWidth == sampleRatioWidth && outputRatioHeight == sampleRatioHeight) {
                openNextEditor(imagePath);
            } else {
                showCropDialog();
            }

            if (rewardProgressBar != null) {
                rewardProgressBar.setVisibility(View.GONE);
            }

            // The purchase dialog is closed only after the editor or crop step has been started,
            // so it stays on screen if the reward never arrives.
            if (purchaseDialog != null) {
                purchaseDialog.dismiss();
            }

        }
    }

    /**
     * Listener for non-video images. It hides the loading bar whether the load succeeds or fails,
     * because for a plain image nothing else would ever hide it.
     */
    class PreviewLoadListener implements ImageLoadListener {
        PreviewLoadListener() {
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
            loadingBar.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {

            Drawable drawable = (Drawable) o;

            loadingBar.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Listener for a video's thumbnail. It leaves the loading bar alone, since for a video the bar
     * stays up until playback reports ready or the download fails.
     */
    class ThumbnailLoadListener implements ImageLoadListener {
        ThumbnailLoadListener() {
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {

            Drawable drawable = (Drawable) o;

            return false;
        }
    }

    /**
     * Copies the stored id array into a list and checks for itemId. A null or empty array, or a
     * null itemId that matches nothing, gives false.
     */
    public final boolean isItemUnlocked(String itemId) {
        String[] purchasedItems = AppPrefs.getInstance().getFreeImageIds();
        if (purchasedItems != null && purchasedItems.length > 0) {
            List<String> itemsList = new ArrayList<String>();
            Collections.addAll(itemsList, purchasedItems);
            if (itemsList.size() > 0) {
                return itemsList.contains(itemId);
            }
        }
        return false;
    }

    /**
     * Lets onResume skip re-preparing the player on the first resume, since onCreate's download or
     * load has already started playback.
     */
    public boolean firstLaunch = true;
    /**
     * Runs from onCreate and again on every onResume, so the pro badge disappears after the user
     * comes back from buying or unlocking the item.
     */
    public final void  updateProLabelVisibility(){

        if(isFree || isItemUnlocked(videoId) || AppPrefs.getInstance().isPurchased()) {
            proLabel.setVisibility(View.GONE);
        } else {
            proLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Downloads a remote video into the background-video folder under fileHelper's root, then
     * plays the local copy. It hides the error view first, so a retry started from that view
     * clears it. Nothing happens when fileHelper is null.
     */
    public final void downloadVideo(String downloadingURL) {
        errorView.setVisibility(View.GONE);
        if (fileHelper != null) {
            String folderPath = fileHelper.getRootPath() + File.separator + BusinessCardApplication.bgVideoFolder;
            String filename = FileUtils2.getFileName(downloadingURL);
            // When the URL yields no file name, the current Unix time in seconds with ".mp4"
            // appended is used instead.
            Long tsLong = System.currentTimeMillis()/1000;
            if(filename.isEmpty()){
                filename = tsLong.toString()+".mp4";
            }
            // The folder must exist before the existence check and before the download writes into
            // it.
            fileHelper.createDirectory(folderPath);
            // A file already on disk with the same name is reused without touching the network
            // (else branch below).
            if (!fileHelper.fileExists(folderPath + "/" + filename)) {
                DownloadParams downloadParams = new DownloadParams(downloadingURL, folderPath, filename);
                DownloadTask task = new DownloadTask(downloadParams);
                // The anonymous listeners below may only capture an effectively final variable,
                // and filename can be reassigned above, so a final copy is taken.
                String finalFilename = filename;
                task.startListener = new DownloadStartListener() {
                    @Override
                    public void onStart() {
                    }
                };
                task.pauseListener = new DownloadPauseListener() {
                    @Override
                    public void onPause() {

                    }
                };
                task.cancelListener = new DownloadCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                };

                task.progressListener = new DownloadErrorListener() {
                    @Override
                    public void onProgress(DownloadError progress) {
                        String message = " PRDownloader onProgress "+progress;
                    }
                };
                task.start(new DownloadListener() {
                    @Override
                    public void onComplete() {
                        // Switches from the thumbnail to the player view and clears the thumbnail
                        // request before playing the downloaded file.
                        videoLayout.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        ((GlideImageLoader) imageLoader).clear(previewImage);
                        String imageUri = folderPath + "/" + finalFilename;
                        imageUri = FileUtils2.addFilePrefix(imageUri);
                        fileHelper.fileExists(folderPath + "/" + finalFilename);
                        imagePath = imageUri;
                        loadVideo(imagePath);
                    }

                    @Override
                    public void onError(DownloadError2 error) {
                        String message = " PRDownloader onError"+error;
                        loadingBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        ((GlideImageLoader) imageLoader).clear(previewImage);
                    }
                });

            } else {
                imagePath = folderPath + "/" + filename;
                imagePath = FileUtils2.addFilePrefix(imagePath);
                videoLayout.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                loadVideo(imagePath);
            }
        }

    }

    /**
     * Final step of selection. It returns nothing and reports its outcome only by starting an
     * activity or setting a result and finishing.
     */
    public final void openNextEditor(String path) {
        // Does nothing while the loading bar or error view is visible, or when imagePath is null
        // or empty, so a tap during loading or after a failure has no effect.
        if (loadingBar.getVisibility() != ProgressBar.VISIBLE && errorView.getVisibility() != RelativeLayout.VISIBLE && imagePath != null && imagePath.isEmpty() == false) {
            if (isFromSticker != 0) {
                if(createYourOwn == true) {
                    // A new template needs a positive target size. With either ratio value at 0,
                    // the create-your-own path ends without doing anything.
                    if ((ratioWidth > 0) && (ratioHeight > 0) && createYourOwn == true) {
                        projectData = new TemplateModel();

                        projectData.setWidth((float) ratioWidth);
                        projectData.setHeight((float) ratioHeight);

                        projectData.setShowLastEditDialog(true);
                        projectData.setIsOffline(1);
                        projectData.setIsFree(1);

                        BackgroundJson background = new BackgroundJson();
                        background.setBackgroundColor("");
                        background.setBackgroundImage(path);
                        projectData.setBackgroundJson(background);

                        FrameJson frame = new FrameJson();
                        projectData.setFrameJson(frame);

                        projectData.setTextJson(new ArrayList<>());
                        projectData.setImageStickerJson(new ArrayList<>());
                        projectData.setStickerJson(new ArrayList<>());

                        TemplateModel templateModel = projectData;
                        if (jsonHelper != null && editorHelper != null) {

                            // editorHelper.save returns the stored template's id as a string. An
                            // id of -1 is treated as failure and no editor is opened.
                            int id = Integer.parseInt(editorHelper.save(new Gson().toJson(templateModel)));

                            if (id != -1) {
                                if (templateModel != null) {

                                    // A template whose width is at most its height gets 1, and a
                                    // wider one gets 0. For example, 1080×1920 and 1000×1000 both
                                    // give 1, and 1920×1080 gives 0.
                                    int orientation = ((templateModel.getWidth() - templateModel.getHeight()) <= 0.0f) ? 1 : 0;
                                    if (ActivityUtils.isActivityValid(PreviewActivity.this) && createYourOwn) {

                                        // The same bundle (orientation, saved id, create flag and
                                        // the template itself) goes to the portrait or the
                                        // landscape editor; only the target class differs.
                                        if (orientation == AppConfig2.ORIENTATION_PORTRAIT) {
                                            Intent intent = new Intent(PreviewActivity.this, EditorActivity.class);
                                            Bundle b = StringUtils.newBundleWithTwoInts("orientation", orientation, "re_edit_id", id);
                                            b.putBoolean("selected_create_your_own", createYourOwn);
                                            b.putSerializable("json_obj", templateModel);
                                            intent.putExtra("bundle", b);
                                            startActivity(intent);
                                            // The caller receives result code 3112 before this
                                            // screen finishes, in both editor branches.
                                            setResult(3112);
                                            finish();
                                        } else {

                                            Intent intent = new Intent(PreviewActivity.this, LandScapEditorActivity.class);
                                            Bundle b = StringUtils.newBundleWithTwoInts("orientation", orientation, "re_edit_id", id);
                                            b.putBoolean("selected_create_your_own", createYourOwn);
                                            b.putSerializable("json_obj", templateModel);
                                            intent.putExtra("bundle", b);
                                            startActivity(intent);
                                            setResult(3112);
                                            finish();
                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {

                    // The intent is not started here. It is returned to the caller through
                    // setResult, carrying the chosen path and orientation, with the sticker
                    // activity class chosen by orientation.
                    if (orientation == AppConfig2.ORIENTATION_PORTRAIT) {
                        Intent intent = new Intent(this, StickerActivityPortrait.class);
                        intent.putExtra("img_path", path);
                        intent.putExtra("orientation", orientation);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, StickerActivityLandscape.class);
                        intent.putExtra("img_path", path);
                        intent.putExtra("orientation", orientation);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                return;
            }
            // Background path, taken when isFromSticker is 0. Both orientations return the same
            // intent targeting BackgroundActivityPortrait. Calling onPause first pauses the shared
            // player before the activity finishes.
            if (orientation == AppConfig2.ORIENTATION_PORTRAIT) {
                onPause();
                Intent intent = new Intent(this, BackgroundActivityPortrait.class);
                intent.putExtra("img_path", path);
                intent.putExtra("orientation", orientation);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                onPause();
                Intent intent = new Intent(this, BackgroundActivityPortrait.class);
                intent.putExtra("img_path", path);
                intent.putExtra("orientation", orientation);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Both default to "16:9" and are overwritten by the two methods below.
     */
    public String outputRatio = "16:9";
    public String sampleRatio = "16:9";

    public int outputRatioWidth = 0;
    public int outputRatioHeight = 0;

    public int sampleRatioWidth = 0;
    public int sampleRatioHeight = 0;
    /**
     * Turns the target ratio fields into an integer pair. With either ratio value at 0 it uses
     * "16:9". The string from MediaUtils must have the form "w:h" with integers on both sides, or
     * the split or parse throws.
     */
    public void parseSampleRatio() {

        String sample_ratio = "";

        if(ratioWidth != 0 && ratioHeight != 0) {
            sample_ratio = MediaUtils.getAspectRatio((int) ratioWidth, (int) ratioHeight);
        }
        else {
            sample_ratio = "16:9";
        }

        sampleRatio = sample_ratio;
        sampleRatio = sampleRatio.replace(" ","");
        // Spaces are removed before splitting, so "16 : 9" becomes "16:9", which splits into "16"
        // and "9"; the first term becomes the width (16) and the second the height (9).
        String[] splittedArray = sampleRatio.split(":");
        String h_current = splittedArray[0];
        String w_current = splittedArray[1];

        sampleRatioWidth = Integer.parseInt(h_current);
        sampleRatioHeight = Integer.parseInt(w_current);
    }

    /**
     * Same parsing as parseSampleRatio, but built from the video's real size read by
     * readVideoMetadata, with the same 16:9 fallback when that size is unknown.
     */
    public void computeOutputRatio() {

        String output_ratio = "";

        if(imageWidth != 0 && imageHeight != 0) {
            output_ratio = MediaUtils.getAspectRatio(imageWidth,imageHeight);
        }
        else {
            output_ratio = "16:9";
        }

        outputRatio = output_ratio;
        outputRatio = outputRatio.replace(" ","");
        String[] splittedArray = outputRatio.split(":");
        String h_current = splittedArray[0];
        String w_current = splittedArray[1];

        outputRatioWidth = Integer.parseInt(h_current);
        outputRatioHeight = Integer.parseInt(w_current);

    }


    /**
     * Set only when the metadata reader produces a VideoInfo; it keeps its previous value
     * otherwise.
     */
    public VideoInfo imageMetadata = null;
    public long videoDurationMs = 0;

    /**
     * Runs only while the activity is valid and imagePath names an existing file according to
     * FileUtils2, so before a download finishes it changes nothing. It fills the real video size,
     * may seed the target ratio, and works out videoDurationMs.
     */
    public void readVideoMetadata() {
        if (ActivityUtils.isActivityValid(PreviewActivity.this)) {
            if (imagePath != null && !imagePath.isEmpty() && FileUtils2.fileExists(imagePath)) {
                AudioSource audioSource = new AudioSource(imagePath);

                AndroidFileReader fileReader = new AndroidFileReader(PreviewActivity.this);
                DurationReader audioMetadataReader = new DurationReader(fileReader);

                // Read failures are printed and the method carries on with whatever metadata and
                // duration the reader still reports.
                try {
                    audioMetadataReader.read(audioSource);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                if (audioMetadataReader.getMetadata() != null) {
                    imageMetadata = (VideoInfo) audioMetadataReader.getMetadata();
                    if (imageMetadata != null) {
                        Size size = imageMetadata.getSize();
                        imageWidth = size.width();
                        imageHeight = size.height();
                        // The target ratio is taken from the video only when neither value was
                        // supplied. Both ratios are then computed from the same numbers and match,
                        // so the crop dialog is skipped.
                        if (ratioHeight == 0 && ratioWidth == 0) {
                            ratioWidth = size.width();
                            ratioHeight = size.height();
                        }
                    }
                }

                // The reader's duration is divided by 1000 and truncated toward zero by the cast.
                videoDurationMs = (long) (audioMetadataReader.getDuration() / 1000f);

                if (videoDurationMs == 0) {
                    videoDurationMs = FileUtils2.getUriDuration(this, Uri.parse(FileUtils2.addFilePrefix(videoPath)));
                }

                if (videoDurationMs == 0) {
                    // Second fallback: the shared player's current duration, used only when a
                    // player exists.
                    if (PlayerManager.getInstance().player != null) {
                        videoDurationMs = PlayerManager.getInstance().player.getDuration();
                    }
                    // When all three sources give 0, a Crashlytics non-fatal report is recorded
                    // and videoDurationMs stays 0; nothing is thrown.
                    if (videoDurationMs == 0) {

                        // FirebaseCrashlytics Report helper variables starts here....!!
                        String TAG = "PreviewActivity";
                        String methodName = "getVideoDuration()";
                        String errorCause = "MediaMetadataRetriever  & M4M & Exoplayer getDuration() returns 0 duration of given video path !! ";
                        String data = StringUtils.newBuilderWithText("VideoPath :- ").append(videoPath).toString();
                        int errorCode = 21101;

                        String errorDetails = getString(R.string.app_name);
                        String errorMessage = StringUtils.newBuilderWithText("MediaMetadataRetriever & M4M  & Exoplayer getDuration() both are failed to getVideoDuration!! ||  videoDurationInMillis = ").append(videoDurationMs).toString();

                        String errorLog = ActivityUtils.buildCrashLog(TAG, methodName, errorCause, data, errorCode, errorDetails, errorMessage);

                        if (FirebaseCrashlytics.getInstance() != null) {
                            StringUtils.recordMessageException(errorLog, FirebaseCrashlytics.getInstance());
                        }
                    }
                }

            }
        }
    }

    /**
     * Plays whatever videoPath currently holds, so callers must set videoPath before calling it.
     */
    public void startPlayback() {
        PlayerManager.getInstance().preparePlayer(playerView, false, 0, videoPath,PreviewActivity.this,2,true);
    }
    public final void loadVideo(String url) {
        videoLayout.setVisibility(View.VISIBLE);
        videoPath = url;
        if (url.startsWith("file://")) {
            try {
                startPlayback();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                startPlayback();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Yes opens the crop screen with request code 200, passing the source path, the output path,
     * and the target ratio as height then width. No dismisses the dialog and continues with the
     * uncropped imagePath.
     */
    public final void showCropDialog(){
        ConfirmDialog dialog = ConfirmDialog.newInstance("Crop Video?","Do you want to Crop this video?","Yes","No","");
        dialog.listener = new DialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialogInterface, int which, Object selectedItem) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    startActivityForResult(VideoCropActivity.createIntent(PreviewActivity.this, imagePath, cropOutputPath, ratioHeight, ratioWidth), 200);
                } else if(which == DialogInterface.BUTTON_NEGATIVE && dialogInterface != null) {
                    dialogInterface.dismiss();

                    openNextEditor(imagePath);
                }
            }
        };
        Dialog dialogView = dialog.createDialog(PreviewActivity.this);
        if(dialogView != null) {
            dialogView.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && resultCode == RESULT_OK && intent != null) {
            String message = "onActivityResult: data is : "+intent;
            cropOutputPath = intent.getStringExtra("crop_screen");

            cropOutputPath = FileUtils2.addFilePrefix(cropOutputPath);

            openNextEditor(cropOutputPath);
        }
    }

    /**
     * Counts consecutive re-prepare attempts made by onPlayerError. It is reset to 0 only after
     * the give-up report.
     */
    public int playbackRetryCount = 0;
    @Override
    public void onClick(View view) {
        // The same loading/error gate as openNextEditor, so taps are ignored until playback is
        // ready or while the error view is visible.
        if (loadingBar.getVisibility() != ProgressBar.VISIBLE && errorView.getVisibility() != RelativeLayout.VISIBLE) {


            boolean isUnlocked = false;
            String itemId = videoId;

            // Unlocked means marked free in the intent, unlocked earlier through a rewarded ad, or
            // the app is purchased.
            if(isFree || isItemUnlocked(itemId) || AppPrefs.getInstance().isPurchased()) {
                isUnlocked = true;
            } else {
                isUnlocked = false;
            }

            if(isUnlocked) {
                readVideoMetadata();
                computeOutputRatio();
                parseSampleRatio();
                // Example: a 1920×1080 video with no ratio extras gets its own size copied into
                // ratioWidth/ratioHeight, both ratios are computed from 1920×1080 and match, and
                // the editor opens directly.
                if(outputRatioWidth == sampleRatioWidth && outputRatioHeight == sampleRatioHeight) {
                    openNextEditor(imagePath);
                } else {
                    showCropDialog();
                }
            } else {
                try {
                    // A second tap while the purchase dialog is already showing does nothing.
                    if (purchaseDialog != null && purchaseDialog.isShowing()) {

                    } else {

                        if (ActivityUtils.isActivityValid(PreviewActivity.this)) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            View dialogView = inflater.inflate(R.layout.dialog_sticker_purchase, null);

                            RelativeLayout viewVideo = (RelativeLayout) dialogView.findViewById(R.id.btnWatchVideo);
                            LinearLayout purchase = (LinearLayout) dialogView.findViewById(R.id.btnPurchase);
                            ImageView close = (ImageView) dialogView.findViewById(R.id.btnClose);

                            TextView mTxtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
                            ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.bannerProgressBar);
                            // Stored in the field so that the ad callbacks can show and hide this
                            // dialog's retry spinner.
                            rewardProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressRewardRetry);
                            ImageView imgWallpaper = (ImageView) dialogView.findViewById(R.id.imgWallpaper);
                            TextView mTextViewTitle = (TextView) dialogView.findViewById(R.id.textViewTitle);
                            TextView txtTermsnCond = (TextView) dialogView.findViewById(R.id.txtTerms);
                            mTxtTitle.setText(getString(R.string.terms_n_title_background));
                            mTextViewTitle.setText(getString(R.string.unlimited_backgrounds));

                            String msg_str = getString(R.string.terms_n_cond_background);
                            SpannableString msg = new SpannableString(msg_str);
                            if (msg.length() > 0) {
                                // SpannableString.setSpan throws when a marker text is missing and
                                // indexOf returns -1; the catch then shows the unstyled terms
                                // text.
                                try {
                                    msg.setSpan(new ForegroundColorSpan(Color.RED), msg_str.indexOf("*Note:"), 6, 0);
                                    msg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), msg_str.indexOf("1 Video"), msg_str.indexOf("1 Video") + 7, 0);
                                    txtTermsnCond.setText(msg);
                                } catch (Exception e) {
                                    txtTermsnCond.setText(msg_str);
                                    e.printStackTrace();
                                }
                            } else {
                                txtTermsnCond.setText(msg_str);
                            }


                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setView(dialogView);
                            purchaseDialog = alertDialog.create();
                            purchaseDialog.show();
                            // A transparent window background lets the inflated layout's own shape
                            // show instead of the default dialog frame.
                            if (purchaseDialog.getWindow() != null) {
                                purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            // Touching outside does not close the dialog, so it can only be left
                            // through its buttons.
                            purchaseDialog.setCanceledOnTouchOutside(false);

                            // Each button's handler receives this activity, and the watch-video
                            // handler also receives the close button.
                            close.setOnClickListener(new PreviewCloseClickListener(PreviewActivity.this));
                            purchase.setOnClickListener(new SignupClickListener(PreviewActivity.this));
                            viewVideo.setOnClickListener(new PreviewWatchVideoClickListener(PreviewActivity.this, close));


                        }


                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Kept so that onClick, onResume and onUnlockAdFinished can check whether it is showing or
     * dismiss it.
     */
    public AlertDialog purchaseDialog;
    public ProgressBar rewardProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_preview);

        jsonHelper = new BusinessCardDao(this);
        editorHelper = new OverlayController(this);
        fileHelper = new AppStorage(getApplicationContext());
        imageLoader = new GlideImageLoader(getApplicationContext());
        System.gc();
        // The rewarded ad is preloaded only for users who have not purchased, so onAdLoaded, which
        // shows the ad at once, can only fire for them.
        if (!AppPrefs.getInstance().isPurchased()) {
            AppPrefs.getInstance().isPurchased();
            if (AdManager2.getInstance() != null) {
                AdManager2.getInstance().loadRewardedAd(PreviewActivity.this);
            }
        } else {
            AppPrefs.getInstance().isPurchased();
        }

        // A unique crop output file in the crop folder is reserved up front so that the crop
        // dialog can pass it straight to VideoCropActivity.
        cropFileName = FileUtils2.generateUniqueFileName("crop_video");
        cropOutputPath = FileUtils2.getAppDirectory(BusinessCardApplication.bgVideoCropFolder, this) + File.separator + cropFileName + ".mp4";

        previewImage = (ImageView) findViewById(R.id.imageViewTest);
        loadingBar = findViewById(R.id.progressBar);
        closeButton = findViewById(R.id.btnClose);
        playerView = findViewById(R.id.firstSurface);
        selectButton = findViewById(R.id.btnSelect);
        videoLayout = findViewById(R.id.layoutVideo);
        proLabel = findViewById(R.id.proLabel);
        cardView = findViewById(R.id.layoutFHostFront);
        errorView = findViewById(R.id.errorView);
        TextView txtErrorLabel = findViewById(R.id.labelError);
        txtErrorLabel.setText(getString(R.string.err_download_video));

        selectButton.setOnClickListener(this);
        // Playback is set to repeat all, and the video is scaled to fit inside the view without
        // cropping.
        playerView.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("img_path");
            thumbnailPath = intent.getStringExtra("img_path_thumbnail");
            orientation = intent.getIntExtra("orientation", AppConfig2.ORIENTATION_PORTRAIT);
            isFromSticker = intent.getIntExtra("is_from_sticker",1);
            createYourOwn = intent.getBooleanExtra("selected_create_your_own", false);
            sampleHeight = intent.getFloatExtra("sample_height", 0.0f);
            sampleWidth = intent.getFloatExtra("sample_width", 0.0f);
            videoHeight = intent.getFloatExtra("video_height", 0.0f);
            videoWidth = intent.getFloatExtra("video_width", 0.0f);
            videoId = intent.getStringExtra("video_id");
            categoryId = intent.getIntExtra("cat_id", 0);
            isFree = intent.getBooleanExtra("is_free", false);
            boolean bgVideo = intent.getBooleanExtra("bg_video", false);

            // In create-your-own mode the target ratio is the sample size; otherwise it comes from
            // the image_ratio extras, and both default to 0.
            if(createYourOwn) {
                ratioHeight = sampleHeight;
                ratioWidth = sampleWidth;
            } else {
                ratioWidth = intent.getFloatExtra("image_ratio_width", 0.0f);
                ratioHeight = intent.getFloatExtra("image_ratio_height", 0.0f);
            }

        }
        try {
            if (imagePath != null) {
                // Only an "mp4" extension takes the video path; every other extension is loaded as
                // a still image.
                switch (FileUtils2.getFileExtension(imagePath)) {
                    case "mp4":
                        loadingBar.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        ((GlideImageLoader) imageLoader).loadImage(previewImage, thumbnailPath, new ThumbnailLoadListener(), Priority.IMMEDIATE);
                        downloadVideo(imagePath);
                        break;
                    default:
                        loadingBar.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        videoLayout.setVisibility(View.GONE);
                        ((GlideImageLoader) imageLoader).loadImage(previewImage, imagePath, new PreviewLoadListener());
                        break;
                }
            } else {
                // With no path, the error view is shown and selection stays blocked by the onClick
                // gate.
                loadingBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            loadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 is the value of RESULT_OK, so closing reports success without a data intent.
                PreviewActivity.this.setResult(-1);
                finish();
            }
        });

        // Shows the loading bar again and restarts downloadVideo with the current imagePath, which
        // on a failed download is still the URL.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingBar.setVisibility(View.VISIBLE);
                downloadVideo(imagePath);

            }
        });

        // Sized only when both video dimensions are known. For example, 1920 and 1080 give a ratio
        // of about 1.78.
        if (cardView != null && videoWidth != 0 && videoHeight != 0) {
            cardView.setAspectRatio(videoWidth/videoHeight,videoWidth, videoHeight);
        }

        updateProLabelVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is a shared singleton, so it is paused here; it does not stop by itself when
        // the activity goes to the background.
        PlayerManager.getInstance().pause();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY) {
            loadingBar.setVisibility(View.GONE);
        } else if (playbackState == Player.STATE_BUFFERING) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String message = " onPlayerError : error: "+error;

        if(loadingBar != null && errorView != null) {
            loadingBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

        if(playbackRetryCount > 10) {

            try {
                if (playerView != null) {
                    Snackbar.make(playerView, "We encountered a problem while processing the video. Please try again.", Snackbar.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int errorCode = -10;

            //FirebaseCrashlytics Report....!!
            String TAG = "PreviewActivity";
            String errorLog = ErrorReporter.buildReport(TAG,error,errorCode,videoPath);

            StringUtils.recordMessageException(errorLog, FirebaseCrashlytics.getInstance());
            playbackRetryCount = 0;
        } else {
            PlayerManager.getInstance().preparePlayer(playerView, false, 0, videoPath,PreviewActivity.this,2,true);
            playbackRetryCount++;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            if (videoPath != null && !videoPath.isEmpty()) {
                if (FileUtils2.fileExists(videoPath)) {
                    if (!firstLaunch && !(purchaseDialog != null && purchaseDialog.isShowing())) {
                        PlayerManager.getInstance().preparePlayer(playerView,false,3,videoPath,PreviewActivity.this,2,true);
                    }
                }
            }
            firstLaunch = false;
            updateProLabelVisibility();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStopCallback() {

    }

}
