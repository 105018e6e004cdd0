/*
 * A fragment that shows a card built from a TemplateModel passed in its arguments, as a model
 * object or as its JSON, and edits it with separate tool screens. onCreate reads the arguments and
 * registers this fragment as the callback in the shared configs of the font, shape and audio
 * tools. onCreateView wires the buttons and calls buildCard, which fills the background, frame and
 * StickerView and keeps textStickers and pictureModels in step with the template's lists, so
 * deletes and font changes find the matching model. Each tool starts through the host activity
 * with its own request code, and onActivityResult applies what comes back. Saving renders the card
 * to a PNG. With a background video or music, an ffmpeg run turns that PNG into an mp4 and its
 * callback stores the design. storeDesign writes the template JSON to CardStore and opens the
 * share screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.digitalvideobusinesscardmaker.R;
import com.google.gson.GsonBuilder;
import com.ui.BusinessCardApplication;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.ShareImgActivity;
import com.ui.filtervideo.activity.TrimVideoActivity;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.ui.view.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The editor hub inside EditorActivity / LandScapEditorActivity: shows the card built from its
 * arguments (background, frame, stickers and texts), opens each tool through the request codes and
 * extras the tools use, applies their results to the card, and saves the design: as its PNG, or
 * as its mp4 when it has a background video or music. A tap picks a sticker; the picked one can be
 * deleted through its icon.
 */
public class CardEditorFragment extends ColorPickerCallback implements ImageSelectListener, AudioPickerHost, StickerView.OnStickerOperationListener, ExecuteCallback {
    /**
     * Each request code pairs a started tool with its branch in onActivityResult.
     */
    public static final int RC_BACKGROUND = 1111;
    public static final int RC_AUDIO = 44444;
    public static final int RC_SHAPE = 31122018;
    public static final int RC_VIDEO_TOOLS = 2222;
    public static final int RC_STICKER = 3333;
    public static final int RC_FILTER_VIDEO = 4444;
    /** EXTRA_FRAGMENT_SIGNUP of the video tools in BaseFragmentActivity. */
    public static final int FRAGMENT_VIDEO_TOOLS = 6;

