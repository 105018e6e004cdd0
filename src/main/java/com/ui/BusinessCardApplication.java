package com.ui;

import android.app.Application;

/**
 * The application: the folder names the screens build their paths from, and the flag that tells
 * that the start-up setup has run.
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
        isAppInitialized = true;
    }
}
