/*
 * Shows a picked video or GIF with a play/pause bar and labels for its size, length and
 * resolution, lets the user add background music, and exports a reversed copy through FFmpeg. The
 * shared PlayerManager player shows the video, and a separate SimpleExoPlayer plays the music;
 * resumePlayer mutes the video while the music plays. Saving runs reverseVideo, which hands an
 * argument array to runFFmpeg. FFmpeg log lines then drive the export dialog's percentage, and on
 * success putMusicOnVideo may run a second FFmpeg pass before the output path goes back to the
 * hosting activity. videoDurationInMillis is filled from the arguments, then by onViewCreated and
 * reverseVideo, and it is the divisor for progress: while it is 0, the bar stays indeterminate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.arthenica.mobileffmpeg.Config;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ui.BusinessCardApplication;
import com.ui.view.MyCardView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Handles its own button clicks, receives PlayerManager playback callbacks, and, as a
 * Player.EventListener, gets the events of the music player it registers on in onCreateView.
 */
public class VideoToolsFragment extends BaseFragment implements View.OnClickListener, PlayerManager.PlaybackCallback, Player.EventListener {
    /**
     * Result codes expected back for RQ_CODE_PICK_AUDIO. onActivityResult clears the music for
     * NONE, uses the returned trimmed file for TRIMMER_AUDIO, and blanks the stored session token
     * for CLOSE_TRIMMER.
     */
    public static final int RESULT_CODE_NONE = 33333;
    public static final int RESULT_CODE_TRIMMER_AUDIO = 44444;
    public static final int RESULT_CODE_CLOSE_TRIMMER = 66666;
    /**
     * Position ticker built in the constructor; onViewCreated starts it by calling run once, and
     * onDestroyView removes it from mHandler.
     */
    private final Runnable runnable;
    /**
     * Request code used when the audio picker is opened from onClick and matched again in
     * onActivityResult.
     */
    private final int RQ_CODE_PICK_AUDIO = 111;
    /**
     * Created in onCreate, which runs before onViewCreated starts the ticker that reposts itself
     * here.
     */
    private Handler mHandler;
    private Button btnApplyTool;
    private TextView textTime;
    /**
     * Filled by the second video listener in loadVideo when the shared player reports the video's
     * size.
     */
    public int vWidth;
    public int vHeight;
    private String musicFilePath = "";
    private String musicFileTitle = "";
    private float musicDurationInSec = 6.0f;
    /**
     * Whole seconds of video, set by SetSeekBar; the ticker prints it as the end time and uses it
     * as the seek bar maximum.
     */
    private float totalDurationInSec;
    private SeekBar sbPlayTime;
    private TextView tvTime;
    private TextView tvEndTime;
    private ImageView ivPlayPause;
    private TextView textSize, textTimeSelection;
    private ImageView btnList;
    private TextView valueMusicTitle;
    private TextView valueMusicDuration;
    private TextView valueSelected;
    /**
     * Absolute path of audio.txt in the app's audio folder, set in onCreate; putMusicOnVideo
     * rewrites it before each music pass.
     */
    private String audio_list = "";
    private PlayerView videoView;
    private FrameLayout layoutFHostFragment;
    private FrameLayout frameLayout;
    /**
     * Music position, window and play flag restored by prepareExoPlayer through seekTo and
     * setPlayWhenReady; musicPlayWhenReady is captured again when pauseVideo or onDestroy release
     * the music player.
     */
    private long musicPlayBackState = 0;
    private int musicCurrentWindow = 0;
    private boolean musicPlayWhenReady = false;
    private ProgressBar progressBar;
    /**
     * Music player only, separate from PlayerManager's video player; onCreateView sets
     * REPEAT_MODE_ALL on it, so a short track loops.
     */
    private SimpleExoPlayer exoPlayer;
    private ProgressCallback videoptInterface;
    /**
     * Path from the "img_path" argument; onViewCreated shows it as a GIF when its extension is
     * "gif", otherwise as a video.
     */
    String VIDEO_PATH = null;
    /**
     * From the "video_opt" argument; performAction does something only when it is 1.
     */
    private int selectedOpt;
    private Gson gson;
    private ProgressBar exportProgressBar;
    private TextView exportProgressText;
    /**
     * Highest percentage shown in the current export; log lines that compute less are ignored, and
     * it is reset to 0 when a run starts and when it succeeds or is cancelled.
     */
    private int tempProgress = 0;
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Becomes true on the first FFmpeg log line and false on every finish; while it is true,
     * onPause and onResume leave the players alone.
     */
    private boolean isSaveProcessStart = false;
    /**
     * Video length in milliseconds, used as the divisor in calculateProgress and to decide in
     * prepareExoPlayer whether the music must be clipped.
     */
    private long videoDurationInMillis = 0;
    private boolean isFromShare = false;
    private String EXT = "";
    /**
     * Picked music: path, title and, below, its length in seconds. A non-empty audioPath is what
     * makes a successful export run the music pass.
     */
    private String audioPath = "";
    private String audioTitle = "";
    private TextView btnSave;
    private float audioDuration = 0.0f;
    private ArrayList<AppInfo> appList = new ArrayList<>();
    private boolean isReverse;
    private SlideShowUtility slideShowUtility;
    private boolean check_selected_mix_duration = false;
    public int mCurrentPosition = 0;
    /**
     * 1 reverses audio along with video and 0 reverses the video only; the default 1 matches the
     * "with audio" radio button checked when check_selected_mix_duration is false.
     */
    private int reverseOption = 1;
    public String filters = "fps=15,scale=320:-1:flags=lanczos";
    private SurfaceView surface;
    private AppStorage storage;
    private CardView layMusicView;
    private TextView emptyView;
    private MyCardView layoutFHostFront;
    private ImageView btnBack;
    private LinearLayout layMainContent;
    private ImageView btnRemove;
    private ImageLoader imageLoader;
    private GifImageView imageViewTest;
    private String AppName = "Video Invitation Cards";
    private float video_Width = 0;
    private float video_Height = 0;
    private Runnable runnableForExporting = null;
    private String[] command = null;
    /**
     * Output path of the FFmpeg run in progress, set by runFFmpeg and read by its completion
     * callback to delete, chain or return the file.
     */
    private String outPathVideoToMp3 = "";
    /**
     * Output of the music pass; the completion callback compares against it to tell the second
     * pass from the first.
     */
    private String musicVideoPath = "";
    private long lastVideoPlayBackState = 0;
    private int currentWindow = 0;
    private boolean playWhenReady = true;
    /**
     * Player errors seen since the last report; onPlayerError retries while it is 10 or below.
     */
    private int count = 0;
    /**
     * Stays true until the first onResume that runs outside an export, so that resume does not
     * re-prepare the player onViewCreated has just loaded.
     */
    private boolean isFirstTimeOpened = true;
    /**
     * True from runFFmpeg until the run succeeds, is cancelled or fails; onResume then prepares
     * the player without starting playback.
     */
    private boolean isShowDialog = false;
    /**
     * Export progress dialog from showExportDialog, closed by dismissDialog.
     */
    private AlertDialog dialog;