    /**
     * The card being edited. onCreate never leaves it null, and every change from the tools is
     * written into it so storeDesign can serialise it.
     */
    public TemplateModel templateModel;
    /**
     * 1 picks the portrait background and sticker screens; any other value picks the landscape
     * ones.
     */
    public int orientation = 1;
    /**
     * The stored card's row id. It stays -1 until storeDesign inserts the card; after that, every
     * save updates that row.
     */
    public int reEditId = -1;
    public int jsonId;
    /**
     * The path of a background video. When set, it replaces the template's background image on
     * screen, makes Save produce an mp4, and is written into the background JSON on store.
     */
    public String selectedVideo;
    public boolean selectedCreateYourOwn;
    public boolean isComeFromMyDesign;
    /**
     * Trimmed music from the audio picker. A non-null value makes Save produce an mp4 even without
     * a video.
     */
    public String musicPath;
    /**
     * The current background path, image or video, handed to the shape, video-tool and filter
     * screens.
     */
    public String backgroundPath;
    /** Where the filter screen writes the filtered video background. */
    public String filterOutputPath;
    /** Where Save's mp4 is written while ffmpeg makes it. */
    public String videoOutputPath;
    public View cardLayout;
    public ImageView backgroundView;
    public ImageView frameView;
    public StickerView stickerView;
    /**
     * Kept in the same order as the template's text list, so an index in one list is the same text
     * in the other. applyFont and onStickerDeleted rely on this.
     */
    public final ArrayList<TextSticker> textStickers = new ArrayList<>();
    /** The template's model (ImageStickerModel or StickerModel) of each picture sticker. */
    public final HashMap<Sticker, Object> pictureModels = new HashMap<>();
    public FontPickerFragment fontPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the helpers below, which use it for assets, storage, intents and requests.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            orientation = bundle.getInt("orientation", 1);
            reEditId = bundle.getInt("re_edit_id", -1);
            jsonId = bundle.getInt("json_id", 0);
            selectedVideo = bundle.getString("selected_video");
            selectedCreateYourOwn = bundle.getBoolean("selected_create_your_own");
            isComeFromMyDesign = bundle.getBoolean("is_come_from_my_design", false);
            // json_obj may be the model itself or its JSON string. Any other value, or no
            // arguments at all, leaves an empty TemplateModel.
            Object json = bundle.get("json_obj");
            if (json instanceof TemplateModel) {
                templateModel = (TemplateModel) json;
            } else if (json instanceof String) {
                templateModel = new GsonBuilder().create().fromJson((String) json, TemplateModel.class);
            }
        }
        if (templateModel == null) {
            templateModel = new TemplateModel();
        }
        // The tools' shared config singletons get the purchase flag, the session token and this
        // fragment as their callbacks. A later editor that sets these again takes the callbacks
        // over.
        ObFontConfig.getInstance().isPurchased = AppPrefs.getInstance().isPurchased();
        ObFontConfig.getInstance().sessionToken = AppPrefs.getInstance().getSessionToken();
        AdFreeFlagStore shapeConfig = AdFreeFlagStore.getInstance();
        shapeConfig.callback = this;
        shapeConfig.colorPickerCallback = this;
        shapeConfig.adListener = this;
        shapeConfig.adFree = AppPrefs.getInstance().isPurchased();
        shapeConfig.sessionToken = AppPrefs.getInstance().getSessionToken();
        AppConfig3 audioConfig = AppConfig3.getInstance();
        audioConfig.cardEditorFragment = this;
        audioConfig.audioPickerHost = this;
        audioConfig.adFree = AppPrefs.getInstance().isPurchased();
        audioConfig.premiumUser = AppPrefs.getInstance().isPurchased();
        audioConfig.authToken = AppPrefs.getInstance().getSessionToken();
        // An empty stored token triggers a fetch. The configs keep the empty token until the
        // response arrives.
        if (audioConfig.authToken.isEmpty()) {
            fetchSessionToken();
        }
    }

    /** A new session from the server (as EditActivity gets one), stored and handed to the tools' configs. */
    public void fetchSessionToken() {
        // A POST with an empty JSON body. The response is parsed into SessionResponseSource.
        GsonRequest<SessionResponseSource> request = new GsonRequest<>(Request.Method.POST, AppConfig2.SESSION_TOKEN_URL, "{}", SessionResponseSource.class, null,
                response -> {
                    String token = response.getSessionToken();
                    // A missing or empty token leaves both the stored token and the configs'
                    // tokens unchanged.
                    if (token != null && token.length() > 0) {
                        StringUtils.forwardSessionToken(response, AppPrefs.getInstance());
                        ObFontConfig.getInstance().sessionToken = token;
                        AdFreeFlagStore.getInstance().sessionToken = token;
                        AppConfig3.getInstance().authToken = token;
                    }
                },
                error -> AppLog.getErrorMessage(error, activity));
        request.setShouldCache(false);
        // One retry with the same timeout, since a backoff multiplier of 1.0 does not grow it.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig2.TIMEOUT, 1, 1.0F));
        RequestQueueHolder.getInstance(activity).getRequestQueue().add(request);
    }

    /** The audio picker's more-apps button. */
    @Override
    public void openPicker() {
        AdManager2.getInstance().showMoreApps(activity);
    }

    /** The shape screens' premium button. */
    @Override
    public void onProClick() {
        // Opens the premium screen and tells it the request came from the shape screens.
        showSignUpPrompt("shape_crop");
    }

    /** A session token the shape screens renewed. */
    @Override
    public void setSessionToken(String token) {
        AppPrefs.getInstance().setSessionToken(token);
        AdFreeFlagStore.getInstance().sessionToken = token;
    }

    /** The gradient picker is premium: without ad-free access the premium screen opens. */
    @Override
    public void open() {
        showSignUpPrompt("shape_crop");
    }

    @Override
    public void onColorPickerRequested() {
        // Routed to open(), so color picker requests also lead to the premium screen.
        open();
    }

    /** A locked shape: no rewarded ad ever plays, so the premium screen is the way to unlock it. */
    @Override
    public void showAd() {
        showSignUpPrompt("shape_crop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_editor, container, false);
        cardLayout = view.findViewById(R.id.layoutCard);
        backgroundView = view.findViewById(R.id.imgEditorBackground);
        frameView = view.findViewById(R.id.imgEditorFrame);
        stickerView = view.findViewById(R.id.editorStickerView);
        // Taps on the delete icon go through StickerTouchHandler, and this fragment hears about
        // sticker operations, including onStickerDeleted.
        stickerView.deleteIcon = new StickerTouchHandler();
        stickerView.onStickerOperationListener = this;
        view.findViewById(R.id.btnEditorBack).setOnClickListener(v -> handleBackPressed());
        view.findViewById(R.id.btnEditorSave).setOnClickListener(v -> saveDesign());
        view.findViewById(R.id.btnEditorBackground).setOnClickListener(v -> openBackground());
        view.findViewById(R.id.btnEditorFont).setOnClickListener(v -> openFontPanel());
        // The music picker starts with no extras; its results arrive in the RC_AUDIO branches of
        // onActivityResult.
        view.findViewById(R.id.btnEditorMusic).setOnClickListener(v -> openTool(ObAudioPickerMainActivity.class, RC_AUDIO, new Bundle()));
        view.findViewById(R.id.btnEditorShape).setOnClickListener(v -> openShapeCrop());
        view.findViewById(R.id.btnEditorVideoTools).setOnClickListener(v -> openVideoTools());
        view.findViewById(R.id.btnEditorSticker).setOnClickListener(v -> openSticker());
        view.findViewById(R.id.btnEditorFilter).setOnClickListener(v -> openFilterVideo());
        // The card is rebuilt from templateModel each time the view is created, so edits already
        // written into the model survive a recreated view.
        buildCard();
        return view;
    }

    /** Shows the card of templateModel: background (or the selected video), frame, stickers, texts. */
    public void buildCard() {
        BackgroundJson background = templateModel.getBackgroundJson();
        // A selected video wins over the template's background image.
        backgroundPath = selectedVideo != null ? selectedVideo : background != null ? background.getBackgroundImage() : null;
        showBackground(backgroundPath);
        FrameJson frame = templateModel.getFrameJson();
        frameView.setImageBitmap(frame != null ? loadBitmap(frame.getFrameImage()) : null);
        // The view and both side lists are cleared first, so a repeated buildCard does not
        // duplicate stickers or break the index pairing.
        stickerView.removeAllStickers();
        textStickers.clear();
        pictureModels.clear();
        // The template's size is the coordinate space that sticker positions are given in.
        float width = templateModel.getWidth();
        float height = templateModel.getHeight();
        if (templateModel.getImageStickerJson() != null) {
            for (ImageStickerModel sticker : templateModel.getImageStickerJson()) {
                // addPicture skips a picture whose image cannot be decoded. It then gets no
                // sticker and no pictureModels entry, but it stays in the template.
                addPicture(sticker, sticker.getImageStickerImage(), sticker.getWidth(), sticker.getHeight(), sticker.getXPos(), sticker.getYPos(), sticker.getAngle());
            }
        }
        if (templateModel.getStickerJson() != null) {
            for (StickerModel sticker : templateModel.getStickerJson()) {
                addPicture(sticker, sticker.getStickerImage(), sticker.getWidth(), sticker.getHeight(), sticker.getXPos(), sticker.getYPos(), sticker.getAngle());
            }
        }
        if (templateModel.getTextJson() != null) {
            for (TextModel text : templateModel.getTextJson()) {
                TextSticker sticker = new TextSticker(activity);
                sticker.text = text.getText();
                sticker.fontName = text.getFontName();
                sticker.fontSize = text.getSize();
                sticker.textPaint.setTextSize(text.getSize());
                sticker.textPaint.setTypeface(loadTypeface(text.getFontName()));
                // An empty or unparseable colour falls back to black text or a transparent shadow.
                sticker.setTextColor(parseColor(text.getColor(), Color.BLACK));
                if (text.getShadowColor() != null) {
                    sticker.setShadow(text.getShadowDistance(), parseColor(text.getShadowColor(), Color.TRANSPARENT));
                }
                sticker.setOpacity(text.getOpacity());
                // A missing alignment is taken as 2.
                sticker.setTextAlign(text.getTextAlign() != null ? text.getTextAlign() : 2);
                stickerView.addTextSticker(sticker, 0, text.getXPos(), text.getYPos(), width, height, text.getAngle());
                textStickers.add(sticker);
            }
        }
        // StickerView is told the template's size after all stickers are added.
        stickerView.canvasWidth = width;
        stickerView.canvasHeight = height;
    }

    /**
     * The model is stored under the new sticker so onStickerDeleted can remove it from the
     * template later.
     */
    private void addPicture(Object model, String path, float w, float h, float x, float y, double angle) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null) {
            StickerDrawable sticker = new StickerDrawable(new BitmapDrawable(getResources(), bitmap), w, h);
            pictureModels.put(sticker, model);
            stickerView.addDrawableSticker(sticker, 0, x, y, templateModel.getWidth(), templateModel.getHeight(), 1f, angle, false);
        }
    }

    /** An image background is shown; a video background (mp4) keeps its path for the video tools. */
    private void showBackground(String path) {
        // The .mp4 check ignores case. A video background shows as plain black, because the image
        // view only shows bitmaps.
        if (path != null && path.toLowerCase().endsWith(".mp4")) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundColor(Color.BLACK);
        } else {
            // A null path, or one that fails to decode, gives a null bitmap and clears the image.
            backgroundView.setImageBitmap(loadBitmap(path));
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for anything else, which gives the fallback.
            return color != null && !color.isEmpty() ? Color.parseColor(color) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A bitmap from a bundled asset (file:///android_asset/...), a file uri or a plain path. */
    public Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            if (path.startsWith("file:///android_asset/")) {
                try (InputStream in = activity.getAssets().open(path.substring("file:///android_asset/".length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
        } catch (Exception e) {
            return null;
        }
    }

    /** A typeface from a bundled font (fonts/...) or a downloaded one (file uri or path). */
    public Typeface loadTypeface(String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            // File uris and absolute paths load from disk; any other name is an asset path. Any
            // load failure gives the default typeface.
            if (fontName.startsWith("file://") || fontName.startsWith("/")) {
                return Typeface.createFromFile(fontName.startsWith("file://") ? fontName.substring(7) : fontName);
            }
            return Typeface.createFromAsset(activity.getAssets(), fontName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** The text the font goes to: the selected text sticker, else the text at textIndex. */
    @Override
    public void applyFont(int textIndex, String fontPath, Typeface typeface) {
        // A selected text sticker decides the index. Otherwise the panel's textIndex is used, and
        // an index outside the list changes nothing.
        int index = stickerView.currentSticker instanceof TextSticker ? textStickers.indexOf(stickerView.currentSticker) : textIndex;
        if (index < 0 || index >= textStickers.size()) {
            return;
        }
        TextSticker sticker = textStickers.get(index);
        sticker.fontName = fontPath;
        // Without a typeface from the panel, one is loaded from the font path.
        sticker.textPaint.setTypeface(typeface != null ? typeface : loadTypeface(fontPath));
        sticker.resizeText();
        // The model at the same index gets the font path, relying on the two lists being parallel.
        templateModel.getTextJson().get(index).setFontName(fontPath);
        stickerView.invalidate();
    }

    /** A sticker deleted on the card leaves the template too: its text or picture model goes. */
    @Override
    public void onStickerDeleted(Sticker sticker) {
        // A text sticker is found by its index in the parallel list and removed at that index from
        // both lists.
        int index = textStickers.indexOf(sticker);
        if (index >= 0) {
            textStickers.remove(index);
            templateModel.getTextJson().remove(index);
            return;
        }
        // Any other sticker is a picture: its model is removed from both template lists, and a
        // list that does not hold it stays unchanged.
        Object model = pictureModels.remove(sticker);
        if (templateModel.getImageStickerJson() != null) {
            templateModel.getImageStickerJson().remove(model);
        }
        if (templateModel.getStickerJson() != null) {
            templateModel.getStickerJson().remove(model);
        }
    }

    private void openTool(Class<?> screen, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        intent.putExtras(extras);
        // through the activity, whose onActivityResult hands the result back to this fragment
        activity.startActivityForResult(intent, requestCode);
    }

    /** The background screen of the card's orientation, with the card's size. */
    public void openBackground() {
        Bundle extras = new Bundle();
        extras.putInt("orientation", orientation);
        extras.putFloat("sample_width", templateModel.getWidth());
        extras.putFloat("sample_height", templateModel.getHeight());
        extras.putBoolean("selected_create_your_own", false);
        // Tells the background screen whether the card currently has a video background.
        extras.putBoolean("bg_video", selectedVideo != null);
        extras.putBoolean("is_come_from_my_design", isComeFromMyDesign);
        extras.putFloat("image_ratio_width", templateModel.getWidth());
        extras.putFloat("image_ratio_height", templateModel.getHeight());
        openTool(orientation == 1 ? BackgroundActivityPortrait.class : BackgroundActivityLandscape.class, RC_BACKGROUND, extras);
    }

    /** The shape list crops the card's background image into a shape. */
    public void openShapeCrop() {
        // The shape screens read the image from the shared config, not from the intent, so the
        // path is set there before they start.
        AdFreeFlagStore.getInstance().imagePath = backgroundPath;
        openTool(ObCShapeListActivity.class, RC_SHAPE, new Bundle());
    }

    /** The sticker screen of the card's orientation; the chosen image comes back as img_path. */
    public void openSticker() {
        Bundle extras = new Bundle();
        extras.putInt("orientation", orientation);
        openTool(orientation == 1 ? StickerActivityPortrait.class : StickerActivityLandscape.class, RC_STICKER, extras);
    }

    /** VideoToolsFragment in BaseFragmentActivity on the card's video background. */
    public void openVideoTools() {
        Bundle bundle = new Bundle();
        // These extras travel inside a nested "bundle" extra, which BaseFragmentActivity receives
        // together with the fragment number FRAGMENT_VIDEO_TOOLS.
        bundle.putInt("video_opt", 1);
        bundle.putString("img_path", backgroundPath);
        bundle.putBoolean("reverse_screen", false);
        bundle.putFloat("image_ratio_width", templateModel.getWidth());
        bundle.putFloat("image_ratio_height", templateModel.getHeight());
        bundle.putBoolean("is_from_share", false);
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra(BaseFragmentActivity.EXTRA_FRAGMENT_SIGNUP, FRAGMENT_VIDEO_TOOLS);
        // Started through the activity, as in openTool, so the result comes back with
        // RC_VIDEO_TOOLS.
        activity.startActivityForResult(intent, RC_VIDEO_TOOLS);
    }

    /** The filter screen (TrimVideoActivity) on the card's video background, into a new file. */
    public void openFilterVideo() {
        // The output path is made before the screen opens and kept in filterOutputPath.
        // onActivityResult uses this path as the new background and only checks that the
        // filter_screen extra is present.
        String folder = new AppStorage(activity).getRootPath() + File.separator + BusinessCardApplication.appFolderName;
        new File(folder).mkdirs();
        filterOutputPath = folder + File.separator + FileUtils2.generateUniqueFileName("filter_video") + ".mp4";
        Intent intent = new Intent(activity, TrimVideoActivity.class);
        intent.putExtra("img_path", backgroundPath);
        intent.putExtra("output_path", filterOutputPath);
        activity.startActivityForResult(intent, RC_FILTER_VIDEO);
    }

    /** The font panel (FontPickerFragment) as a child under the card; the chosen font comes to applyFont. */
    public void openFontPanel() {
        // The panel fragment is created and committed once; commitNow adds it at once. Later calls
        // only show the container again.
        if (fontPanel == null) {
            fontPanel = new FontPickerFragment();
            fontPanel.fontSelectListener = this;
            getChildFragmentManager().beginTransaction().replace(R.id.layoutEditorPanel, fontPanel, FontPickerFragment.class.getName()).commitNow();
        }
        getView().findViewById(R.id.layoutEditorPanel).setVisibility(View.VISIBLE);
    }

    /** The premium screen, with where the request came from ("tts", "import_music", "record_audio" ...). */
    public void showSignUpPrompt(String comeFrom) {
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", comeFrom);
        intent.putExtra("bundle", bundle);
        // Fragment number 4 makes BaseFragmentActivity show the premium screen. No result is
        // expected back.
        intent.putExtra(BaseFragmentActivity.EXTRA_FRAGMENT_SIGNUP, 4);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_BACKGROUND && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("img_path") != null) {
            String path = data.getStringExtra("img_path");
            // An mp4 becomes the selected video and leaves the template's image untouched. An
            // image clears the video and is written into the background JSON, which is created if
            // absent.
            if (path.toLowerCase().endsWith(".mp4")) {
                selectedVideo = path;
            } else {
                selectedVideo = null;
                if (templateModel.getBackgroundJson() == null) {
                    templateModel.setBackgroundJson(new BackgroundJson());
                }
                templateModel.getBackgroundJson().setBackgroundImage(path);
            }
            backgroundPath = path;
            showBackground(path);
        } else if (requestCode == RC_BACKGROUND && resultCode == 3112) {
            // the background screen already opened a new editor with a new design
            activity.finish();
        } else if (requestCode == RC_AUDIO && resultCode == VideoToolsFragment.RESULT_CODE_TRIMMER_AUDIO && data != null) {
            // The picker returns the trimmed file in TRIM_FILE_PATH. RESULT_CODE_NONE clears it
            // below, and Save then skips ffmpeg unless a video is set.
            musicPath = data.getStringExtra("TRIM_FILE_PATH");
        } else if (requestCode == RC_AUDIO && resultCode == VideoToolsFragment.RESULT_CODE_CLOSE_TRIMMER) {
            // the server refused the session: the stored one is dropped and a new one fetched
            AppPrefs.getInstance().setSessionToken("");
            fetchSessionToken();
        } else if (requestCode == RC_AUDIO && resultCode == VideoToolsFragment.RESULT_CODE_NONE) {
            musicPath = null;
        } else if (requestCode == RC_SHAPE && resultCode == 31122018 && data != null && data.getStringExtra("CSHAPE_PATH") != null) {
            // The cropped shape becomes a picture sticker, as the sticker screen's image does
            // below.
            addShape(data.getStringExtra("CSHAPE_PATH"));
        } else if (requestCode == RC_VIDEO_TOOLS && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("reverse_screen") != null) {
            // The video tools return their output path in the reverse_screen extra, which becomes
            // the new background video.
            selectedVideo = data.getStringExtra("reverse_screen");
            backgroundPath = selectedVideo;
            showBackground(selectedVideo);
        } else if (requestCode == RC_FILTER_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("filter_screen") != null) {
            // The path chosen in openFilterVideo becomes the background video.
            selectedVideo = filterOutputPath;
            backgroundPath = selectedVideo;
            showBackground(selectedVideo);
        } else if (requestCode == RC_STICKER && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("img_path") != null) {
            addShape(data.getStringExtra("img_path"));
        }
    }

    /** The cropped shape image (or a sticker image) as a sticker in the middle of the card, a quarter of its width. */
    public void addShape(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return;
        }
        // A quarter of the card's width, with the height kept to the image's aspect, centred. For
        // example, a 1000x600 card and a 200x100 image give w 250, h 125 and a top-left corner at
        // (375, 237.5).
        float w = templateModel.getWidth() / 4f;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        StickerModel model = new StickerModel();
        model.setStickerImage(path);
        model.setBounds(w, h, (templateModel.getWidth() - w) / 2f, (templateModel.getHeight() - h) / 2f);
        if (templateModel.getStickerJson() == null) {
            templateModel.setStickerJson(new ArrayList<>());
        }
        // The model joins the template's sticker list first, so it is saved with the card and can
        // be found again on delete.
        templateModel.getStickerJson().add(model);
        addPicture(model, path, w, h, model.getXPos(), model.getYPos(), 0);
    }

    /** Back closes the font panel when it is open, else leaves the editor. */
    public void handleBackPressed() {
        // Without a view there is no panel, so back leaves the editor.
        View panel = getView() != null ? getView().findViewById(R.id.layoutEditorPanel) : null;
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }
        activity.finish();
    }

    /** Renders the card at the template's size into a PNG in the design folder; without its background it is transparent there. */
    public File renderPreview(boolean withBackground) throws Exception {
        // Sizes are rounded and kept at least 1 pixel, so createBitmap is never given zero.
        int width = Math.max(1, Math.round(templateModel.getWidth()));
        int height = Math.max(1, Math.round(templateModel.getHeight()));
        stickerView.clearSelection();
        // INVISIBLE keeps the background's space but draws nothing there, so that area of the ARGB
        // bitmap stays transparent.
        backgroundView.setVisibility(withBackground ? View.VISIBLE : View.INVISIBLE);
        // Measuring and laying out at the template size draws the card at its real size rather
        // than its size on screen. requestLayout below brings back the screen layout.
        cardLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        cardLayout.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cardLayout.draw(new Canvas(bitmap));
        File folder = new File(new AppStorage(activity).getRootPath(), BusinessCardApplication.FOLDER_NAME + "/my_designs");
        folder.mkdirs();
        // A time-stamped name; makeVideo reuses it with an .mp4 ending.
        File file = new File(folder, "design_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The background is shown again once the file is written.
        backgroundView.setVisibility(View.VISIBLE);
        cardLayout.requestLayout();
        return file;
    }

    /** Saves the design: a card with a background video or music as its mp4, else as its PNG. */
    public void saveDesign() {
        File preview;
        try {
            // The background is left out only when a video will be placed under the card.
            preview = renderPreview(selectedVideo == null);
        } catch (Exception e) {
            android.util.Log.e("CardEditorFragment", "saveDesign: preview not written", e);
            return;
        }
        // A video or music needs ffmpeg; a plain card is stored at once with the PNG as its
        // sample.
        if (selectedVideo != null || musicPath != null) {
            makeVideo(preview);
        } else {
            storeDesign(preview.getPath());
        }
    }

    /**
     * The card's mp4 through ffmpeg: the rendered card over the background video for the video's
     * length (with the music, else the video's own sound), or the still card for the music's length.
     */
    public void makeVideo(File card) {
        // Integer division rounds each side down to an even number, which yuv420p needs. For
        // example, a 1001x601 card gives scale=1000:600.
        String scale = "scale=" + Math.round(templateModel.getWidth()) / 2 * 2 + ":" + Math.round(templateModel.getHeight()) / 2 * 2 + ",setsar=1";
        // The mp4 is written next to the PNG under the same name.
        videoOutputPath = card.getPath().replace(".png", ".mp4");
        ArrayList<String> command = new ArrayList<>();
        if (selectedVideo != null) {
            Collections.addAll(command, "-y", "-i", selectedVideo, "-i", card.getPath());
            if (musicPath != null) {
                Collections.addAll(command, "-i", musicPath);
            }
            // The video is scaled to the card, then the PNG is drawn over it at 0:0, so the video
            // shows through its transparent background. Audio comes from the music input or from
            // the video's own track; "?" lets a silent video pass without audio.
            Collections.addAll(command, "-filter_complex", "[0:v]" + scale + "[bg];[bg][1:v]overlay=0:0[v]",
                    "-map", "[v]", "-map", musicPath != null ? "2:a" : "0:a?");
            DurationReader reader = new DurationReader(new AndroidFileReader(activity));
            try {
                reader.read(new AudioSource(selectedVideo));
            } catch (Exception e) {
                android.util.Log.e("CardEditorFragment", "makeVideo: no duration", e);
            }
            // DurationReader's value is in microseconds. For example, 12,500,000 becomes -t
            // 12.500. A value of zero or less adds no -t.
            if (reader.getDuration() > 0) {
                Collections.addAll(command, "-t", String.format(Locale.US, "%.3f", reader.getDuration() / 1000000d));
            }
        } else {
            // Without a video, the PNG loops as a still frame, and -shortest ends the output when
            // the music ends.
            Collections.addAll(command, "-y", "-loop", "1", "-i", card.getPath(), "-i", musicPath, "-vf", scale, "-map", "0:v", "-map", "1:a",
                    "-shortest", "-fflags", "+shortest", "-max_interleave_delta", "100M");
        }
        // Both branches share the H.264/AAC encoding and the output path.
        Collections.addAll(command, "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", videoOutputPath);
        // ffmpeg runs asynchronously and reports to apply() below. No execution id is kept, so
        // this run cannot be cancelled from here.
        FFmpeg.executeAsync(command.toArray(new String[0]), this);
    }

    /** ffmpeg's answer for the card's mp4: made, the design is stored with it. */
    @Override
    public void apply(long executionId, int returnCode) {
        // The design is stored only while the fragment is still attached. A failure only writes a
        // log line.
        if (returnCode == 0 && isAdded()) {
            storeDesign(videoOutputPath);
        } else {
            android.util.Log.e("CardEditorFragment", "makeVideo: ffmpeg ended with " + returnCode);
        }
    }

    /** Stores the design (new or re-edited) with its sample in my designs, then opens the share screen. */
    public void storeDesign(String sample) {
        // The sample is either the PNG or the mp4 path, whichever Save produced.
        templateModel.setSampleImg(sample);
        templateModel.setIsOffline(0);
        if (selectedVideo != null) {
            if (templateModel.getBackgroundJson() == null) {
                templateModel.setBackgroundJson(new BackgroundJson());
            }
            templateModel.getBackgroundJson().setBackgroundImage(selectedVideo);
        }
        // Only @Expose fields are serialised. NaN and infinite floats are written out instead of
        // making Gson throw.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create().toJson(templateModel);
        CardStore store = new CardStore(activity);
        // A positive id updates the row. Otherwise the new row's id, returned as a string, becomes
        // reEditId, so the next save updates the same card.
        if (reEditId > 0) {
            store.updateCard(json, reEditId);
        } else {
            reEditId = Integer.parseInt(store.insertCard(json));
        }
        // The share screen gets the sample path, the orientation and the row id.
        Intent intent = new Intent(activity, ShareImgActivity.class);
        intent.putExtra("img_path", sample);
        intent.putExtra("orientation", orientation);
        intent.putExtra("re_edit_id", reEditId);
        startActivity(intent);
    }
}
