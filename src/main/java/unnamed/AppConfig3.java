package unnamed;

import java.util.ArrayList;

/**
 * Settings of the audio picker, one field per setting: the tabs and badges it shows, its toolbar,
 * the ad and sign-up flags, the host objects it calls back, the music API URL and token, and the
 * folders it downloads and saves into. The Application sets the fixed part, the editor the rest.
 */
public class AppConfig3 {
    /** Audio formats a trimmed file can be saved as. */
    public enum OutputFormat { MP3, WAV, M4A, AAC, OGG, AMR }

    private static AppConfig3 instance;

    public boolean adFree;
    public boolean adsAvailable;
    public boolean rewardedEnabled;
    public boolean isNativeAdEnabled;
    public boolean premiumUser;
    public boolean signUpRequired;
    public boolean roundedProgress;

    public String appId;
    public String appName;
    public int titleRes;
    public int titleColor;
    public int backIconRes;

    public boolean musicTabEnabled;
    public boolean soundTabEnabled;
    public boolean downloadsTabEnabled;
    public boolean myMusicTabEnabled;
    public boolean recordingTabEnabled;
    public boolean speechTabEnabled;
    public boolean musicBadgeEnabled;
    public boolean recordingBadgeEnabled;
    public boolean speechBadgeEnabled;

    /** The more-apps host (an AudioPickerHost) and the editor asked for sign-up prompts. */
    public Object audioPickerHost;
    public Object cardEditorFragment;

    public String apiUrl;
    /** The music / sound category list URL (MusicFragment, SoundFragment). */
    public String catalogUrl;
    public String authToken;
    public String downloadDirPath;
    public boolean useOriginalFileName;
    public String fileNamingFormat;
    public String outputDir;
    public OutputFormat outputFormat;
    public String ttsSavedPath;
    public String customTitle;
    public String ttsLastText;
    public ArrayList<String> adIdList = new ArrayList<>();

    public static AppConfig3 getInstance() {
        if (instance == null) {
            instance = new AppConfig3();
        }
        return instance;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getTtsLastText() {
        return ttsLastText;
    }

    public String getFileNamingFormat() {
        return fileNamingFormat;
    }

    public ArrayList<String> getAdIdList() {
        return adIdList;
    }
}