    /**
     * Only builds the ticker; mHandler does not exist yet, so the runnable must not run before
     * onCreate.
     */
    public VideoToolsFragment() {
        // Updates the elapsed/total time labels and the seek bar, then reposts itself.
        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getInstance().player != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Position in whole seconds: toIntExact throws if the value leaves int
                        // range, while the older-API cast below just truncates. For example,
                        // 125400 ms gives 125, shown as 02:05.
                        VideoToolsFragment.this.mCurrentPosition = Math.toIntExact(PlayerManager.getInstance().player.getCurrentPosition() / 1000);
                    } else {
                        VideoToolsFragment.this.mCurrentPosition = (int) (PlayerManager.getInstance().player.getCurrentPosition() / 1000);
                    }
                    int min = VideoToolsFragment.this.mCurrentPosition / 60;
                    int sec = VideoToolsFragment.this.mCurrentPosition % 60;
                    tvTime.setText(String.format("%02d:%02d", min, sec));
                    // Until SetSeekBar runs, totalDurationInSec is 0 and the end label reads
                    // 00:00.
                    tvEndTime.setText(String.format("%02d:%02d", (int)totalDurationInSec / 60, (int)totalDurationInSec % 60));
                    // Progress is in seconds, the same unit as the maximum set by SetSeekBar.
                    sbPlayTime.setProgress(VideoToolsFragment.this.mCurrentPosition);
                }
                // Reposts itself every 200 ms, so the loop keeps running as long as the handler
                // does. It also keeps running while the player is null.
                VideoToolsFragment.this.mHandler.postDelayed(VideoToolsFragment.this.runnable, 200);
            }
        };
    }

    /**
     * -f concat and -safe 0 stand before the second -i, so they apply to the audio list, which may
     * hold absolute paths. The maps take video from input 0 and audio from input 1, and -shortest
     * stops at the shorter of the two.
     */
    public static String[] appendOverlayImage_AudioOnVideo(String inputPath, String audioPath, String outputPath) {
        return new String[]{"-i", inputPath, "-hide_banner", "-f", "concat", "-safe", "0",  "-i", audioPath, "-map", "0:v", "-map", "1:a", "-strict", "experimental","-preset","veryfast", "-shortest", outputPath};
    }

    // Reads the "time=" value of an FFmpeg statistics line and returns it as a percentage of the video duration.
    public static int calculateProgress(String statsString, long videoDuration) {
        if (statsString != null && !statsString.isEmpty()) {
            // The lookbehind makes the match hold only the digits, colons and dots after "time=",
            // e.g. "00:01:30.50" from a stats line.
            Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
            float progress = 0;
            Scanner sc = new Scanner(statsString);
            try {
                String match = sc.findWithinHorizon(timePattern, 0);

                // Log lines without a time value report 0, which the caller ignores unless nothing
                // higher has been seen.
                if (null == match || match.isEmpty()) {
                    return (int) progress;
                }

                // A value with fewer than three parts throws ArrayIndexOutOfBoundsException; it is
                // caught below, and 0 is returned at the end.
                String[] matchSplit = match.split(":");

                // A duration of 0 would divide by zero, so progress stays 0 and the export bar
                // stays indeterminate.
                if (videoDuration != 0) {
                    try {
                        // Hours, minutes and fractional seconds become seconds and are divided by
                        // the duration in seconds. For example, 00:01:30.50 against 180000 ms
                        // gives 90.5 / 180 × 100 = 50.27, returned as 50.
                        progress = ((((Integer.parseInt(matchSplit[0])) * 3600)
                                + ((Integer.parseInt(matchSplit[1])) * 60)
                                + (Float.parseFloat(matchSplit[2]))) / (videoDuration / 1000f)) * 100;

                        return (int) progress;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return (int) progress;
                    }
                } else {
                    return (int) progress;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Errors thrown while dismissing are logged, not passed on.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                ActivityUtils.logException(e);
            }
        }
    }

    /**
     * Reverses the video at videoPath; option 0 reverses the picture only, option 1 also reverses
     * the audio, and any other option runs nothing.
     */
    public final void reverseVideo(String videoPath, int option) {
        File file = new File(videoPath);
        if (file.exists()) {
            try {
                // The duration read here is what calculateProgress divides by; if it doesn't
                // parse, the earlier value is kept.
                videoDurationInMillis = Long.parseLong(FileUtils2.getDuration(new File(videoPath)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The output goes to root/appFolder/<unique name>.mp4, and the folder is created even when
        // the checks below return early.
        String name = FileUtils2.generateUniqueFileName("reverse_video");
        String folderPath = storage.getRootPath() + File.separator + BusinessCardApplication.appFolderName;
        storage.createDirectory(folderPath);
        String reverseVideoPath = folderPath + File.separator + name + ".mp4";
        try {
            // These checks read the VIDEO_PATH field, not the videoPath argument; a null or empty
            // field stops the export.
            if (VIDEO_PATH == null) {
                return;
            }
            if (VIDEO_PATH.length() <= 0) {

                return;
            }
            if (option == 0) {
                // Only -vf reverse is given, so the picture runs backwards and no areverse is
                // applied to the audio.
                String[] com = new String[]{"-i", videoPath, "-vf", "reverse", reverseVideoPath};

                runFFmpeg(com, reverseVideoPath);
            } else if (option == 1) {
                String[] com = new String[]{"-i", videoPath, "-vf", "reverse", "-af", "areverse", reverseVideoPath};

                runFFmpeg(com, reverseVideoPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the picked music on the saved video: audio.txt lists the music as often as it takes to
     * cover the video, and -shortest cuts it to the video's length.
     */
    public final void putMusicOnVideo(String videoPath) {
        musicVideoPath = storage.getRootPath() + File.separator + BusinessCardApplication.appFolderName
                + File.separator + FileUtils2.generateUniqueFileName("music_video") + ".mp4";
        // The music is listed enough times to cover the video: 20000 ms of video with 6 s of music
        // gives ceil(3.33) = 4 entries. Without a known music length, a single entry is written.
        int times = audioDuration > 0 ? (int) Math.ceil(videoDurationInMillis / 1000f / audioDuration) : 1;
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < Math.max(times, 1); i++) {
            // Single quotes in the path are written as '\'' so each concat line's quoted path
            // stays intact.
            list.append("file '").append(audioPath.replace("'", "'\\''")).append("'\n");
        }
        // A write failure is only printed; FFmpeg still runs with whatever audio.txt already
        // holds.
        try (FileWriter writer = new FileWriter(audio_list)) {
            writer.write(list.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The output path equals musicVideoPath, so when this pass succeeds the callback returns
        // the file instead of adding the music again.
        runFFmpeg(appendOverlayImage_AudioOnVideo(videoPath, audio_list, musicVideoPath), musicVideoPath);
    }

    public void initVideo() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Hides the banner ad container; called when the purchase flag is set.
     */
    public final void hideBanner() {
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only below API 24: shows the play icon, keeps the music's play flag and releases the music
     * player.
     */
    public void pauseVideo() {
        if (Util.SDK_INT < 24) {
            ivPlayPause.setImageResource(R.drawable.ic_seek_play);
            if (exoPlayer != null) {
                exoPlayer.isLoading();
                musicPlayWhenReady = exoPlayer.getPlayWhenReady();
                exoPlayer.release();
            }
        }
    }

    /**
     * Shows the reverse choice dialog when selectedOpt is 1 and no export is running; the choice
     * goes to the OptionSelectListener built with this fragment.
     */
    public void performAction() {
        int selected = this.selectedOpt;
        boolean isSaveProcess = isSaveProcessStart;
        if (selected == 1) {
            if (!isSaveProcess) {
                try {
                    ArrayList<String> items = new ArrayList<>();
                    items.add("Reverse Video");
                    items.add("Reverse Audio with Video");
                    OptionDialog optionDialog = OptionDialog.newInstance(items, "Select option", false);
                    optionDialog.listener = new OptionSelectListener(this);

                    // The dialog is created only while the activity is valid and the fragment is
                    // attached.
                    if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                        Dialog dialog = optionDialog.createDialog(baseActivity);
                        if (null != dialog) {
                            dialog.show();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only below API 24: reloads VIDEO_PATH with autoplay and keeps the music paused.
     */
    public void resumeVideo() {
        if (Util.SDK_INT < 24) {
            loadVideo(VIDEO_PATH, true);
            pausePlayer();
        }
    }

    /**
     * Pauses the music player only; the video is paused separately through PlayerManager.
     */
    public final void pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer.isLoading();
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Starts the music only when a music file was picked, and mutes the shared video player so
     * that only the music is heard.
     */
    public final void resumePlayer() {
        if (!musicFilePath.isEmpty()) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
                if (PlayerManager.getInstance().player != null) {
                    PlayerManager.getInstance().player.setVolume(0);
                }
            }
        }
    }

    /**
     * Loads the music into the music player; audioDuration is in seconds and videoDurationInMillis
     * in milliseconds, hence the × 1000.
     */
    public final void prepareExoPlayer(String audioPath) {
        String logMessage = "[prepareExoPlayerFromURL] " + FileUtils2.toFile(audioPath);
        FileUtils2.addFilePrefix(audioPath);

        // Music longer than the video is clipped to the video's length: 15 s of music against
        // 10000 ms of video gives 15000 > 10000, so playback stops at 10000 ms. Otherwise the
        // whole file plays, looped by REPEAT_MODE_ALL.
        if (videoDurationInMillis < audioDuration * 1000) {
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(audioPath))
                    .setMimeType(MimeTypes.VIDEO_MP4)
                    .setClipStartPositionMs(0)
                    .setClipEndPositionMs(videoDurationInMillis)
                    .build();

            exoPlayer.clearMediaItems();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.setPlayWhenReady(musicPlayWhenReady);
            exoPlayer.seekTo(musicCurrentWindow, musicPlayBackState);
            // Only this branch binds the music player to videoView, and it ends with
            // play-when-ready false, so the clipped music waits until resumePlayer starts it.
            videoView.setPlayer(exoPlayer);
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(false);
        } else {
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(audioPath))
                    .setMimeType(MimeTypes.VIDEO_MP4)
                    .build();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.setPlayWhenReady(musicPlayWhenReady);
            exoPlayer.seekTo(musicCurrentWindow, musicPlayBackState);
            exoPlayer.prepare();
        }
    }

    /**
     * Resets the music fields and shows the empty view; musicFilePath is not touched here, and
     * onActivityResult clears it right after.
     */
    public final void clearAudio() {
        this.audioTitle = "";
        audioDuration = 0;
        audioPath = "";
        layMusicView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Without a picked music file, stops the music player; otherwise it works out the music length
     * and prepares the music. It then fills the size and length labels and prepares the shared
     * player for videoPath.
     */
    public final void loadVideo(String videoPath, boolean autoPlay) {
        if (musicFilePath == null || musicFilePath.isEmpty()) {
            stopExoPlayer();
        } else {
            String fileName = musicFilePath;
            if (ActivityUtils.isActivityValid(this.baseActivity) && isAdded()
                    && fileName != null && !fileName.isEmpty() && FileUtils2.fileExists(fileName)) {
                AudioSource source = new AudioSource(fileName);
                DurationReader durationReader = new DurationReader(new AndroidFileReader(this.baseActivity));
                try {
                    durationReader.read(source);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // audioDuration ends up in seconds here: the reader's value (microseconds) is
                // divided by 1000000 and truncated.
                audioDuration = (long) (durationReader.getDuration() / 1000000.0F);
                // The music player is built with the application context when the view has not
                // created one yet.
                if (exoPlayer == null && ActivityUtils.isActivityValid(this.baseActivity.getApplicationContext())) {
                    exoPlayer = new SimpleExoPlayer.Builder(baseActivity.getApplicationContext()).build();
                }
                // Duration fallbacks in order: the duration reader, then getUriDuration
                // (milliseconds, divided by 1000), then the music player's own duration. A crash
                // report is recorded only when all three give 0.
                if (audioDuration != 0) {

                    prepareExoPlayer(fileName);
                } else {
                    audioDuration = FileUtils2.getUriDuration(this.baseActivity, Uri.parse(FileUtils2.addFilePrefix(fileName))) / 1000f;

                    if (audioDuration != 0) {
                        prepareExoPlayer(fileName);
                    } else if (audioDuration == 0) {
                        // The music player's duration is in milliseconds, so it is divided by 1000
                        // to get seconds.
                        audioDuration = exoPlayer.getDuration() / 1000f;
                        if (audioDuration == 0f) {
                            String description_duration_audio = "MediaMetadataRetriever  & M4M & Exoplayer getDuration() returns 0 duration of given Audio Duration !!";
                            String tag = "VideoToolsFragment";
                            String method_name = "getAudioDuration()";
                            String log_tag = ActivityUtils.buildCrashLog(tag, method_name, description_duration_audio, "AudioPath :- " + fileName, 21101, getString(com.karumi.dexter.R.string.app_name), "MediaMetadataRetriever & M4M  & Exoplayer getDuration() both are failed to Audio Duration !! ||  audioDurationInMillis = " + audioDuration);
                            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                            if (instance != null) {
                                StringUtils.recordMessageException(log_tag, instance);
                            }
                        }
                    }

                }
            }
        }
        // Spinner stays until the first video frame is rendered.
        progressBar.setVisibility(View.VISIBLE);
        try {
            long videoLength;
            float videoSizeInKB = (float) FileUtils2.toFile(videoPath).length() / 1024.0F;
            // Sizes above 1000 KB are shown in MB: 2048000 bytes is 2000 KB, shown as 1.95 MB.
            if (videoSizeInKB > 1000.0F) {
                videoSizeInKB /= 1024.0F;

                this.textSize.setText(String.format("%1$.2f %2$s", Float.valueOf(videoSizeInKB), baseActivity.getString(R.string.megabyte)));


            } else {
                textSize.setText(String.format("%1$.2f %2$s", Float.valueOf(videoSizeInKB), baseActivity.getString(R.string.kilobyte)));
            }
            videoLength = FileUtils2.getUriDuration(baseActivity, Uri.fromFile(FileUtils2.toFile(videoPath)));
            textTime.setText(ActivityUtils.formatDuration(videoLength));
            // The shared player is prepared first, since the listeners below are added to
            // PlayerManager's player.
            PlayerManager.getInstance().preparePlayer(videoView, false, 0, videoPath, this, 2, true);
            // On the first rendered frame, starts the music when autoPlay is true, switches the
            // icon to pause and hides the spinner.
            PlayerManager.getInstance().player.addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (autoPlay) {
                        resumePlayer();
                    }
                    ivPlayPause.setImageResource(R.drawable.ic_seek_pause);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    VideoListener.super.onSurfaceSizeChanged(width, height);
                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    VideoListener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    VideoListener.super.onVideoSizeChanged(videoSize);
                }
            });
            // Records the reported video size in vWidth and vHeight and shows it as "width X
            // height".
            PlayerManager.getInstance().player.addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {
                    VideoListener.super.onRenderedFirstFrame();
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    VideoListener.super.onSurfaceSizeChanged(width, height);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    vWidth = width;
                    vHeight = height;
                    textTimeSelection.setText(width + " X " + height);
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    VideoListener.super.onVideoSizeChanged(videoSize);
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the music player with reset, so a new item must be set and prepared before it plays
     * again.
     */
    public final void stopExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop(true);
        }
    }

    /**
     * Builds the non-cancelable export dialog and stores its progress bar and text in fields,
     * where the FFmpeg log callback finds them.
     */
    public final void showExportDialog() {
        try {
            if (ActivityUtils.isActivityValid(this.baseActivity)) {
                if (!isAdded()) {
                    return;
                }
                LayoutInflater inflater = this.baseActivity.getLayoutInflater();
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.editvideo_dialog_exit, null);
                LinearLayout layNativeView = (LinearLayout) view.findViewById(R.id.layNativeView);
                this.exportProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                this.exportProgressText = (TextView) view.findViewById(R.id.txtProgress);
                android.app.AlertDialog.Builder builder;
                // Above KITKAT_WATCH, that is API 21 and up, the Material light alert theme is
                // used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    builder = new android.app.AlertDialog.Builder(this.baseActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new android.app.AlertDialog.Builder(this.baseActivity);
                }
                builder.setCancelable(false);
                builder.setView(view);

                // Kept in the dialog field so that dismissDialog, on success, failure or destroy,
                // can close it.
                dialog = builder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one FFmpeg job asynchronously with a progress dialog; the output path is kept in a
     * field, because the completion callback chooses the next step from it.
     */
    public final void runFFmpeg(String[] command, final String outVideoFilePath) {
        this.outPathVideoToMp3 = outVideoFilePath;
        // An empty argument array starts nothing and shows no dialog.
        if (command.length != 0) {
            try {
                hideDefaultProgressBar();
                // Both players are paused before the job so that neither plays behind the dialog.
                PlayerManager.getInstance().pause();
                ivPlayPause.setImageResource(R.drawable.ic_seek_play);
                pausePlayer();
                tempProgress = 0;
                isShowDialog = true;
                showExportDialog();
                startTime = System.currentTimeMillis();
                // Config.logCallback receives the FFmpeg log lines; each one is handed to the UI
                // thread before it touches any view.
                Config.logCallback = new LogListener() {
                    @Override
                    public void apply(final LogMessage message) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the export as running from its first log line, which stops
                                // onPause and onResume from touching the players.
                                isSaveProcessStart = true;
                                int progress = calculateProgress(message.text, videoDurationInMillis);
                                // Progress never goes backwards: a lower value from a later line
                                // is dropped.
                                if (progress >= tempProgress) {
                                    tempProgress = progress;
                                    // Shown progress is capped at 99, so only a successful finish
                                    // shows 100; a computed 0 keeps the bar indeterminate.
                                    int shownProgress = progress > 99 ? 99 : progress;
                                    @SuppressLint("SetTextI18n") ProgressBar progressBar = exportProgressBar;
                                    if (progressBar != null && exportProgressText != null) {
                                        if (shownProgress == 0) {
                                            progressBar.setIndeterminate(true);
                                        } else {
                                            progressBar.setIndeterminate(false);
                                        }
                                        progressBar.setProgress(shownProgress);
                                        exportProgressText.setText(shownProgress + "%");
                                    }

                                }
                            }
                        });
                    }
                };
                // The completion callback decides what follows from returnCode.
                FFmpeg.executeAsync(command, new ExecuteCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void apply(long executionId, int returnCode) {

                        // On success, picked music is put on the output first; then the output
                        // path goes back to the activity under the "reverse_screen" extra, and the
                        // activity finishes with RESULT_OK.
                        if (returnCode == 0) {
                            isShowDialog = false;
                            isSaveProcessStart = false;
                            tempProgress = 0;
                            if (exportProgressBar != null && exportProgressText != null) {
                                exportProgressBar.setIndeterminate(false);
                                exportProgressBar.setProgress(100);
                                exportProgressText.setText(100 + "%");

                            }
                            dismissDialog();
                            // A second run writes to musicVideoPath, so this check stops it from
                            // adding the music once more and lets it reach the result below.
                            if (audioPath != null && audioPath.length() > 0 && !outPathVideoToMp3.equals(musicVideoPath)) {
                                putMusicOnVideo(outPathVideoToMp3);
                                return;
                            }
                            // The result is delivered only while the activity is valid and the
                            // fragment is still attached.
                            if (ActivityUtils.isActivityValid(VideoToolsFragment.this.baseActivity) && isAdded()) {
                                Intent intent = new Intent();
                                intent.putExtra("reverse_screen", VideoToolsFragment.this.outPathVideoToMp3);
                                baseActivity.setResult(Activity.RESULT_OK, intent);
                                baseActivity.finish();
                            }
                            long timeTaken = endTime - startTime;
                            long timeTakenInSec = timeTaken / 1000;

                        } else if (returnCode == 255) {
                            // 255: the execution was cancelled
                            tempProgress = 0;
                            isSaveProcessStart = false;
                            isShowDialog = false;
                            // The partial output of a cancelled run is deleted.
                            FileUtils2.deleteFile(outPathVideoToMp3);
                        } else {
                            Config.getLastCommandOutput();
                            dismissDialog();
                            isShowDialog = false;
                            isSaveProcessStart = false;
                            // Any other non-zero code closes the dialog and shows the processing
                            // error over the video view.
                            Snackbar.make(videoView, R.string.err_process_video, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

            } catch (Throwable e) {
                e.printStackTrace();
                hideDefaultProgressBar();
            }
        }
    }

    public void setInterFace(ProgressCallback videoptInterface) {
        this.videoptInterface = videoptInterface;
    }

    /**
     * Handles the audio picker result; other request codes and result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RQ_CODE_PICK_AUDIO: {
                switch (resultCode) {
                    // No music chosen: clears the music, stops it and, through
                    // restoreAudioOrVideo, makes the video audible again.
                    case RESULT_CODE_NONE: {
                        clearAudio();
                        musicFilePath = "";
                        stopExoPlayer();
                        if (exoPlayer != null) {
                            restoreAudioOrVideo();
                        }
                    }
                    break;
                    case RESULT_CODE_TRIMMER_AUDIO: {
                        // A result without the "TRIM_FILE_PATH" extra changes nothing.
                        if (data != null && data.hasExtra("TRIM_FILE_PATH")) {
                            String oldPath = data.getStringExtra("TRIM_FILE_PATH");
                            int duration = 0;
                            if (data.hasExtra("TRIM_FILE_DURATION")) {
                                duration = data.getIntExtra("TRIM_FILE_DURATION", 0);
                            }
                            String tempMusicFileTitle = FileUtils2.getFileTitle(oldPath);
                            audioDuration = duration;
                            audioTitle = tempMusicFileTitle;
                            audioPath = oldPath;
                            // A missing or zero "TRIM_FILE_DURATION" falls back to the media
                            // metadata of the file.
                            if (audioDuration == 0f) {
                                if (oldPath.length() > 0) {
                                    String path = audioPath;
                                    String valDuration = "";
                                    try {
                                        if (ActivityUtils.isActivityValid(this.baseActivity)) {
                                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                            retriever.setDataSource(this.baseActivity, Uri.parse(path));
                                            valDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    // The metadata value is in milliseconds and is stored in
                                    // seconds. If the retriever failed, valDuration is empty or
                                    // null, and audioDuration stays 0.
                                    if (valDuration != null && !valDuration.isEmpty()) {
                                        // The metadata value is in milliseconds: "95000" becomes
                                        // 95.0 seconds.
                                        audioDuration = (float) (Float.parseFloat(valDuration) / 1000);
                                    }
                                }
                            }
                            updateAudioUI();
                            // Music at full volume and video muted; the video restarts from 0
                            // while the music stays paused until loadVideo starts it.
                            if (exoPlayer != null) {
                                exoPlayer.setVolume(1);
                                if (PlayerManager.getInstance().player != null) {
                                    PlayerManager.getInstance().player.setVolume(0);
                                }
                                if (PlayerManager.getInstance().player != null) {

                                    PlayerManager.getInstance().player.seekTo(0);
                                    PlayerManager.getInstance().play();
                                }
                                pausePlayer();
                            }

                            // The music path gets the file prefix before loadVideo reads it;
                            // loadVideo works out audioDuration again and autoplays the music on
                            // the first frame.
                            musicFilePath = FileUtils2.addFilePrefix(oldPath);
                            loadVideo(VIDEO_PATH, true);
                        }
                    }
                    break;
                    case RESULT_CODE_CLOSE_TRIMMER: {
                        // Blanks the stored "session_token" preference; commit writes it at once.
                        AppPrefs prefs = AppPrefs.getInstance();
                        prefs.editor.putString("session_token", "");
                        prefs.editor.commit();
                    }
                        break;
                    default:
                }
            }
            break;
            default:
        }

    }

    /**
     * This and the other Player.EventListener callbacks in this class pass to the interface
     * defaults or do nothing, apart from onPlayerError.
     */
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    /**
     * Click handling for the buttons wired in onViewCreated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    baseActivity.finish();
                }
                break;
            case R.id.ivPlayPause:
                // Play/pause acts on both players: pausing both, or playing the video and resuming
                // the music when one is picked.
                if (PlayerManager.getInstance().player != null && PlayerManager.getInstance().player.isPlaying()) {
                    PlayerManager.getInstance().pause();
                    ivPlayPause.setImageResource(R.drawable.ic_seek_play);
                    pausePlayer();

                } else {
                    PlayerManager.getInstance().play();
                    ivPlayPause.setImageResource(R.drawable.ic_seek_pause);
                    resumePlayer();
                }
                break;
            case R.id.btnRemove:
                // Asks before removing the music; the answer goes to the DeleteConfirmListener
                // built with this fragment.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Delete", "Are you sure?","Yes","No");
                confirmDialog.listener = new DeleteConfirmListener(this);
                Dialog dialog = confirmDialog.createDialog(baseActivity);
                if (dialog != null) {
                    dialog.show();
                }

                break;
            case R.id.emptyView:
            case R.id.btnList:
                // The empty view and the list button both open the audio picker, whose answer
                // arrives in onActivityResult with request code 111.
                startActivityForResult(new Intent(baseActivity, ObAudioPickerMainActivity.class), RQ_CODE_PICK_AUDIO);
                break;
            case R.id.btnApplyTool:
                performAction();
                break;
            case R.id.btnSave:
                // Both branches call reverseVideo with the current reverseOption; any other value
                // does nothing.
                if (reverseOption == 0) {
                    reverseVideo(VIDEO_PATH, reverseOption);
                } else if (reverseOption == 1) {
                    reverseVideo(VIDEO_PATH, reverseOption);
                }
                break;
        }

    }

    /**
     * Sets up helpers and reads the arguments before any view exists, so VIDEO_PATH and the ratio
     * are ready for onCreateView and onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The music player later renders to this surface; onCreateView attaches it to the content
        // root.
        surface = new SurfaceView(baseActivity);
        // SlideShowUtility keeps one shared instance, created here if none exists yet.
        if (SlideShowUtility.instance == null) {
            SlideShowUtility.instance = new SlideShowUtility(this.baseActivity);
        }
        slideShowUtility = SlideShowUtility.instance;
        appList.addAll(AdManager2.getInstance().getAppList());
        this.storage = new AppStorage(this.baseActivity);
        this.mHandler = new Handler();
        this.audio_list = new File(FileUtils2.getAppDirectory(BusinessCardApplication.audioFolderName, this.baseActivity), "audio.txt").getAbsolutePath();
        imageLoader = new GlideImageLoader(this.baseActivity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.selectedOpt = bundle.getInt("video_opt");
            this.VIDEO_PATH = bundle.getString("img_path");
            isReverse = bundle.getBoolean("reverse_screen");
            video_Width = bundle.getFloat("image_ratio_width", 0);
            video_Height = bundle.getFloat("image_ratio_height", 0);

            if (VIDEO_PATH != null && !VIDEO_PATH.isEmpty()) {
                EXT = FileUtils2.getFileExtension(VIDEO_PATH);
            }
            isFromShare = bundle.getBoolean("is_from_share");
            // The duration from the arguments is only a starting value; onViewCreated measures the
            // file and overwrites it.
            videoDurationInMillis = bundle.getLong("video_duration");

        }
        hideToolbar();
        baseActivity.invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binds the views, sets up the reverse radio buttons and the music player, and applies the
        // aspect ratio from the arguments.
        View view = inflater.inflate(R.layout.fragment_video_tool, container, false);
        textTime = view.findViewById(R.id.textTime);
        textTimeSelection = view.findViewById(R.id.textTimeSelection);
        textSize = view.findViewById(R.id.textSize);
        layMainContent = view.findViewById(R.id.layMainContent);
        btnApplyTool = view.findViewById(R.id.btnApplyTool);
        ivPlayPause = view.findViewById(R.id.ivPlayPause);
        layoutFHostFragment = view.findViewById(R.id.layoutFHostFragment);
        frameLayout = view.findViewById(R.id.bannerAdView);
        emptyView = view.findViewById(R.id.emptyView);
        layMusicView = view.findViewById(R.id.layMusicView);
        btnRemove = view.findViewById(R.id.btnRemove);
        btnList = view.findViewById(R.id.btnList);
        valueMusicDuration = view.findViewById(R.id.valueMusicDuration);
        valueMusicTitle = view.findViewById(R.id.valueMusicTitle);
        btnBack = view.findViewById(R.id.btnBack);
        btnSave = view.findViewById(R.id.btnSave);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        tvTime = view.findViewById(R.id.tvTime);
        sbPlayTime = view.findViewById(R.id.sbPlayTime);
        layoutFHostFront = view.findViewById(R.id.layoutFHostFront);
        // The seek bar only shows progress; the touch listener consumes every touch, so the user
        // cannot drag it.
        sbPlayTime.setClickable(false);
        sbPlayTime.setFocusableInTouchMode(false);
        // The seek bar only displays progress; touches are consumed.
        sbPlayTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sbPlayTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        progressBar = view.findViewById(R.id.progressBar);

        // The surface is added to the activity's content root only if the root has no children;
        // otherwise it is removed from it.
        ViewGroup viewGroup = (ViewGroup) baseActivity.findViewById(android.R.id.content);
        if (viewGroup.getChildCount() == 0) {
            viewGroup.addView(surface);
        } else {
            viewGroup.removeView(surface);
        }

        LinearLayout without_audio = view.findViewById(R.id.without_audio);
        LinearLayout with_audio = view.findViewById(R.id.with_audio);
        RadioButton withaudio = view.findViewById(R.id.withaudio_reverse);

        RadioButton withoutaudio = view.findViewById(R.id.withoutaudio_reverse);

        // With the flag false, as at start, "with audio" is checked, which matches the default
        // reverseOption of 1.
        if (check_selected_mix_duration) {
            withoutaudio.setChecked(true);
            withoutaudio.setSelected(true);
        } else {
            withaudio.setChecked(true);
            withaudio.setSelected(true);
        }

        withaudio.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // The "with audio" choice sets reverseOption to 1 and unchecks the other button by
                // hand.
                reverseOption = 1;
                withaudio.setChecked(true);
                withaudio.setSelected(true);
                withoutaudio.setChecked(false);
                withoutaudio.setSelected(false);
                check_selected_mix_duration = true;
            }
        });

        withoutaudio.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // The "without audio" choice sets reverseOption to 0, so the export reverses the
                // picture only.
                reverseOption = 0;
                withoutaudio.setChecked(true);
                withoutaudio.setSelected(true);
                withaudio.setChecked(false);
                withaudio.setSelected(false);
                check_selected_mix_duration = true;
            }
        });

        MyCardView cardView = (MyCardView) view.findViewById(R.id.layoutFHostFront);
        imageViewTest = (GifImageView) view.findViewById(R.id.imageViewTest);
        if (exoPlayer == null && ActivityUtils.isActivityValid(this.baseActivity)) {
            exoPlayer = new SimpleExoPlayer.Builder(baseActivity).build();
        }
        // Registers this fragment for the music player's events, renders it to the surface and
        // loops it; prepareExoPlayer then loads whatever audioPath holds at this point.
        exoPlayer.addListener(this);
        exoPlayer.setVideoSurfaceView(surface);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        prepareExoPlayer(this.audioPath);

        videoView = view.findViewById(R.id.videoView);

        if (cardView != null) {
            if (video_Width != 0 && video_Height != 0) {
                // Aspect ratio is width over height: 1080 by 1920 gives 0.5625; it is applied only
                // when both values are non-zero.
                float ratio = video_Width / video_Height;
                cardView.setAspectRatio(ratio, video_Width, video_Height);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.isLoading();
            musicPlayWhenReady = exoPlayer.getPlayWhenReady();
            exoPlayer.release();
        }
        dismissDialog();
        hideDefaultProgressBar();
        if (gson != null) {
            gson = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker so that it doesn't write to views that are gone.
        super.onDestroyView();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    public void onMaxSeekToPreviousPositionChanged(int maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When no export is running, the shared player and the music are paused during pause.
        if (!isSaveProcessStart) {
            PlayerManager.getInstance().pause();
            pausePlayer();
        }
        try {
            if (AppPrefs.getInstance().isPurchased()) {
                hideBanner();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Reports a video player error to the user and the crash reporter, or prepares VIDEO_PATH
     * again and counts the retry.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String message = "We encountered a problem while processing the video. Please try again.";

        // Errors 1 to 11 retry, raising count to 11; the 12th error finds count above 10, reports
        // it and starts the count again at 0.
        if (count > 10) {
            try {
                if (videoView != null) {
                    Snackbar.make(videoView, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            final String log_tag = ErrorReporter.buildReport("VideoToolsFragment", error, -10, VIDEO_PATH);
            StringUtils.recordMessageException(log_tag, FirebaseCrashlytics.getInstance());
            count = 0;
        } else {
            // Retry loading the video a limited number of times before reporting the error.
            PlayerManager.getInstance().preparePlayer(videoView, false, 0, VIDEO_PATH, this, 2, true);
            count++;
        }
    }

    public void onPlayerErrorChanged(ExoPlaybackException error) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }


    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideToolbar();
        if (!isSaveProcessStart) {
            if (!isFirstTimeOpened) {
                // While the export dialog is up, the player is prepared with a different last
                // argument and not played; otherwise video and music are started again.
                if (isShowDialog) {
                    PlayerManager.getInstance().preparePlayer(videoView, false, 0, VIDEO_PATH, this, 2, false);
                } else {
                    PlayerManager.getInstance().preparePlayer(videoView, false, 0, VIDEO_PATH, this, 2, true);
                    PlayerManager.getInstance().play();
                    ivPlayPause.setImageResource(R.drawable.ic_seek_pause);
                    resumePlayer();
                }
            }
            progressBar.setVisibility(View.GONE);
            isFirstTimeOpened = false;
        }

        // The banner is hidden whenever the purchase flag is set, even during an export.
        if (AppPrefs.getInstance().isPurchased()) {
            hideBanner();
        }
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onStaticMetadataChanged(List list) {
        Player.EventListener.super.onStaticMetadataChanged(list);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (runnable != null) {
            runnable.run();
        }
        try {
            if (VIDEO_PATH != null) {
                String ext = FileUtils2.getFileExtension(VIDEO_PATH);
                // Case 0 needs the extension to equal "gif"; any other extension goes to the
                // default branch and is treated as a video.
                int fileExt = (ext.hashCode() == 102340 && ext.equals("gif")) ? 0 : -1;
                switch (fileExt) {
                    case 0: {
                        videoView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        ((GlideImageLoader) imageLoader).loadImage(imageViewTest, FileUtils2.addFilePrefix(VIDEO_PATH), new ImageLoadListener() {
                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                Drawable drawable = (Drawable) resource;
                                progressBar.setVisibility(View.GONE);
                                imageViewTest.setVisibility(View.VISIBLE);
                                imageViewTest.setImageDrawable(drawable);
                                return false;
                            }
                        });
                        break;
                    }
                    default: {
                        progressBar.setVisibility(View.GONE);
                        imageViewTest.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        // Video loads without autoplay; the first onResume skips playback, so it
                        // stays paused until play is pressed.
                        loadVideo(FileUtils2.addFilePrefix(VIDEO_PATH), false);
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // Without a path, a placeholder image is shown.
                imageViewTest.setImageResource(R.drawable.app_img_loader);
            }
        } catch (Throwable e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Measures the video length, which the seek bar and export progress depend on.
        String path = VIDEO_PATH;
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()
                && path != null && !path.isEmpty() && FileUtils2.fileExists(path)) {
            AudioSource source = new AudioSource(path);
            DurationReader durationReader = new DurationReader(new AndroidFileReader(baseActivity));
            try {
                durationReader.read(source);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The reader gives microseconds: 12,500,000 µs becomes 12500 ms, and SetSeekBar then
            // sets 12 seconds.
            videoDurationInMillis = (long) (durationReader.getDuration() / 1000.0F);
            if (videoDurationInMillis != 0) {
                SetSeekBar(videoDurationInMillis);
            } else {
                // Fallbacks: getUriDuration in milliseconds, then the shared player's duration; a
                // crash report is recorded only when every source gives 0.
                videoDurationInMillis = FileUtils2.getUriDuration(baseActivity, Uri.parse(FileUtils2.addFilePrefix(path)));
                if (videoDurationInMillis != 0) {
                    SetSeekBar(videoDurationInMillis);
                } else if (videoDurationInMillis == 0) {

                    if(PlayerManager.getInstance().player !=null){
                        videoDurationInMillis= PlayerManager.getInstance().player.getDuration();
                    }
                    if (videoDurationInMillis == 0f) {
                        String description_duration_video = "MediaMetadataRetriever  & M4M & Exoplayer getDuration() returns 0 duration of given video path !! ";
                        String tag = "VideoToolsFragment";
                        String method_name = "getVideoDuration()";
                        String log_tag = ActivityUtils.buildCrashLog(tag, method_name, description_duration_video, "VideoPath :- " + path, 21101, getString(com.karumi.dexter.R.string.app_name), "MediaMetadataRetriever & M4M  & Exoplayer getDuration() both are failed to getVideoDuration!! ||  videoDurationInMillis = " + videoDurationInMillis);
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        if (instance != null) {
                            StringUtils.recordMessageException(log_tag, instance);
                        }
                    }
                }

            }
        }

        ivPlayPause.setOnClickListener(this);
        btnApplyTool.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        btnList.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The banner ad loads only when the purchase flag is not set.
        if (!AppPrefs.getInstance().isPurchased()) {
            if (frameLayout != null) {
                AdManager2.getInstance().loadBannerAd(frameLayout, baseActivity, false, AdManager2.AdAlignment.BOTH, null);
            }
        } else {
            hideBanner();
        }
    }

    /**
     * Despite its name, the argument is in milliseconds at both call sites.
     */
    @SuppressLint("DefaultLocale")
    public void SetSeekBar(long seconds) {
        // Integer division drops the fraction: 12500 ms becomes 12 seconds, which becomes the seek
        // bar maximum.
        this.totalDurationInSec = (seconds / 1000);
        sbPlayTime.setMax((int) totalDurationInSec);
        // Maximum minus total is always 0, so the bar starts at the beginning.
        int max = sbPlayTime.getMax() - (int) totalDurationInSec;
        sbPlayTime.setProgress(max);
    }

    /**
     * Unmutes the video player, or loads the video again if none exists, then stops the music.
     */
    public final void restoreAudioOrVideo() {
        if (PlayerManager.getInstance().player != null) {
            PlayerManager.getInstance().player.setVolume(1);
        } else {
            loadVideo(VIDEO_PATH, false);
        }
        stopExoPlayer();
    }

    /**
     * Shows the music card with its title and mm:ss length when a music path is set, otherwise the
     * empty view. For example, 95.0 seconds shows 01:35.
     */
    public void updateAudioUI() {
        if (audioPath != null && audioPath.length() > 0) {
            valueMusicTitle.setText(audioTitle);
            float seconds = audioDuration;
            DecimalFormat f = new DecimalFormat("00");
            int min = (int) (seconds / 60);
            int sec = (int) (seconds % 60);

            valueMusicDuration.setText(f.format(min) + ":" + f.format(sec));
            layMusicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            layMusicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
