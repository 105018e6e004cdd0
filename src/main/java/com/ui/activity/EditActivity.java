/*
 * Shows a business-card template's sample preview and, when Edit is tapped, prepares the template
 * for the editor. An offline or re-edit template is parsed from intent JSON. An online one is
 * fetched by id over Volley, getting a session token first when none is stored. prepareFonts maps
 * each text's font to an offline font URL or queues a download. downloadImages saves template
 * images to a per-id folder, and onImageCached rewrites model paths to local files and preloads
 * them through Glide. showPreview then stores the card and opens a photo or video picker, or the
 * editor. Locked templates go through a purchase dialog with a rewarded ad, and a stored card's
 * preview can be shared or opened full screen.
 */
package com.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.core.database.providers.BusinessCardContentProvider;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.ui.BusinessCardApplication;
import com.ui.view.MaxHeightLinearLayout;
import com.ui.view.MyCardView;
import com.ui.view.fab.FloatingActionButton;
import com.ui.view.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionHost;
import unnamed.ActivityUtils;
import unnamed.AdManager2;
import androidx.appcompat.app.AlertDialog;
import unnamed.ApiError;
import unnamed.AppConfig2;
import unnamed.AppLog;
import unnamed.AppPrefs;
import unnamed.AppStorage;
import unnamed.BaseActivity;
import unnamed.BusinessCardDao;
import unnamed.CardImageListener;
import unnamed.CardStore;
import unnamed.CloseClickListener;
import androidx.core.content.ContextCompat;
import unnamed.ConfirmDialog;
import unnamed.DialogClickListener;
import unnamed.DownloadCallback;
import unnamed.DownloadParams;
import unnamed.DownloadProgressListener3;
import unnamed.DownloadTask;
import unnamed.FileUtils2;
import unnamed.FontFamily;
import unnamed.FontItem;
import unnamed.FontManager;
import unnamed.FontRequestResult;
import unnamed.GlideImageLoader;
import unnamed.GsonRequest;
import unnamed.ImageCachedListener;
import unnamed.ImageErrorListener;
import unnamed.ImageLoader;
import unnamed.ImagePicker;
import unnamed.ImageStickerModel;
import unnamed.JsonIdRequest;
import unnamed.PrefixResponse;
import unnamed.PreviewLoadListener;
import com.bumptech.glide.Priority;
import unnamed.PurchaseClickListener;
import unnamed.RequestQueueHolder;
import unnamed.SampleTracker;
import unnamed.SessionResponseSource;
import unnamed.StickerModel;
import unnamed.StringUtils;
import unnamed.TemplateModel;
import unnamed.TextModel;
import unnamed.ToolbarStyle;
import unnamed.VideoGalleryPicker;
import unnamed.VideoPickCallback;
import unnamed.WatchVideoClickListener;

