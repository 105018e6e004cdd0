package com.ui;

import android.app.Application;

import com.digitalvideobusinesscardmaker.R;

import unnamed.AppConfig2;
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
    public static final String APP_FOLDER = FOLDER_NAME;
    public static final String appFolderName = FOLDER_NAME;
    public static final String audioFolderName = "audio";
    public static final String bgVideoFolder = "bg_video";
    public static final String bgVideoCropFolder = "bg_video_crop";
    public static boolean isAppInitialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.init(this);
        SessionPrefs.init(this);
        PreferenceStore.init(this);
        FontManager.init(this);
        AppConfig2.setUrls(getString(R.string.server_base_url), AppPrefs.getInstance().getPrefixUrl());
        ObFontConfig.getInstance().setUp(this);
        isAppInitialized = true;
    }
}
