package com.ui;

import android.app.Application;

import com.digitalvideobusinesscardmaker.R;

import java.io.File;

import unnamed.AdFreeFlagStore;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.AppConfig3;
import unnamed.AppPrefs;
import unnamed.FontManager;
import unnamed.ObFontConfig;
import unnamed.PreferenceStore;
import unnamed.SessionPrefs;

/**
 * The application: the folder names the screens build their paths from, the setup of the settings
 * stores and of the server URLs (from the server_base_url setting and the saved prefix URL), and
 * the flag that tells that the start-up setup has run.
 */
public class BusinessCardApplication extends Application {
    public static final String FOLDER_NAME = "BusinessCardMaker";
    /**
     * APP_FOLDER and appFolderName are the same name as FOLDER_NAME.
     */
    public static final String APP_FOLDER = FOLDER_NAME;
    public static final String appFolderName = FOLDER_NAME;
    public static final String audioFolderName = "audio";
    public static final String bgVideoFolder = "bg_video";
    public static final String bgVideoCropFolder = "bg_video_crop";
    /**
     * Static, so it is false again in every new process until onCreate finishes.
     */
    public static boolean isAppInitialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings stores come first: AppPrefs is read below for the prefix URL and the
        // purchase flag.
        AppPrefs.init(this);
        SessionPrefs.init(this);
        PreferenceStore.init(this);
        FontManager.init(this);
        // Runs before setUpAudioPicker, which builds its URLs from AppConfig2.API_URL.
        AppConfig2.setUrls(getString(R.string.server_base_url), AppPrefs.getInstance().getPrefixUrl());
        ObFontConfig.getInstance().setUp(this);
        // the stock video screens' config: premium users search without the daily limit
        AppConfig.getInstance().isPurchased = AppPrefs.getInstance().isPurchased();
        setUpAudioPicker();
        setUpShapeCrop();
        // Set last, so it is true only after every step above has run.
        isAppInitialized = true;
    }

    /** The audio picker's fixed settings: its tabs, the music API on the server and its folders. */
    private void setUpAudioPicker() {
        AppConfig3 audio = AppConfig3.getInstance();
        audio.appId = getPackageName();
        audio.appName = getString(R.string.app_name);
        audio.apiUrl = AppConfig2.API_URL + "getMusicByCatalogId";
        audio.catalogUrl = AppConfig2.API_URL + "getMusicCatalogs";
        // Under getFilesDir(): private to the app, removed with it, and needs no storage
        // permission.
        File audioDir = new File(getFilesDir(), audioFolderName);
        audio.downloadDirPath = new File(audioDir, "downloads").getPath();
        audio.outputDir = new File(audioDir, "trimmed").getPath();
        audio.ttsSavedPath = new File(audioDir, "tts").getPath();
        audio.outputFormat = AppConfig3.OutputFormat.MP3;
        audio.musicTabEnabled = true;
        audio.soundTabEnabled = true;
        audio.downloadsTabEnabled = true;
        audio.myMusicTabEnabled = true;
        audio.recordingTabEnabled = true;
        audio.speechTabEnabled = true;
    }

    /** The shape-crop screens' catalog on the server and the folder their crops are saved in. */
    private void setUpShapeCrop() {
        AdFreeFlagStore.getInstance().catalogId = getResources().getInteger(R.integer.shape_catalog_id);
        // The crops are also kept under getFilesDir(), next to the audio folder.
        AdFreeFlagStore.internalStorageDir = new File(getFilesDir(), "shape_crop").getPath();
    }
}
