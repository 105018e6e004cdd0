package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's view ids, as R.id constants. */
public class AppIds {
    public static final int AdjustmentEndStart = R.id.AdjustmentEndStart;
    public static final int Counter = R.id.Counter;
    public static final int EndText = R.id.EndText;
    public static final int Recordwaveform = R.id.Recordwaveform;
    public static final int RunningText = R.id.RunningText;
    public static final int StartText = R.id.StartText;
    public static final int TxtButtonDownload = R.id.TxtButtonDownload;
    public static final int back = R.id.back;
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int btnAddSpeech = R.id.btnAddSpeech;
    public static final int btnAddmusic = R.id.btnAddmusic;
    public static final int btnBack = R.id.btnBack;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnOk = R.id.btnOk;
    public static final int btnPlay = R.id.btnPlay;
    public static final int chronometerTimer = R.id.chronometerTimer;
    public static final int createNewTTS = R.id.createNewTTS;
    public static final int edittxt = R.id.edittxt;
    public static final int endmarker = R.id.endmarker;
    public static final int errorMsg = R.id.errorMsg;
    public static final int imgTTSLanguageRefresh = R.id.imgTTSLanguageRefresh;
    public static final int layMainContent = R.id.layMainContent;
    public static final int layoutEmptyViewTTS = R.id.layoutEmptyViewTTS;
    public static final int layoutFHostFragment = R.id.layoutFHostFragment;
    public static final int layoutNone = R.id.layoutNone;
    public static final int layoutPermission = R.id.layoutPermission;
    public static final int layoutRecording = R.id.layoutRecording;
    public static final int line_wave = R.id.line_wave;
    public static final int linearProgressIndicator = R.id.linearProgressIndicator;
    public static final int linearSpinnerLay = R.id.linearSpinnerLay;
    public static final int play = R.id.play;
    public static final int progressBar = R.id.progressBar;
    public static final int recylerTextToSpeech = R.id.recylerTextToSpeech;
    public static final int saveText = R.id.saveText;
    public static final int seekbarSpeechPitch = R.id.seekbarSpeechPitch;
    public static final int seekbarSpeechRate = R.id.seekbarSpeechRate;
    public static final int seekbarSpeechVolumn = R.id.seekbarSpeechVolumn;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int speakOut = R.id.speakOut;
    public static final int spinnerLanguage = R.id.spinnerLanguage;
    public static final int startmarker = R.id.startmarker;
    public static final int textTitle = R.id.textTitle;
    public static final int toolBar = R.id.toolBar;
    public static final int ttsFileName = R.id.ttsFileName;
    public static final int txtBottomPanel = R.id.txtBottomPanel;
    public static final int txtMusicDownload = R.id.txtMusicDownload;
    public static final int txtToolBarTitle = R.id.txtToolBarTitle;
}