/**
 * Serves as the click listener for every button on the screen and as the ad callback listener
 * passed to AdManager2; the callbacks update the purchase dialog's views and the reward state.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener, ActionHost.ActionListener {
    public static final int DEFAULT_VALUE;
    public AppStorage storage;
    public ImageView previewFailedIcon;
    public RelativeLayout previewNotGeneratedLayout;
    public RelativeLayout previewFailedLayout;
    public TextView previewFailedText;
    public MaxHeightLinearLayout clickView;
    public FrameLayout bannerAdView;
    public BusinessCardDao cardDao;
    public CardStore cardStore;
    /**
     * Together with sampleFree, a value of 0 on a device without a purchase marks the template as
     * locked: the pro label shows and Edit goes through the purchase gate.
     */
    public int isFree;
    public SampleTracker sampleTracker;
    public ProgressBar rewardProgressBar;
    public AlertDialog purchaseDialog;
    public ImageView wallpaperImage;
    public int sampleFree;
    public ImageLoader imageLoader;
    public boolean fromMyDesign;
    public ImageView closeButton;
    public VideoGalleryPicker videoPicker;
    public ImageView playVideoIcon;
    public ImageView frontCardView;
    public MyCardView frontCardHost;
    public ProgressBar progressBar;
    public LinearLayout retryLayout;
    public TextView proLabel;
    public TextView textShareButton;
    public LinearLayout editButton;
    public View disableView;
    public FloatingActionMenu shareMenu;
    private YoYo.YoYoString shareAnimation;
    public TemplateModel templateModel;
    /**
     * Server id of the template, sent in the card-data request and used as the name of the
     * subfolder of baseFolderPath that holds its images; a value of 0 is the only case
     * onFontDownloadFailed repairs fonts for.
     */
    public int jsonId;
    /**
     * 1 means the template JSON arrived in the intent, so no network fetch or image download is
     * made.
     */
    public int isOffline;
    public String jsonObject;
    public String sampleImage;
    public float sampleWidth;
    public float sampleHeight;
    /**
     * -1 means the template is not yet stored as a card; otherwise it is the card row id.
     * showPreview replaces -1 with the id of the row it inserts.
     */
    public int reEditId;
    public Gson gson;
    /**
     * Recomputed in showPreview from the template's width and height and passed to the full-screen
     * preview.
     */
    public int orientation = AppConfig2.ORIENTATION_PORTRAIT;
    // Counters for images preloaded into the image cache
    public int cacheTotalCount = 0;
    // Counters for images downloaded into the local folder
    public int downloadTotalCount = 0;
    /**
     * Each success and done counter is checked against its total: all successes move on to the
     * next stage, while all done with at least one failure shows the retry layout.
     */
    public int cacheSuccessCount = 0;
    public int downloadSuccessCount = 0;
    public int downloadDoneCount = 0;
    public int cacheDoneCount = 0;
    /**
     * Set in onCreate to the storage root plus the app folder; images of template N are saved
     * under baseFolderPath/N/.
     */
    public String baseFolderPath = "";
    /**
     * Shared by the download stage and the preload stage; each clears and refills it before use.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    // 1 = pick images for the image stickers, 2 = pick a video
    public int pickerMode = 1;
    /**
     * Path of a stored card's sample image. When it is empty, sharing and the full-screen preview
     * show a message instead.
     */
    public String previewPath = "";
    public boolean fromNotification = false;
    /**
     * Set by onUserEarnedReward and read and cleared by onUnlockAdFinished.
     */
    public boolean rewardEarned = false;
    /**
     * Limits the session refresh after a 400 response to one per load. A success response or a tap
     * on retry clears it.
     */
    private boolean tokenRetried = false;
    /**
     * Receives the gallery video result. Only the first chosen video is used, and the work is
     * posted to the UI thread before any view is touched.
     */
    public VideoPickCallback videoPickCallback = new VideoPickCallback() {
        @Override
        public void onError(String message) {}

        @Override
        public void onVideosChosen(List<ChosenVideo> list) {
            try {
                list.size();
                // An empty result list shows the pick-failed snackbar and opens nothing.
                if (list.size() > 0) {
                    final ChosenVideo chosenVideo = list.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chosenVideo != null) {
                                String selectedFilePath = chosenVideo.getOriginalPath();
                                // The comparison is case-sensitive, so only a lowercase mp4
                                // extension passes; any other file shows a snackbar.
                                if (FileUtils2.getFileExtension(selectedFilePath).equals("mp4")) {
                                    if (selectedFilePath != null) {
                                        // Opens the editor with the current template and the
                                        // chosen video path. openEditor then finishes this
                                        // activity.
                                        openEditor(templateModel, selectedFilePath);
                                    } else {
                                        Toast.makeText(EditActivity.this, R.string.err_failed_to_pick_img, Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    Snackbar.make(editButton, "Please select valid file", Snackbar.LENGTH_LONG).show();
                            } else Snackbar.make(editButton, "Failed to choose image", Snackbar.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Snackbar.make(editButton, R.string.err_failed_to_pick_img, Snackbar.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Counts one preload result from the cache stage. A success raises cacheSuccessCount, and
     * reaching cacheTotalCount shows the preview. Every call raises cacheDoneCount, so a failure
     * is detected once all are done. Example: total 3 with results true, false, true gives success
     * 2 and done 3, so showRetry runs and showPreview never does.
     */
    public static void onImagePreloaded(EditActivity activity, boolean success) {
        if (success) {
            int successCount = ++activity.cacheSuccessCount;
            if (activity.cacheTotalCount == successCount) {
                activity.showPreview();
            }
        }
        // Counted for success and failure alike, after the success check, so the last success can
        // still trigger showPreview first.
        int doneCount = ++activity.cacheDoneCount;
        int totalCount = activity.cacheTotalCount;
        if (doneCount == totalCount && totalCount != activity.cacheSuccessCount) {
            activity.showRetry();
        }
    }

    /**
     * Lets the delayed runnable in onClick check that the activity is still usable before it
     * re-enables the Edit button.
     */
    public static boolean isActive(EditActivity editActivity) {
        return ActivityUtils.isActivityValid(editActivity);
    }

    /**
     * Returns quietly when the activity is finishing or onDestroy has already cleared the views,
     * so late network callbacks cannot touch released views.
     */
    public final void showLoading() {
        if (!ActivityUtils.isActivityValid(this) || this.progressBar == null || this.disableView == null || this.retryLayout == null || this.editButton == null) {
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.disableView.setVisibility(View.VISIBLE);
        this.retryLayout.setVisibility(View.GONE);
        this.editButton.setEnabled(false);
    }

    /**
     * Picks how to load. A new online template is fetched by jsonId. A re-edit or offline template
     * that was parsed in onCreate goes straight to font preparation. If that parse produced
     * nothing, no loading state is shown and nothing runs.
     */
    public final void loadTemplate() {
        if (!isOfflineTemplate()) {
            if (!isReEdit()) {
                showLoading();
                fetchCardData(this.jsonId);
            } else if (this.templateModel != null) {
                showLoading();
                prepareFonts();
            }
        } else if (this.templateModel != null) {
            showLoading();
            prepareFonts();
        }
    }

    /**
     * Called once per template image, either when its download ends or when the file already
     * exists. When every download has succeeded, each image reference in the model is rewritten to
     * a local file path and the files are reloaded through Glide to warm its cache; those results
     * arrive in onImagePreloaded. Example: baseFolderPath "/root/App", jsonId 12 and sticker
     * "a.png" become FileUtils2.addFilePrefix("/root/App/12/a.png").
     */
    public final void onImageCached(boolean success) {
        if (success) {
            downloadSuccessCount = downloadSuccessCount + 1;
            if (downloadTotalCount == downloadSuccessCount) {
                if (templateModel != null) {
                    // Each reference is rewritten only when present and non-empty, and the stored
                    // relative name is kept at the end of the new path, matching the file name
                    // downloadImages saved.
                    if (templateModel.getBackgroundJson() != null && templateModel.getBackgroundJson().getBackgroundImage() != null && !templateModel.getBackgroundJson().getBackgroundImage().equals("")) {
                        String originalUri = templateModel.getBackgroundJson().getBackgroundImage();
                        templateModel.getBackgroundJson().setBackgroundImage(FileUtils2.addFilePrefix(baseFolderPath + File.separator + jsonId + File.separator + originalUri));
                    }
                    if (templateModel.getImageStickerJson() != null) {
                        ArrayList<ImageStickerModel> imageStickerModels = templateModel.getImageStickerJson();
                        for (ImageStickerModel imageSticker : imageStickerModels) {
                            if (imageSticker.getImageStickerImage() != null && !imageSticker.getImageStickerImage().equals("")) {
                                String originalUri = imageSticker.getImageStickerImage();
                                imageSticker.setImageStickerImage(FileUtils2.addFilePrefix(baseFolderPath + File.separator + jsonId + File.separator + originalUri));
                            }
                        }
                    }
                    if (templateModel.getStickerJson() != null) {
                        ArrayList<StickerModel> stickerModels = templateModel.getStickerJson();
                        for (StickerModel sticker : stickerModels) {
                            if (sticker.getStickerImage() != null && !sticker.getStickerImage().equals("")) {
                                String originalUri = sticker.getStickerImage();
                                sticker.setStickerImage(FileUtils2.addFilePrefix(baseFolderPath + File.separator + jsonId + File.separator + originalUri));
                            }
                        }
                    }
                    if (templateModel.getFrameJson() != null && templateModel.getFrameJson().getFrameImage() != null && !templateModel.getFrameJson().getFrameImage().equals("")) {
                        String originalUri = templateModel.getFrameJson().getFrameImage();
                        templateModel.getFrameJson().setFrameImage(FileUtils2.addFilePrefix(baseFolderPath + File.separator + jsonId + File.separator + originalUri));
                    }
                    if (templateModel.getSampleImg() != null && !templateModel.getSampleImg().equals("")) {
                        templateModel.getSampleImg();
                        String originalUri = templateModel.getSampleImg();
                        templateModel.setSampleImg(FileUtils2.addFilePrefix(baseFolderPath + File.separator + jsonId + File.separator + originalUri));
                        templateModel.getSampleImg();
                    }
                    // Runs after the background and the sample image have both been rewritten, so
                    // the sample image ends up pointing at the background's local file and the
                    // later preview uses the background.
                    if (templateModel.getBackgroundJson() != null && templateModel.getBackgroundJson().getBackgroundImage() != null && !templateModel.getBackgroundJson().getBackgroundImage().equals("") && templateModel.getSampleImg() != null) {
                        String originalUri = templateModel.getBackgroundJson().getBackgroundImage();
                        templateModel.setSampleImg(originalUri);
                    }
                    TemplateModel template = templateModel;
                    // Resets the cache-stage counters before the preload starts. The list now
                    // holds the rewritten local paths rather than remote URLs.
                    if (imageUrls != null) {
                        imageUrls.clear();
                        cacheTotalCount = 0;
                        downloadDoneCount = 0;
                        cacheDoneCount = 0;
                        cacheSuccessCount = 0;
                        if (template != null) {
                            if (template.getImageStickerJson() != null) {
                                ArrayList<ImageStickerModel> imageStickerModels = template.getImageStickerJson();
                                for (ImageStickerModel imageSticker : imageStickerModels) {
                                    imageUrls.add(imageSticker.getImageStickerImage());
                                }
                            }
                            if (template.getStickerJson() != null) {
                                ArrayList<StickerModel> stickerModels = template.getStickerJson();
                                for (StickerModel sticker : stickerModels) {
                                    if (!sticker.getStickerImage().equals("")) {
                                        imageUrls.add(sticker.getStickerImage());
                                    }
                                }
                            }
                            if (template.getFrameJson() != null && template.getFrameJson().getFrameImage() != null && !template.getFrameJson().getFrameImage().equals("")) {
                                imageUrls.add(template.getFrameJson().getFrameImage());
                            }
                            if (template.getSampleImg() != null && template.getSampleImg() != null && !template.getSampleImg().equals("")) {
                                imageUrls.add(template.getSampleImg());
                            }
                        }
                        // The total is fixed before any load starts, so each callback compares
                        // against the final count.
                        cacheTotalCount = imageUrls.size();
                        for (String url : imageUrls) {
                            // Recreated when missing, because onDestroy clears the loader.
                            if (imageLoader == null) {
                                imageLoader = new GlideImageLoader(this);
                            }
                            ((GlideImageLoader) imageLoader).loadDrawable(url, new ImageCachedListener(this), new ImageErrorListener(this), false, Priority.IMMEDIATE);
                        }
                    }
                }
            }
        }
        // Every call counts as done, so a failed download is noticed once all downloads have
        // reported, and then the retry layout shows.
        downloadDoneCount = downloadDoneCount + 1;
        if (downloadDoneCount == downloadTotalCount && downloadTotalCount != downloadSuccessCount) {
            showRetry();
        }
    }

    @Override
    public void onAdClosedCallback() {
    }

    /**
     * For each text with a font, takes the part after the last "/" and lowercases its extension,
     * e.g. "fonts/Roboto-Bold.TTF" becomes "Roboto-Bold.ttf". If an offline font has exactly that
     * file name, the text's font is set to that font's URL. Otherwise a FontItem pointing at
     * AppConfig2.fontUrl plus the file name is queued. Queued fonts are downloaded without
     * duplicates; with none queued, the stored card is updated and images are downloaded. A null
     * template shows the retry layout.
     */
    public final void prepareFonts() {
        FontRequestResult fontResponse = FontManager.getInstance().getOfflineFonts();
        ArrayList<FontFamily> fontFamilyList = new ArrayList<>();
        // When the offline font list is missing or empty, no lookup can match, so every text font
        // is queued for download.
        if (fontResponse != null && fontResponse.getData() != null && fontResponse.getData().getFontFamily() != null && StringUtils.getFontFamilySize(fontResponse) > 0) {
            fontFamilyList.addAll(fontResponse.getData().getFontFamily());
        }
        ArrayList<FontItem> fontItems = new ArrayList<>();
        if (this.templateModel != null) {
            ArrayList<TextModel> textObjects = this.templateModel.getTextJson();
            if (textObjects != null && textObjects.size() > 0) {
                // The label lets a match found in the inner loops move straight on to the next
                // text, which skips the queueing below.
                textLoop:
                for (TextModel textObj : textObjects) {
                    textObj.toString();
                    if (textObj.getFontName() != null && !textObj.getFontName().isEmpty()) {
                        String fontFile = textObj.getFontName().substring(textObj.getFontName().lastIndexOf("/") + 1);
                        // A name with no dot keeps an empty extension and is left as it is, e.g.
                        // "Arial" stays "Arial".
                        String fontExtension = fontFile.contains(".") ? fontFile.substring(fontFile.lastIndexOf(".") + 1) : "";
                        String fileName = fontFile.contains(".") ? fontFile.substring(0, fontFile.lastIndexOf(".")) : fontFile;
                        if (fontExtension != null && !fontExtension.isEmpty() && fileName != null && !fileName.isEmpty()) {
                            fontFile = StringUtils.newBuilderTwoTexts(fileName, ".").append(fontExtension.toLowerCase()).toString();
                        }
                        textObj.getFontName();
                        for (FontFamily fontFamily : fontFamilyList) {
                            fontFamily.getName();
                            for (FontItem fontItem : fontFamily.getFontList()) {
                                if (fontItem.getFontFile().equals(fontFile)) {
                                    fontItem.getFontUrl();
                                    textObj.setFontName(fontItem.getFontUrl());
                                    continue textLoop;
                                }
                            }
                        }
                        String string = AppConfig2.fontUrl;
                        // Reached only when no offline font matched. The URL is built from the
                        // current AppConfig2.fontUrl, which fetchCardData may have just replaced
                        // with the server's prefix.
                        FontItem fontItem = new FontItem();
                        fontItem.setFontUrl(AppConfig2.fontUrl + fontFile);
                        fontItem.setFontFile(fontFile);
                        fontItem.setFontName("Text");
                        fontItems.add(fontItem);
                    }
                }
            }
            if (fontItems.size() > 0) {
                // Deduplicates by file name first, so two texts using the same missing font cause
                // one download. This activity is passed as the listener, and onFontDownloadFailed
                // is one of its callbacks.
                FontManager.getInstance().downloadFonts(removeDuplicateFonts(fontItems), this);
            } else {
                // Posted to the UI thread because the card update and the image stage that follow
                // touch views and the content resolver.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cardDao != null && getGson() != null) {
                            int id = reEditId;
                            // Only a card that is already stored and still has its row is
                            // rewritten; a new template is stored later, in showPreview.
                            if (id != -1 && cardDao.isRecordExists(BusinessCardContentProvider.CONTENT_URI, null, "id", (long) id)) {
                                CardStore store = cardStore;
                                String json = getGson().toJson(templateModel);
                                int reId = reEditId;
                                Uri uri = BusinessCardContentProvider.CONTENT_URI;
                                ContentResolver resolver = store.contentResolver;
                                if (resolver != null && uri != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("json_data", json);
                                    // Replaces the stored template JSON in the "json_data" column
                                    // of the row whose id is reEditId.
                                    resolver.update(uri, values, "id =?", new String[]{String.valueOf(reId)});
                                    // Notifies observers of the content URI so lists showing
                                    // stored cards reload.
                                    store.contentResolver.notifyChange(BusinessCardContentProvider.CONTENT_URI, null);
                                }
                            }
                        }
                        // Continues the load chain: offline and re-edit templates go straight to
                        // showPreview from here.
                        downloadImages();
                    }
                });
            }
            return;
        }
        // Reached only when no template model exists, so the user can retry the load.
        showRetry();
    }

    @Override
    public void onAdLoaded() {
        if (rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this)) {
            AdManager2.getInstance().showRewardedAd(this, this);
        }
    }

    /**
     * Picks the editor by shape: orientation is 1 when width is not greater than height and 0
     * otherwise. Example: 1080×1920 gives 1 and 1920×1080 gives 0. A value equal to
     * AppConfig2.ORIENTATION_PORTRAIT opens EditorActivity; any other value opens
     * LandScapEditorActivity. Both get the same bundle keys. A null model opens nothing.
     */
    public void openEditor(TemplateModel jsonObject, String videoPath) {
        if (jsonObject != null) {
            int orientation;
            float jsonWidth = jsonObject.getWidth();
            float jsonHeight = jsonObject.getHeight();
            if (jsonWidth - jsonHeight <= 0.0F)
                orientation = 1;
            else
                orientation = 0;
            if (orientation == AppConfig2.ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(this, EditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", orientation);
                bundle.putInt("re_edit_id", reEditId);
                bundle.putInt("json_id", jsonId);
                bundle.putString("selected_video", videoPath);
                bundle.putSerializable("json_obj", jsonObject);
                bundle.putBoolean("is_come_from_my_design", fromMyDesign);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // Finishing removes this screen, so Back from the editor does not return here.
                finish();
            } else {
                Intent intent = new Intent(this, LandScapEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", orientation);
                bundle.putInt("re_edit_id", reEditId);
                bundle.putInt("json_id", jsonId);
                bundle.putString("selected_video", videoPath);
                bundle.putSerializable("json_obj", jsonObject);
                bundle.putBoolean("is_come_from_my_design", fromMyDesign);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Requests a new session token with an empty JSON body. A non-empty token is handed to
     * StringUtils.forwardSessionToken with the prefs and the card fetch is repeated; an empty
     * token or a network error shows the retry layout. The catch covers only errors raised while
     * the request is built and queued.
     */
    public final void fetchSessionToken(int id) {
        try {
            String apiUrl = AppConfig2.SESSION_TOKEN_URL;
            Response.Listener<SessionResponseSource> responseListener = new Response.Listener<SessionResponseSource>() {
                @Override
                public void onResponse(SessionResponseSource response) {
                    String sessionToken = response.getSessionToken();
                    // Calling fetchCardData again after storing the token completes the refresh
                    // started by a 400 response or by a missing token.
                    if (sessionToken != null && sessionToken.length() > 0) {
                        StringUtils.forwardSessionToken(response, AppPrefs.getInstance());
                        fetchCardData(id);
                    } else {
                        showRetry();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    if (EditActivity.this != null) {
                        AppLog.getErrorMessage(error, EditActivity.this);
                    }
                    showRetry();
                }
            };
            // The POST is sent with an empty JSON body and no caching, and the retry policy
            // allows one retry without backoff growth.
            GsonRequest<SessionResponseSource> gsonRequest = new GsonRequest<>(Request.Method.POST, apiUrl, "{}", SessionResponseSource.class, null, responseListener, errorListener);
            gsonRequest.setShouldCache(false);
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig2.TIMEOUT, 1, 1.0F));
            // Uses the application context for the queue, so the queue does not hold this
            // activity.
            RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().add(gsonRequest);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Offline and re-edit templates skip downloading and go to showPreview. For a new online
     * template, collects one URL per image: the background under AppConfig2.videoUrl, and
     * stickers, frame and sample under AppConfig2.resourceUrl. Spaces become %20. A file that
     * already exists under baseFolderPath/jsonId/ counts as an immediate success; a missing one
     * starts a DownloadTask whose callback gets the folder and file name.
     */
    public void downloadImages() {
        if (isOfflineTemplate() || isReEdit()) {
            showPreview();
            return;
        }
        TemplateModel template = this.templateModel;
        if (this.imageUrls != null) {
            this.imageUrls.clear();
            this.downloadTotalCount = 0;
            this.downloadDoneCount = 0;
            this.cacheDoneCount = 0;
            this.downloadSuccessCount = 0;
            if (template != null) {
                if (template.getBackgroundJson() != null && template.getBackgroundJson().getBackgroundImage() != null && !template.getBackgroundJson().getBackgroundImage().equals("")) {
                    // Example: background "bg 1.mp4" becomes videoUrl + "bg%201.mp4".
                    String imageUrl = AppConfig2.videoUrl + template.getBackgroundJson().getBackgroundImage();
                    this.imageUrls.add(imageUrl.replace(" ", "%20"));
                }
                if (template.getImageStickerJson() != null) {
                    ArrayList<ImageStickerModel> imageStickerModels = template.getImageStickerJson();
                    for (ImageStickerModel imageSticker : imageStickerModels) {
                        // Image stickers are added even when their image is empty, unlike stickers
                        // and the frame, so each sticker entry adds one download.
                        String imageUrl = AppConfig2.resourceUrl + imageSticker.getImageStickerImage();
                        this.imageUrls.add(imageUrl.replace(" ", "%20"));
                    }
                }
                if (template.getStickerJson() != null) {
                    ArrayList<StickerModel> stickerModels = template.getStickerJson();
                    for (StickerModel sticker : stickerModels) {
                        if (!sticker.getStickerImage().equals("")) {
                            String imageUrl = AppConfig2.resourceUrl + sticker.getStickerImage();
                            this.imageUrls.add(imageUrl.replace(" ", "%20"));
                        }
                    }
                }
                if (template.getFrameJson() != null && template.getFrameJson().getFrameImage() != null && !template.getFrameJson().getFrameImage().equals("")) {
                    String imageUrl = AppConfig2.resourceUrl + template.getFrameJson().getFrameImage();
                    this.imageUrls.add(imageUrl.replace(" ", "%20"));
                }
                if (template.getSampleImg() != null && template.getSampleImg() != null && !template.getSampleImg().equals("")) {
                    String imageUrl = AppConfig2.resourceUrl + template.getSampleImg();
                    this.imageUrls.add(imageUrl.replace(" ", "%20"));
                }
            }
            // The total is fixed before any download starts, so results arriving early compare
            // against the full count.
            this.downloadTotalCount = this.imageUrls.size();
            // Iterates over a copy because onImageCached(true) can clear and refill imageUrls
            // while this loop runs, which would break iteration over the live list.
            for (String url : new ArrayList<>(this.imageUrls)) {
                if (storage != null) {
                    // The saved file name reverses the %20 encoding, so it matches the relative
                    // name onImageCached appends when it rewrites model paths.
                    String imageName = FileUtils2.getFileName(url).replace("%20", " ");
                    storage.createDirectory(this.baseFolderPath);
                    StringBuilder stringBuilder = new StringBuilder().append(this.baseFolderPath);
                    String separator = File.separator;
                    String folderPath = StringUtils.appendIntAndText(stringBuilder.append(separator), this.jsonId, separator);
                    // A file already on disk is not downloaded again, so a template opened a
                    // second time reuses its images.
                    boolean imageExistsInExternalStorage = storage.fileExists(folderPath + imageName);
                    if (!imageExistsInExternalStorage) {
                        DownloadParams downloadParams = new DownloadParams(url, folderPath, imageName);
                        DownloadTask downloadTask = new DownloadTask(downloadParams);
                        downloadTask.progressListener = new DownloadProgressListener3(this);
                        downloadTask.start(new DownloadCallback(this, folderPath, imageName));
                        continue;
                    }
                    if (folderPath != null && folderPath.length() > 0 && imageName != null && imageName.length() > 0) {
                        String absolutePath = FileUtils2.addFilePrefix(folderPath + imageName);
                        if (absolutePath != null) {
                            absolutePath.length();
                        }
                    }
                    // Counts the existing file as a finished, successful download, in the same way
                    // as a completed DownloadTask.
                    onImageCached(true);
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (loadAdError != null && loadAdError.toString() != null && loadAdError.toString().length() > 0) {
            loadAdError.toString();
        }
    }

    /**
     * Acts only after onUserEarnedReward set the flag. It saves today's date as the reward time,
     * which isRewardExpired then compares against, hides the pro label, records this jsonId as
     * rewarded, closes the dialog and starts loading. The Edit button stays disabled until
     * showPreview enables it again.
     */
    @Override
    public void onUnlockAdFinished() {
        if (rewardEarned) {
            rewardEarned = false;
            AppPrefs.getInstance().setRewardTime(ActivityUtils.getCurrentDate());
            if (proLabel != null) {
                proLabel.setVisibility(View.GONE);
            }
            AppPrefs.getInstance().addRewardedJsonId(String.valueOf(jsonId));
            if (rewardProgressBar != null) {
                rewardProgressBar.setVisibility(View.GONE);
            }
            if (purchaseDialog != null) {
                purchaseDialog.dismiss();
            }
            loadTemplate();
            editButton.setEnabled(false);
        }
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create();
        }
        return gson;
    }

    /**
     * Needs a stored session token; without one, the token is fetched first and this method runs
     * again. Posts the jsonId with a Bearer header. On success, a server prefix URL is saved and
     * the three base URLs are rebuilt from it; a missing prefix is reported to Crashlytics with
     * the request and response. In both cases the template is marked online, kept as templateModel
     * and passed to prepareFonts.
     */
    public void fetchCardData(int id) {
        try {
            String token = AppPrefs.getInstance().getSessionToken();
            if (token != null && token.length() != 0) {
                JsonIdRequest jsonIdRequest = new JsonIdRequest();
                jsonIdRequest.setJsonId(id);
                // The same serialized body is used for the request and for the Crashlytics log
                // when the prefix is missing.
                String jsonIdRequestString = getGson().toJson(jsonIdRequest, JsonIdRequest.class);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                String apiUrl = AppConfig2.cardDataUrl;
                Response.Listener<PrefixResponse> responseListener = new Response.Listener<PrefixResponse>() {
                    @Override
                    public void onResponse(PrefixResponse response) {
                        // A successful response re-arms the single session refresh for later
                        // failures.
                        tokenRetried = false;
                        if (EditActivity.this != null && response.getData() != null) {
                            StringUtils.newBuilderWithText("SuggestionResponse:").append(response.getData()).toString();
                            if (response.getData().getPrefixUrl() != null && !response.getData().getPrefixUrl().isEmpty()) {
                                AppPrefs prefs = AppPrefs.getInstance();
                                String prefixUrl = response.getData().getPrefixUrl();
                                prefs.editor.putString("prefix_url", prefixUrl);
                                prefs.editor.commit();
                                // These are static fields of AppConfig2, so every later download
                                // and font URL in the process uses the new prefix.
                                AppConfig2.resourceUrl = AppPrefs.getInstance().getPrefixUrl() + "resource/";
                                AppConfig2.videoUrl = AppPrefs.getInstance().getPrefixUrl() + "video/";
                                AppConfig2.fontUrl = AppPrefs.getInstance().getPrefixUrl() + "fonts/";
                            } else {
                                String apiName = AppConfig2.cardDataApiName;
                                String apiRequest = jsonIdRequestString;
                                String isPrefixTagFound = response.getData().getPrefixUrl() != null ? "true" : "false";
                                String isPrefixUrlEmpty = response.getData().getPrefixUrl() != null && response.getData().getPrefixUrl().isEmpty() ? "true" : "false";
                                String errorMessage = "Prefix url not found";
                                String apiResponse = new Gson().toJson(response, PrefixResponse.class);
                                StringBuilder logBuilder = StringUtils.newBuilderFiveTexts("TITLE : ", "Prefix url not found", "\nAPI_NAME : ", apiName, "\nAPI_REQUEST : ");
                                StringUtils.appendFourTextsInto(logBuilder, apiRequest, "\nIS_PREFIX_TAG_FOUND : ", isPrefixTagFound, "\nIS_PREFIX_URL_EMPTY : ");
                                StringUtils.appendFourTextsInto(logBuilder, isPrefixUrlEmpty, "\nERROR : ", errorMessage, "\nAPI_RESPONSE : ");
                                String finalLogString = logBuilder.append(apiResponse).toString();
                                if (FirebaseCrashlytics.getInstance() != null) {
                                    StringUtils.recordMessageException(finalLogString, FirebaseCrashlytics.getInstance());
                                }
                            }
                            // Marks the fetched template as online, so it follows the download
                            // path and not the offline shortcut.
                            response.getData().setIsOffline(0);
                            templateModel = response.getData();
                            prepareFonts();
                        }
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Ignores errors that arrive after the activity is finishing, since the
                        // views may be gone.
                        if (!ActivityUtils.isActivityValid(EditActivity.this)) return;
                        if (error instanceof ApiError) {
                            ApiError apiError = (ApiError) error;
                            StringUtils.newBuilderWithText("Status Code: ").append(apiError.getCode()).toString();
                            int statusCode = apiError.getCode();
                            // A 400 response fetches a new session once per load. A 401 response
                            // treats the error cause as the new token and repeats the request.
                            // Other codes get no special handling.
                            switch (statusCode) {
                                case 400:
                                    if (!tokenRetried) {
                                        tokenRetried = true;
                                        fetchSessionToken(id);
                                    }
                                    break;
                                case 401:
                                    String errCause = apiError.getErrCause();
                                    if (errCause != null && !errCause.isEmpty()) {
                                        AppPrefs prefs = AppPrefs.getInstance();
                                        prefs.editor.putString("session_token", errCause);
                                        prefs.editor.commit();
                                        fetchCardData(id);
                                    }
                                    break;
                            }
                        } else {
                            // Errors that are not ApiError show the message from AppLog as a
                            // snackbar anchored on the Edit button.
                            String errorMessage = AppLog.getErrorMessage(error, EditActivity.this);
                            Snackbar.make(findViewById(R.id.btnEdit), errorMessage, Snackbar.LENGTH_LONG).show();
                        }
                        // Runs for every error, also when a 400 or 401 has just started another
                        // request; if that request succeeds, the chain reaches showPreview, which
                        // hides the retry layout.
                        showRetry();
                    }
                };
                GsonRequest<PrefixResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, apiUrl, jsonIdRequestString, PrefixResponse.class, headers, responseListener, errorListener);
                gsonRequest.setShouldCache(false);
                gsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig2.TIMEOUT, 1, 1.0F));
                RequestQueueHolder.getInstance(this).getRequestQueue().add(gsonRequest);
            } else fetchSessionToken(id);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final boolean isReEdit() {
        return reEditId != -1;
    }

    public final boolean isOfflineTemplate() {
        return isOffline == 1;
    }

    /**
     * Returns true when no reward time was saved ("0"), or when the saved date is strictly before
     * today under ActivityUtils.dateFormat, so a reward counts for the rest of the day it was
     * earned. Example: saved yesterday gives true, saved today gives false. A parse failure
     * returns false, which treats the reward as still active.
     */
    public final boolean isRewardExpired() {
        String lastAdDateSaved = AppPrefs.getInstance().preferences.getString("reward_time", "0");
        Boolean hasCardEnable;
        if (!lastAdDateSaved.equals("0")) {
            try {
                Date savedDate = ActivityUtils.dateFormat.parse(lastAdDateSaved);
                Date today = ActivityUtils.dateFormat.parse(ActivityUtils.getCurrentDate());
                hasCardEnable = savedDate.before(today);
            } catch (Throwable th) {
                th.printStackTrace();
                hasCardEnable = false;
            }
        } else
            hasCardEnable = true;
        return hasCardEnable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 223: images picked for the stickers, 5333: video picked from the gallery
        if (requestCode != 223) {
            // The picker is built once and reused, with the shared callback attached before the
            // result intent is submitted.
            if (requestCode == 5333 && resultCode == RESULT_OK) {
                if (videoPicker == null) {
                    videoPicker = new VideoGalleryPicker(this);
                    videoPicker.callback = videoPickCallback;
                }
                videoPicker.submit(data);
            }
        } else if (resultCode == RESULT_OK && data != null && data.hasExtra("bg_image_res")) {
            // The photo picker returns a template in "bg_image_res"; it opens in the editor with
            // no video.
            openEditor((TemplateModel) data.getSerializableExtra("bg_image_res"), null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnEdit:
                // A template is locked only when both free flags are 0 and nothing has been
                // purchased.
                if (isFree == 0 && sampleFree == 0 && !AppPrefs.getInstance().isPurchased()) {
                    // The purchase dialog appears only when the reward has expired and the sample
                    // list has fewer than 15 entries; in all other locked cases the code falls
                    // through to the fragment screen below.
                    if (sampleTracker != null && isRewardExpired()) {
                        sampleTracker.getSampleList();
                        if (sampleTracker.getSampleList().size() < 15) {
                            String imageUrl = sampleImage;
                            try {
                                Dialog dialog = purchaseDialog;
                                // A dialog that is already showing is not built again, but the
                                // break below still ends the click.
                                if (dialog == null || !dialog.isShowing()) {
                                    LayoutInflater inflater = LayoutInflater.from(EditActivity.this);
                                    View dialogView = inflater.inflate(R.layout.dialog_purchase, null);
                                    RelativeLayout btnWatchVideo = (RelativeLayout) dialogView.findViewById(R.id.btnWatchVideo);
                                    LinearLayout btnPurchase = (LinearLayout) dialogView.findViewById(R.id.btnPurchase);
                                    ImageView btnClose = (ImageView) dialogView.findViewById(R.id.btnClose);
                                    ProgressBar bannerProgressBar = (ProgressBar) dialogView.findViewById(R.id.bannerProgressBar);
                                    rewardProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressRewardRetry);
                                    wallpaperImage = (ImageView) dialogView.findViewById(R.id.imgWallpaper);
                                    TextView txtTerms = (TextView) dialogView.findViewById(R.id.txtTerms);
                                    final String termsAndConditoins = EditActivity.this.getString(R.string.terms_n_cond_for_sample);
                                    SpannableString ss = new SpannableString(termsAndConditoins);
                                    if (ss.length() > 0) {
                                        try {
                                            // If a marker text is absent from the string, setSpan
                                            // throws and the catch falls back to the plain text.
                                            ss.setSpan(new ForegroundColorSpan(Color.RED), termsAndConditoins.indexOf("*Note:"), 6, 0);
                                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EditActivity.this,
                                                    R.color.colorAccent)), termsAndConditoins.indexOf("1 PRO"), termsAndConditoins.indexOf("1 PRO") + 5,
                                                    0);
                                            txtTerms.setText(ss);
                                        } catch (Exception e) {
                                            txtTerms.setText(termsAndConditoins);
                                            e.printStackTrace();
                                        }
                                    } else txtTerms.setText(termsAndConditoins);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditActivity.this);
                                    alertDialogBuilder.setView(dialogView);
                                    purchaseDialog = alertDialogBuilder.create();
                                    purchaseDialog.show();
                                    if (purchaseDialog.getWindow() != null) {
                                        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    }
                                    // The user must use one of the dialog's buttons to close it.
                                    purchaseDialog.setCanceledOnTouchOutside(false);
                                    // The sample image, if any, is shown as the dialog's banner
                                    // while its progress bar is visible.
                                    if (imageUrl != null && !imageUrl.isEmpty()) {
                                        try {
                                            bannerProgressBar.setVisibility(View.VISIBLE);
                                            ((GlideImageLoader) imageLoader).loadImage(wallpaperImage, imageUrl,
                                                    new PreviewLoadListener(EditActivity.this, bannerProgressBar), Priority.IMMEDIATE);
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                    }
                                    // Each button listener is given this activity; the watch-video
                                    // listener also gets the close button.
                                    btnClose.setOnClickListener(new CloseClickListener(EditActivity.this));
                                    btnPurchase.setOnClickListener(new PurchaseClickListener(EditActivity.this));
                                    WatchVideoClickListener watchVideoClickListener = new WatchVideoClickListener(EditActivity.this, btnClose);
                                    btnWatchVideo.setOnClickListener(watchVideoClickListener);
                                }
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            // Ends the click once the dialog path is taken, so the fragment screen
                            // below opens only on the other locked paths.
                            break;
                        }
                    }
                    // Reached for a locked template when the reward is still active, the sample
                    // limit is reached, or no sample tracker exists.
                    Intent intent = new Intent(EditActivity.this, BaseFragmentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
                    startActivity(intent);
                } else {
                    loadTemplate();
                    editButton.setEnabled(false);
                    // Re-enables Edit after one second only if the activity is still active and
                    // the button still exists; this blocks repeated taps while the load starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActive(EditActivity.this) && editButton != null)
                                editButton.setEnabled(true);
                        }
                    }, 1000);
                }
                break;
            // Each share button needs a stored preview. The social buttons pass a fixed app
            // package to ActivityUtils.shareFile, while btnShare and btnTextShare pass an empty
            // package.
            case R.id.btnFB:
                if (!previewPath.isEmpty()) {
                    String fileUri = FileUtils2.addFilePrefix(previewPath);
                    ActivityUtils.shareFile(this, fileUri, "com.facebook.katana");
                } else
                    showMessage("Share unavailable!", "Video preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                break;
            case R.id.btnInsta:
                if (!previewPath.isEmpty()) {
                    String fileUri = FileUtils2.addFilePrefix(previewPath);
                    ActivityUtils.shareFile(this, fileUri, "com.instagram.android");
                } else
                    showMessage("Share unavailable!", "Video preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                break;
            case R.id.btnReTry:
                showLoading();
                tokenRetried = false;
                loadTemplate();
                break;
            case R.id.btnShare:
                // btnShare and btnTextShare behave alike: both share the preview file with no
                // target package.
                if (!previewPath.isEmpty()) {
                    String fileUri = FileUtils2.addFilePrefix(previewPath);
                    ActivityUtils.shareFile(this, fileUri, "");
                } else
                    showMessage("Share unavailable!", "Video preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                break;
            case R.id.btnTextShare:
                if (!previewPath.isEmpty()) {
                    String fileUri = FileUtils2.addFilePrefix(previewPath);
                    ActivityUtils.shareFile(this, fileUri, "");
                } else
                    showMessage("Share unavailable!", "Video preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                break;
            case R.id.btnWP:
                if (!previewPath.isEmpty()) {
                    String fileUri = FileUtils2.addFilePrefix(previewPath);
                    ActivityUtils.shareFile(this, fileUri, "com.whatsapp");
                } else
                    showMessage("Share unavailable!", "Video preview was not generated so you can't share it.\nPlease save again to generate a new preview.");
                break;
            // A template that is not stored has no saved preview, so a tap only keeps the card
            // enabled.
            case R.id.frontCard:
                if (reEditId == -1) {
                    frontCardView.setEnabled(true);
                    return;
                }
                // A stored card without a preview path shows a message instead of opening the
                // full-screen view.
                if (previewPath.isEmpty()) {
                    showMessage("Preview unavailable!", "Video preview was not generated so you can't preview it.\nPlease save again to generate a new preview.");
                    return;
                }
                // Passes the preview path, orientation and the template's width and height so the
                // full-screen view can keep the ratio.
                try {
                    if (templateModel != null) {
                        Intent intent = new Intent(this, FullScreenActivity.class);
                        intent.putExtra("orientation", orientation);
                        intent.putExtra("img_path", previewPath);
                        intent.putExtra("image_ratio_width", templateModel.getWidth());
                        intent.putExtra("image_ratio_height", templateModel.getHeight());
                        startActivity(intent);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the helpers, reads the intent extras, parses offline or re-edit JSON into the model,
     * loads the sample image into the card, sets pro and ad state, and wires the click listeners.
     * An online template leaves the model null until fetchCardData runs on Edit.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.cardStore = new CardStore(this);
        this.cardDao = new BusinessCardDao(this);
        this.imageLoader = new GlideImageLoader(getApplicationContext());
        this.storage = new AppStorage(getApplicationContext());
        this.sampleTracker = new SampleTracker(this);
        getGson();
        // Root of the image folders; downloadImages and onImageCached both add the jsonId
        // subfolder to it.
        this.baseFolderPath = this.storage.getRootPath() + "/" + BusinessCardApplication.FOLDER_NAME;
        setContentView(R.layout.activity_aspect_edit_card);
        this.disableView = findViewById(R.id.layDisableView);
        this.editButton = (LinearLayout) findViewById(R.id.btnEdit);
        this.proLabel = (TextView) findViewById(R.id.proLabel);
        this.closeButton = (ImageView) findViewById(R.id.btnClose);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.frontCardView = (ImageView) findViewById(R.id.frontCard);
        this.frontCardHost = (MyCardView) findViewById(R.id.layoutFHostFront);
        this.playVideoIcon = (ImageView) findViewById(R.id.icPlayVideo);
        this.retryLayout = (LinearLayout) findViewById(R.id.btnReTry);
        this.textShareButton = (TextView) findViewById(R.id.btnTextShare);
        this.bannerAdView = (FrameLayout) findViewById(R.id.bannerAdView);
        this.clickView = (MaxHeightLinearLayout) findViewById(R.id.clickView);
        this.previewFailedLayout = (RelativeLayout) findViewById(R.id.imgPreviewFailed);
        this.previewNotGeneratedLayout = (RelativeLayout) findViewById(R.id.layPreviewNotGenerate);
        this.previewFailedIcon = (ImageView) findViewById(R.id.ic_preview_failed);
        this.previewFailedText = (TextView) findViewById(R.id.txt_preview_failed);
        this.shareMenu = (FloatingActionMenu) findViewById(R.id.btnFabShare);
        FloatingActionButton fb = (FloatingActionButton) findViewById(R.id.btnFB);
        FloatingActionButton wp = (FloatingActionButton) findViewById(R.id.btnWP);
        FloatingActionButton insta = (FloatingActionButton) findViewById(R.id.btnInsta);
        FloatingActionButton more = (FloatingActionButton) findViewById(R.id.btnShare);
        Intent intent = getIntent();
        if (intent != null) {
            this.jsonObject = intent.getStringExtra("json_obj");
            intent.getFloatExtra("aspec_ratio", 1.0F);
            this.jsonId = intent.getIntExtra("json_id", 0);
            this.isOffline = intent.getIntExtra("is_offline", 0);
            this.sampleImage = intent.getStringExtra("sample_img");
            this.sampleWidth = intent.getFloatExtra("sample_width", 0.0F);
            this.sampleHeight = intent.getFloatExtra("sample_height", 0.0F);
            // A missing extra gives -1, which marks the template as not stored and hides sharing.
            this.reEditId = intent.getIntExtra("re_edit_id", -1);
            this.fromNotification = intent.getBooleanExtra("notification_id", false);
            this.isFree = intent.getIntExtra("is_free", 0);
            this.sampleFree = intent.getIntExtra("sample_free", 0);
            this.fromMyDesign = intent.getBooleanExtra("is_come_from_my_design", false);
            this.clickView.applyMaxHeight(AppLog.getScreenHeight(this), this);
            // The card view takes its shape from the sample's width-to-height ratio, e.g. 600×1000
            // gives 0.6.
            this.frontCardHost.setAspectRatio(this.sampleWidth / this.sampleHeight, this.sampleWidth, this.sampleHeight);
            if (reEditId == -1) {
                this.shareMenu.setVisibility(View.GONE);
                this.textShareButton.setVisibility(View.GONE);
            } else {
                this.shareMenu.setVisibility(View.VISIBLE);
                this.textShareButton.setVisibility(View.VISIBLE);
                try {
                    // Only stored cards get the share menu, animated with an endlessly repeating
                    // wobble; onDestroy stops it.
                    this.shareAnimation = YoYo.with(Techniques.Wobble).duration(700L).repeat(YoYo.INFINITE).playOn(this.shareMenu.menuButton);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            // Offline and re-edit templates are parsed now, so loadTemplate can skip the network
            // fetch.
            if (isOffline == 1) {
                TemplateModel offlineJsonObject = getGson().fromJson(jsonObject, TemplateModel.class);
                if (offlineJsonObject != null) {
                    templateModel = offlineJsonObject;
                    offlineJsonObject.toString();
                }
            } else if (reEditId != -1) {
                TemplateModel offlineJsonObject = getGson().fromJson(jsonObject, TemplateModel.class);
                if (offlineJsonObject != null) {
                    this.templateModel = offlineJsonObject;
                    offlineJsonObject.toString();
                }
            }
            // With a sample image, the spinner shows while the image loads into the card; without
            // one, the preview-not-generated views show.
            if (sampleImage != null && !sampleImage.equals("")) {
                if (previewNotGeneratedLayout != null && previewFailedIcon != null && previewFailedText != null && progressBar != null) {
                    previewNotGeneratedLayout.setVisibility(View.GONE);
                    previewFailedIcon.setVisibility(View.GONE);
                    previewFailedText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                ((GlideImageLoader) imageLoader).loadImage(frontCardView, sampleImage, new CardImageListener(this));
            } else {
                if (previewNotGeneratedLayout != null && previewFailedIcon != null && previewFailedText != null && progressBar != null) {
                    previewNotGeneratedLayout.setVisibility(View.VISIBLE);
                    previewFailedIcon.setVisibility(View.VISIBLE);
                    previewFailedText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
            // Uses the same lock test as the Edit button.
            if (isFree == 0 && sampleFree == 0 && !AppPrefs.getInstance().isPurchased()) {
                proLabel.setVisibility(View.VISIBLE);
            } else proLabel.setVisibility(View.INVISIBLE);
        }
        // Ads load only when nothing has been purchased. The rewarded ad is preloaded only while
        // the reward has expired, because only then can the dialog need it.
        if (!AppPrefs.getInstance().isPurchased()) {
            if (isRewardExpired()) {
                if (AdManager2.getInstance() != null) {
                    AdManager2.getInstance().loadRewardedAd(this);
                }
            }
            if (bannerAdView != null) {
                AdManager2.getInstance().loadBannerAd(bannerAdView, this, false, AdManager2.AdAlignment.BOTTOM, null);
            }
        }
        if (isReEdit()) {
            playVideoIcon.setVisibility(View.VISIBLE);
        } else {
            playVideoIcon.setVisibility(View.GONE);
        }
        // getPreviewOriginal returns a Boolean; only an explicit false shows the preview-failed
        // layout, and null or true hides it.
        if (templateModel != null) {
            if (templateModel.getPreviewOriginal() != null && !templateModel.getPreviewOriginal()) {
                previewFailedLayout.setVisibility(View.VISIBLE);
            } else
                previewFailedLayout.setVisibility(View.GONE);
        }
        // For a stored card, the sample image path serves as the preview used by sharing and the
        // full-screen view.
        if (templateModel != null && templateModel.getSampleImg() != null && templateModel.getSampleImg().length() > 0) {
            previewPath = templateModel.getSampleImg();
        } else previewPath = "";
        editButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        frontCardView.setOnClickListener(this);
        insta.setOnClickListener(this);
        wp.setOnClickListener(this);
        fb.setOnClickListener(this);
        more.setOnClickListener(this);
        textShareButton.setOnClickListener(this);
    }

    /**
     * Releases the ads and the animation, removes click listeners and nulls views and helpers.
     * Late callbacks then fail the null checks in showLoading, showPreview and showRetry and do
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager2.getInstance().destroy();
        if (shareAnimation != null) {
            shareAnimation.stop();
            shareAnimation = null;
        }
        if (frontCardView != null) {
            frontCardView = null;
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }
        if (frontCardHost != null) {
            frontCardHost = null;
        }
        if (retryLayout != null) {
            retryLayout.setOnClickListener(null);
            retryLayout = null;
        }
        if (textShareButton != null) {
            textShareButton.setOnClickListener(null);
            textShareButton = null;
        }
        if (editButton != null) {
            editButton.setOnClickListener(null);
            editButton = null;
        }
        if (disableView != null) {
            disableView = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        if (previewFailedIcon != null) {
            previewFailedIcon = null;
        }
        if (previewNotGeneratedLayout != null) {
            previewNotGeneratedLayout = null;
        }
        if (previewFailedLayout != null) {
            previewFailedLayout = null;
        }
        if (previewFailedText != null) {
            previewFailedText = null;
        }
        if (wallpaperImage != null) {
            wallpaperImage.setImageDrawable(null);
            wallpaperImage = null;
        }
        if (proLabel != null) {
            proLabel = null;
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (storage != null) {
            storage = null;
        }
        // FontManager is a singleton, so its listener and font lists are cleared here to stop it
        // from holding this activity and the font requests it made.
        FontManager fontManager = FontManager.getInstance();
        if (fontManager.listener != null) {
            fontManager.listener = null;
        }
        ArrayList<FontItem> requestedFonts = fontManager.requestedFonts;
        if (requestedFonts != null) {
            requestedFonts.clear();
        }
        ArrayList<FontItem> downloadedFonts = fontManager.downloadedFonts;
        if (downloadedFonts != null) {
            downloadedFonts.clear();
        }
        if (jsonObject != null) {
            jsonObject = null;
        }
        if (previewPath != null) {
            previewPath = null;
        }
        if (templateModel != null) {
            templateModel = null;
        }
        if (jsonObject != null) {
            jsonObject = null;
        }
        // Clearing the folder path and URL list leaves no work from this screen for a callback
        // that arrives later.
        baseFolderPath = "";
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A purchase made on another screen takes effect on return: the banner and pro label are
        // hidden and an open purchase dialog closes.
        if (AppPrefs.getInstance().isPurchased()) {
            if (bannerAdView != null && proLabel != null) {
                bannerAdView.setVisibility(View.GONE);
                proLabel.setVisibility(View.GONE);
            }
            if (purchaseDialog != null)
                purchaseDialog.dismiss();
        }
    }

    /**
     * Keeps the first item for each font file name and preserves order in a nested scan. Example:
     * a.ttf, b.ttf, a.ttf gives a.ttf, b.ttf.
     */
    public final ArrayList<FontItem> removeDuplicateFonts(ArrayList<FontItem> fontItems) {
        ArrayList<FontItem> uniqueFontItems = new ArrayList<>();
        for (FontItem item : fontItems) {
            String fontName = item.getFontFile();
            boolean found = false;
            for (FontItem uniqueFont : uniqueFontItems) {
                if (uniqueFont != null && uniqueFont.getFontFile() != null) {
                    if (uniqueFont.getFontFile().equals(fontName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                uniqueFontItems.add(item);
            }
        }
        return uniqueFontItems;
    }

    /**
     * Hides the dialog spinner and toasts the reward error when there is text to show.
     */
    @Override
    public void onRewardErrorMessage(String s) {
        if (rewardProgressBar != null)
            rewardProgressBar.setVisibility(View.GONE);
        if (ActivityUtils.isActivityValid(this) && s != null && s.length() > 0)
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the dialog spinner and shows the failure text as a long toast when there is text to
     * show.
     */
    @Override
    public void onAdShowFailed(AdError adError, String string) {
        adError.toString();
        if (rewardProgressBar != null)
            rewardProgressBar.setVisibility(View.GONE);
        if (ActivityUtils.isActivityValid(this) && string != null && string.length() > 0)
            Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs each failed font URL with the jsonId. Only when jsonId is 0 does it repair the texts:
     * each font is matched against the offline list by normalized file name, a matching font's URL
     * is used, and an unmatched one gets a bundled font path before the images are downloaded. Any
     * other jsonId, or an empty URL, shows the retry layout.
     */
    public void onFontDownloadFailed(String fontUrl) {
        if (ActivityUtils.isActivityValid(this))
            if (!fontUrl.isEmpty()) {
                String message = StringUtils.newBuilderWithText("Font Not Found : Json_id : ").append(jsonId).append(" URL : ").append(fontUrl).toString();
                ActivityUtils.logException(new Throwable(message));
                if (jsonId == 0) {
                    FontRequestResult offlineFontResponse = FontManager.getInstance().getOfflineFonts();
                    ArrayList<FontFamily> fontFamilies = new ArrayList<>();
                    if (offlineFontResponse != null && offlineFontResponse.getData() != null && offlineFontResponse.getData().getFontFamily() != null && StringUtils.getFontFamilySize(offlineFontResponse) > 0) {
                        fontFamilies.addAll(offlineFontResponse.getData().getFontFamily());
                    }
                    ArrayList<FontItem> failedDownloadFonts = new ArrayList<>();
                    if (templateModel != null) {
                        ArrayList<TextModel> textModelList = templateModel.getTextJson();
                        if (textModelList != null && textModelList.size() > 0) {
                            for (TextModel textModel : textModelList) {
                                if (textModel.getFontName() != null && !textModel.getFontName().isEmpty()) {
                                    String fontName = textModel.getFontName();
                                    String requiredFont = fontName.substring(fontName.lastIndexOf("/") + 1);
                                    // Matching here is looser than in prepareFonts: a font file
                                    // that equals or contains the normalized name passes, as does
                                    // one containing the name with TTF or OTF in upper case.
                                    String extenion = requiredFont.substring(requiredFont.lastIndexOf(".") + 1);
                                    String currentFont = requiredFont;
                                    if (currentFont.length() > 0 && currentFont.contains(".")) {
                                        currentFont = currentFont.substring(0, currentFont.lastIndexOf("."));
                                    }
                                    if (extenion != null && !extenion.isEmpty() && currentFont != null) {
                                        if (!currentFont.isEmpty()) {
                                            requiredFont = StringUtils.newBuilderTwoTexts(currentFont, ".").append(extenion.toLowerCase()).toString();
                                        }
                                    }
                                    String resolvedFontName = textModel.getFontName();
                                    Boolean isFontDownloaded = false;
                                    for (FontFamily fontFamily : fontFamilies) {
                                        fontFamily.getName();
                                        ArrayList<FontItem> fontItems = fontFamily.getFontList();
                                        for (FontItem fontItem : fontItems) {
                                            // Example: "a/Lobster.TTF" normalizes to
                                            // "Lobster.ttf", and a font file "Lobster.TTF" matches
                                            // through the uppercase TTF variant.
                                            if (!fontItem.getFontFile().equals(requiredFont) && !fontItem.getFontFile().contains(requiredFont) && !fontItem.getFontFile().contains(requiredFont.replace("ttf", "TTF")) && !fontItem.getFontFile().contains(requiredFont.replace("otf", "OTF"))) {
                                                continue;
                                            }
                                            resolvedFontName = fontItem.getFontUrl();
                                            isFontDownloaded = true;
                                            break;
                                        }
                                        if (isFontDownloaded) {
                                            break;
                                        }
                                    }
                                    if (isFontDownloaded) {
                                        textModel.setFontName(resolvedFontName);
                                    } else {
                                        // Unmatched texts fall back to a bundled font path so the
                                        // editor still has a font to render.
                                        textModel.setFontName("fonts/Chivo-Light.ttf");
                                    }
                                }
                            }
                        }
                        if (failedDownloadFonts.size() > 0) {
                            FontManager.getInstance().downloadFonts(removeDuplicateFonts(failedDownloadFonts), this);
                        } else {
                            downloadImages();
                        }
                    } else showRetry();
                } else if (ActivityUtils.isActivityValid(this)) {
                    showRetry();
                }
            } else if (ActivityUtils.isActivityValid(this)) {
                showRetry();
            }
    }

    /**
     * Ends the load: sets orientation from the template's shape, hides the loading state and
     * enables Edit and the card. An online template not yet stored is inserted as a card and
     * reEditId takes the returned row id, so a later load treats it as a re-edit. After 100 ms it
     * chooses between a picker and the editor.
     */
    public final void showPreview() {
        if (ActivityUtils.isActivityValid(this) && this.progressBar != null && this.disableView != null && this.retryLayout != null && this.editButton != null && this.frontCardView != null) {
            if (this.templateModel.getWidth() - this.templateModel.getHeight() <= 0.0F)
                this.orientation = AppConfig2.ORIENTATION_PORTRAIT;
            else this.orientation = 0;
            this.progressBar.setVisibility(View.GONE);
            this.disableView.setVisibility(View.GONE);
            this.retryLayout.setVisibility(View.GONE);
            this.editButton.setEnabled(true);
            this.frontCardView.setEnabled(true);
            // The id from before the store: -1 for a template that is new, so its photo slots are
            // offered.
            final int previousReEditId = this.reEditId;
            // Offline and re-edit templates are not stored here: re-edit cards already have a row,
            // and prepareFonts updates that row.
            if (!isOfflineTemplate() && !isReEdit() && this.cardDao != null && this.cardStore != null && getGson() != null) {
                if (this.reEditId != -1) {
                    if (this.cardDao.isRecordExists(BusinessCardContentProvider.CONTENT_URI, null, "id", (long) this.reEditId)) {
                        this.cardStore.updateCard(getGson().toJson(this.templateModel), this.reEditId);
                    } else {
                        String json = getGson().toJson(this.templateModel);
                        String reId = this.cardStore.insertCard(json);
                        this.reEditId = Integer.parseInt(reId);
                    }
                } else {
                    String json = getGson().toJson(this.templateModel);
                    String reId = this.cardStore.insertCard(json);
                    this.reEditId = Integer.parseInt(reId);
                }
            }
            // After 100 ms, a picker is launched only when the template has image stickers and
            // was new before the store. Otherwise the editor opens directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TemplateModel template = templateModel;
                    // A template without image stickers never reaches the picker or the editor
                    // from this runnable.
                    if (template != null && template.getImageStickerJson() != null) {
                        StringUtils.newBuilderWithText("Image sticker: ").append(template.getImageStickerJson()).toString();
                        // Counts only non-null sticker entries. Example: three entries with one
                        // null gives 2.
                        int i = 0;
                        ArrayList<ImageStickerModel> imageStickers = template.getImageStickerJson();
                        for (ImageStickerModel item : imageStickers) {
                            if (item != null) i++;
                        }
                        // Photos are asked for only for a template that was new before the store;
                        // a stored card opens straight in the editor with its saved images.
                        if (i > 0 && template.getImageStickerJson() != null && template.getImageStickerJson().size() > 0 && previousReEditId == -1) {
                            templateModel = template;
                            switch (pickerMode) {
                                // Mode 1 asks for one photo per non-null image sticker; the result
                                // comes back to onActivityResult with request code 223.
                                case 1:
                                    try {
                                        ToolbarStyle.Builder styleBuilder = new ToolbarStyle.Builder();
                                        styleBuilder.activity = EditActivity.this;
                                        styleBuilder.imageLoader = new GlideImageLoader(EditActivity.this);
                                        styleBuilder.backIcon = R.drawable.ic_editor_back_white;
                                        styleBuilder.color = ContextCompat.getColor(EditActivity.this, R.color.white);
                                        ImagePicker.setToolbarStyle(new ToolbarStyle(styleBuilder, null));
                                        int stickerCount = 0;
                                        ArrayList<ImageStickerModel> innerImageStickers = templateModel.getImageStickerJson();
                                        for (ImageStickerModel item : innerImageStickers) {
                                            if (item != null) stickerCount++;
                                        }
                                        ImagePicker imagePicker = new ImagePicker(EditActivity.this);
                                        imagePicker.toolbarColor = -1;
                                        imagePicker.totalImageCount = stickerCount;
                                        imagePicker.pickerOption = AppConfig2.PICKER_OPTION;
                                        imagePicker.selectionMode = 1;
                                        imagePicker.template = template;
                                        // The picker gets the id from before the store, -1, so it
                                        // handles the template as new.
                                        imagePicker.reEditId = previousReEditId;
                                        imagePicker.start(223);
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    break;
                                // Mode 2 asks for a single video; the result arrives in
                                // videoPickCallback, which opens the editor.
                                case 2:
                                    videoPicker = new VideoGalleryPicker(EditActivity.this);
                                    videoPicker.callback = videoPickCallback;
                                    videoPicker.allowMultiple = false;
                                    videoPicker.pickVideo();
                                    break;
                                default:
                                    break;
                            }
                        } else
                            openEditor(template, null);
                    }
                }
            }, 100L);
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        reward.getType();
        reward.getAmount();
        // Only a flag is set here. The unlock happens in onUnlockAdFinished, which checks this
        // flag.
        rewardEarned = true;
    }

    /**
     * Shows a one-button dialog whose click does nothing beyond closing it. It is shown only while
     * the activity is valid, and any error while building it is only printed.
     */
    public final void showMessage(String title, String message) {
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(title, message, "Ok");
            confirmDialog.listener = new DialogClickListener() {
                @Override
                public void onDialogClick(DialogInterface dialog, int controlIndex, Object data) {
                }
            };
            if (ActivityUtils.isActivityValid(this)) {
                Dialog dialog = confirmDialog.createDialog(this);
                if (dialog != null)
                    dialog.show();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Puts the screen in the failed state: spinner and play icon hidden, the disabling overlay and
     * retry layout shown, Edit and the card disabled. Returns quietly once onDestroy has cleared
     * the views.
     */
    public final void showRetry() {
        if (ActivityUtils.isActivityValid(this)) {
            if (this.progressBar != null && this.disableView != null && this.retryLayout != null && this.editButton != null && this.frontCardView != null) {
                this.progressBar.setVisibility(View.GONE);
                playVideoIcon.setVisibility(View.GONE);
                this.disableView.setVisibility(View.VISIBLE);
                this.retryLayout.setVisibility(View.VISIBLE);
                this.editButton.setEnabled(false);
                this.frontCardView.setEnabled(false);
            }
        }
    }

    /**
     * Shows the dialog spinner while a rewarded ad loads; onAdLoaded and the error callbacks hide
     * it again.
     */
    @Override
    public void onAdLoading() {
        if (rewardProgressBar != null) {
            rewardProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
