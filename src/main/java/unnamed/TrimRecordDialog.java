package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Shader;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aghajari.waveanimation.AXLineWaveView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talrono.audiopicker.ui.view.MarkerView;
import com.talrono.audiopicker.ui.view.RecordWaveformView;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class TrimRecordDialog extends BaseDialogFragment implements MarkerView.MarkerListener, RecordWaveformView.WaveformListener, View.OnClickListener,
        AudioPickerListener, SoundFile.SoundFileProgressListener, MediaRecorder.OnInfoListener, AudioPickerCallback {
    public static final int PLACEHOLDER_ID = 0;

    public boolean startMarkerVisible;
    public boolean endMarkerVisible;
    public boolean isDraggingMarker;
    public boolean isPlaying;
    public PlaybackTrack playbackTrack;
    public AudioPickerListener saveListener;
    public boolean isLoading = false;
    public boolean isScrollingMarker;
    public RecordWaveformView waveformView;
    public String sourceUri;
    public String fileTitle;
    public String fileTime;
    public String ringtoneTitle;
    public long loadStartMs;
    public int trimmedDurationSec = 0;
    public TextView errorText;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ProgressDialog saveProgressDialog;
    public ImageView confirmButton;
    public ImageView playButton;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public TextView titleText;
    public TextView startText;
    public TextView endText;
    public TextView runningText;
    public String recordingPath;
    public MediaRecorder mediaRecorder;
    public boolean isRecording = false;
    public ImageView cancelIcon;
    public ImageView playIcon;
    public Chronometer timer;
    public View mainContentLayout;
    public View recordingLayout;
    public boolean isReadyToTrim = true;
    public boolean allowDirectExit = true;
    public String unusedText = null;
    public boolean isRecordMode;
    public Handler handler;
    public RecordingFeedback recordingFeedback;
    public int maxPixel;
    public float touchStartX;
    public float lastTouchX;
    public int startPixel;
    public int endPixel;
    public int startPixelAtDragStart;
    public int endPixelAtDragStart;
    public int markerWidth;
    public int unusedCounter;
    public int scrollVelocity;
    public File outputFile;
    public long lastUpdateTime;
    public float density;
    public int startMarkerOffset;
    public int endMarkerOffset;
    public int markerTopMargin;
    public Thread loadThread;
    public SoundFile soundFile;
    public int scrollOffset;
    public int scrollTarget;
    public long durationMs;
    public Snackbar snackbar;
    public int playbackStartPixel;
    public int playbackEndPixel;
    public AXLineWaveView waveView;

    @Override
    public void onPlaybackReset() {
        isDraggingMarker = false;
        updateUi();
    }

    @Override
    public void sendTrimResult(final String savedPath, final int durationSec, final String title) {
    }

    @Override
    public void onMarkerReleased(MarkerView markerView, float f) {
        isScrollingMarker = false;
        if (markerView == startMarker) {
            scrollToStartMarker();
            return;
        }
        // Releasing the end marker caps it at the end of the audio and scrolls to it. Releasing
        // the start marker always re-centres on the start.
        if (endPixel > maxPixel) {
            endPixel = maxPixel;
            scrollToEndMarker();
        }
    }

    public final void updatePlayButtonIcon() {
        if (isPlaying) {
            playButton.setImageResource(AppDrawables.obaudiopicker_ic_pause);
        } else {
            playButton.setImageResource(AppDrawables.obaudiopicker_ic_play);
        }
    }

    public final String formatSeconds(double d) {
        int i = (int) d;
        // The fraction is rounded to hundredths. When rounding reaches 100 it carries into the
        // whole seconds. Example: 3.996 gives i=3, i2=100, which becomes i=4, i2=0, then "4.00".
        // 2.05 gives "2.05".
        int i2 = (int) ((d - i) * 100.0d + 0.5d);
        if (i2 >= 100) {
            i++;
            i2 -= 100;
            // After a carry i2 is already 0, so this scaling leaves it at 0 and "x.00" is still
            // produced.
            if (i2 < 10) {
                i2 *= 10;
            }
        }
        // Pads single-digit hundredths so that 7 reads ".07" rather than ".7".
        if (i2 < 10) {
            return i + ".0" + i2;
        }
        return i + "." + i2;
    }

    public String formatPixelTime(int pixelPosition) {
        RecordWaveformView recordWaveformView = waveformView;
        // Returns an empty string until the waveform is initialised, and callers skip label
        // updates on empty.
        if (recordWaveformView == null || !recordWaveformView.isInitialized) {
            return "";
        }
        formatSeconds(waveformView.pixelsToSeconds(pixelPosition));
        return formatSeconds(waveformView.pixelsToSeconds(pixelPosition));
    }

    public final long currentTimeMillis() {
        // Based on nanoTime, so it is monotonic and only meaningful as a difference between calls,
        // not as wall-clock time.
        return System.nanoTime() / 1000000;
    }

    public final AppStorage newAlertBuilder() {
        if (ActivityUtils.isActivityValid(activity)) {
            return new AppStorage(activity);
        }
        return new AppStorage(getActivity());
    }

    public final synchronized void pausePlayback() {
        if (playbackTrack != null && playbackTrack.isActive()) {
            PlaybackTrack track = playbackTrack;
            if (track.isActive()) {
                track.audioTrack.pause();
            }
        }
        waveformView.setPlayback(-1);
        isPlaying = false;
        updatePlayButtonIcon();
    }

    public final void loadAudioFile(String str) {
        if (activity == null || !isAdded()) {
            return;
        }
        outputFile = FileUtils2.toFile(str);
        StringUtils.newBuilderThreeTexts("loadFromFile() file name:", str, " file: ").append(outputFile).toString();
        File file = outputFile;
        if (file != null && file.exists()) {
            loadStartMs = currentTimeMillis();
            isLoading = true;
            errorText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            SoundFile.SoundFileProgressListener progressListener = this;

            loadThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread. All view updates from here are posted to the
                        // UI thread through runOnUiThread or the handler.
                        soundFile = SoundFile.open(outputFile.getAbsolutePath(), (SoundFile.SoundFileProgressListener) progressListener);

                        if (soundFile != null) {
                            playbackTrack = new PlaybackTrack(soundFile);

                            try {
                                Activity currentActivity = activity;
                                if (currentActivity != null && isAdded()) {
                                    currentActivity.runOnUiThread(new SoundFileLoadedRunnable(TrimRecordDialog.this));
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // Waveform setup runs only while loading is still wanted; onDismiss
                            // clears isLoading, which skips it.
                            if (isLoading) {
                                Runnable r1 = new Runnable() {
                                    @Override
                                    public void run() {
                                        waveformView.setSoundFile(soundFile);
                                        waveformView.cachedWaveform = null;
                                        waveformView.timecodePaint.setTextSize((int) (density * 12.0f));
                                        waveformView.invalidate();
                                        maxPixel = waveformView.maxPos();
                                        isScrollingMarker = false;
                                        scrollOffset = 0;
                                        scrollTarget = 0;
                                        scrollVelocity = 0;
                                        startPixel = waveformView.secondsToPixels(0.0d);
                                        // The initial selection is the first 20 seconds, cut to
                                        // the end of the audio when the file is shorter.
                                        endPixel = waveformView.secondsToPixels(20.0d);
                                        int i = endPixel;
                                        int i2 = maxPixel;
                                        if (i > i2) {
                                            endPixel = i2;
                                        }
                                    }
                                };

                                handler.post(r1);
                                return;
                            }
                            return;
                        }
                        // When no decoder result is returned, the last dot-separated part of the
                        // lowercased name is reported as the unsupported type. A name with no dot
                        // gets the "no extension" message instead.
                        String[] split = outputFile.getName().toLowerCase().split("\\.");
                        final String errorMessage;
                        if (split.length >= 2) {
                            errorMessage = "Sorry, we are not yet able to edit files of type " + split[split.length - 1];
                        } else {
                            errorMessage = "Sorry, we can't edit a file if it doesn't have an extension like .mp3 or .wav";
                        }
                        Runnable r4 = new Runnable() {
                            @Override
                            public void run() {
                                Activity currentActivity = activity;
                                if (currentActivity != null && isAdded()) {
                                    Toast.makeText(currentActivity, errorMessage, Toast.LENGTH_LONG).show();
                                }
                                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        };
                        handler.post(r4);
                    } catch (final Throwable e) {
                        e.getLocalizedMessage();
                        e.getMessage();
                        e.printStackTrace();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Activity currentActivity = activity;
                                if (currentActivity != null && isAdded()) {
                                    Toast.makeText(currentActivity, getString(AppStrings.obaudiopicker_err_read_audio), Toast.LENGTH_LONG).show();
                                }
                                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        };
                        handler.post(runnable);
                    }
                }
            };
            loadThread.start();
        } else if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            Toast.makeText(activity, getString(AppStrings.obaudiopicker_file_not_exist), Toast.LENGTH_SHORT).show();
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    }

    public final synchronized void startPlayback(int i) {
        if (playbackTrack == null) {
            return;
        }
        // A second press while playing acts as a toggle and pauses.
        if (isPlaying) {
            pausePlayback();
            return;
        }
        try {
            // Despite the field names, both playback bounds are in milliseconds. A start left of
            // the selection plays up to the start marker; a start right of the selection plays to
            // the end of the file; otherwise playback stops at the end marker.
            playbackStartPixel = waveformView.pixelsToMillisecs(i);
            if (i < startPixel) {
                playbackEndPixel = waveformView.pixelsToMillisecs(startPixel);
            } else if (i > endPixel) {
                playbackEndPixel = waveformView.pixelsToMillisecs(maxPixel);
            } else {
                playbackEndPixel = waveformView.pixelsToMillisecs(endPixel);
            }
            playbackTrack.callback = new PlaybackTrack.PlaybackTrackCallback() {
            };
            isPlaying = true;
            playbackTrack.seekTo(playbackStartPixel);
            playbackTrack.play();
            updateUi();
            updatePlayButtonIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSaveRingtoneDialog(String str, String str2, long durationMs) {
        try {
            String formatDuration = ActivityUtils.formatDuration(durationMs);
            BottomDialogPlayFragment fragment = new BottomDialogPlayFragment();
            try {
                if (ActivityUtils.isActivityValid(getActivity())) {
                    hideProgressBar();
                    Bundle arguments = new Bundle();
                    arguments.putString("FILE_URI", str);
                    arguments.putString("FILE_TITLE", str2);
                    arguments.putBoolean("FILE_IS_DOWNLOAD", true);
                    arguments.putBoolean("TRIMMER_ENABLE", true);
                    arguments.putBoolean("RECORD_AUDIO_ADD", true);
                    arguments.putBoolean("IS_COME_FROM_RECORD", true);
                    arguments.putString("FILE_TIME", formatDuration);
                    arguments.putLong("RECORD_AUDIO_TIME", durationMs);
                    fragment.audioPickerCallback = this;
                    fragment.setArguments(arguments);
                    fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
                }
            } catch (Throwable th) {
                hideProgressBar();
            }
        } catch (Throwable th2) {
            hideProgressBar();
            th2.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        MediaRecorder mediaRecorder2 = mediaRecorder;
        // The recorder is stopped and released only when it exists and is not recording. During an
        // active recording, a warning dialog is shown instead and the recorder is left running.
        if (mediaRecorder2 == null || isRecording) {
            if (isRecording && ActivityUtils.isActivityValid(activity) && isAdded()) {
                String string = getString(AppStrings.obaudiopicker_err_warning_rec_title);
                String string2 = getString(AppStrings.obaudiopicker_err_warning_rec_msg);
                String string3 = getString(AppStrings.obaudiopicker_OK);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", string);
                bundle.putString("MSG", string2);
                bundle.putString("OK", string3);
                bundle.putString("CANCEL", "");
                bundle.putString("NEUTRAL", "");
                confirmDialog.setArguments(bundle);
                confirmDialog.listener = new DismissWarningListener(this);
                Dialog createDialog = confirmDialog.createDialog(activity);
                if (createDialog != null) {
                    createDialog.show();
                    return;
                }
                return;
            }
            super.dismissAllowingStateLoss();
            return;
        }
        super.dismissAllowingStateLoss();
        mediaRecorder2.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    public final synchronized void updateUi() {
        if (!isAdded()) {
            return;
        }
        if (isPlaying) {
            PlaybackTrack track = playbackTrack;
            int currentPosition;
            try {
                // Playback time is the track's start frame offset plus frames played since the
                // seek, converted to milliseconds. Example: 22050 frames at 44100 Hz is 500 ms.
                double playedFrames = track.startFrameOffset + track.audioTrack.getPlaybackHeadPosition();
                currentPosition = (int) (1000.0d / track.sampleRate * playedFrames);
            } catch (Throwable e) {
                e.printStackTrace();
                currentPosition = 0;
            }
            String formatDuration = ActivityUtils.formatDuration(currentPosition);
            runningText.setText(formatDuration);
            RecordWaveformView recordWaveformView = waveformView;
            double zoomFactor = recordWaveformView.zoomFactors[recordWaveformView.zoomLevel];
            double d = currentPosition;
            double d2 = d * 1.0d;
            int i = waveformView.sampleRate;
            int i2 = waveformView.samplesPerFrame;
            double d3 = i;
            double d4 = d2 * d3 * zoomFactor;
            double d5 = i2;
            // Converts milliseconds to a waveform pixel at the current zoom, rounded to nearest:
            // ms * sampleRate * zoom / (samplesPerFrame * 1000). Example: 2000 ms, 44100 Hz, zoom
            // 1, 1152 samples per frame gives 76.56, so pixel 77.
            int pixel = (int) ((d4 / (d5 * 1000.0d)) + 0.5d);
            waveformView.setPlayback(pixel);
            // Centres the view on the play head by aiming the scroll at half a marker width before
            // it.
            setScrollTarget(pixel - markerWidth / 2);
            // playbackEndPixel holds milliseconds, not pixels, so it is compared against the
            // millisecond position and playback pauses once the chosen end is reached.
            if (currentPosition >= playbackEndPixel) {
                pausePlayback();
            }
        }
        if (!isScrollingMarker) {
            int i3 = scrollVelocity;
            if (i3 != 0) {
                // Fling scrolling moves by one thirtieth of the velocity each refresh and decays
                // the velocity by 80 until it reaches zero. Example: 500 moves 16 pixels, then 420
                // moves 14, and so on. Any value between -80 and 80 stops immediately.
                int i4 = i3 / 30;
                if (i3 > 80) {
                    scrollVelocity = i3 - 80;
                } else if (i3 < -80) {
                    scrollVelocity = i3 + 80;
                } else {
                    scrollVelocity = 0;
                }
                scrollOffset += i4;
                int i5 = markerWidth;
                // The offset is kept within [0, maxPixel - markerWidth/2], and hitting either edge
                // kills the remaining velocity.
                if (scrollOffset + (i5 / 2) > maxPixel) {
                    scrollOffset = maxPixel - (i5 / 2);
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                scrollTarget = scrollOffset;
            } else {
                int i6 = scrollTarget;
                int i7 = scrollOffset;
                int i8 = i6 - i7;
                int i9 = 0;
                // Without a fling the offset eases toward the target by a tenth of the gap per
                // refresh, with a minimum of one pixel. Example: a gap of 55 moves 5, and a gap of
                // 7 moves 1. The target is therefore always reached exactly.
                if (i8 > 10) {
                    i9 = i8 / 10;
                } else if (i8 > 0) {
                    i9 = 1;
                } else if (i8 < -10) {
                    i9 = i8 / 10;
                } else if (i8 < 0) {
                    i9 = -1;
                }
                scrollOffset = i7 + i9;
            }
        }
        RecordWaveformView recordWaveformView2 = waveformView;
        int i10 = startPixel;
        int i11 = endPixel;
        int i12 = scrollOffset;
        recordWaveformView2.selectionStart = i10;
        recordWaveformView2.selectionEnd = i11;
        recordWaveformView2.offset = i12;
        recordWaveformView2.invalidate();
        startMarker.setContentDescription("Start marker " + formatPixelTime(startPixel));
        endMarker.setContentDescription("End marker " + formatPixelTime(endPixel));
        String formatPixelTime = formatPixelTime(startPixel);
        if (!formatPixelTime.equals("")) {
            startText.setText(ActivityUtils.formatDisplayText(formatPixelTime));
        }
        // A marker's position on screen is its pixel minus the scroll offset. Once it lies wholly
        // left of the view it is hidden and pinned at 0. Showing it again is posted rather than
        // done inline, so the alpha change happens after this layout pass.
        int i13 = (startPixel - scrollOffset) - startMarkerOffset;
        if (startMarker.getWidth() + i13 < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0.0f);
                startMarkerVisible = false;
            }
            i13 = 0;
        } else if (!startMarkerVisible && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMarkerVisible = true;
                    startMarker.setAlpha(1.0f);
                }
            }, 0L);
        }
        String formatPixelTime2 = formatPixelTime(endPixel);
        if (!formatPixelTime2.equals("")) {
            endText.setText(ActivityUtils.formatDisplayText(formatPixelTime2));
        }
        // The end marker's right edge sits at the end pixel, shifted by its own width and a
        // density-scaled offset.
        int width = ((endPixel - scrollOffset) - endMarker.getWidth()) + endMarkerOffset;
        if (endMarker.getWidth() + width < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0.0f);
                endMarkerVisible = false;
            }
            width = 0;
        } else if (!endMarkerVisible && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endMarkerVisible = true;
                    endMarker.setAlpha(1.0f);
                }
            }, 0);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative right and bottom margins let the marker extend past the parent's edge without
        // being squeezed.
        layoutParams.setMargins(i13, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        startMarker.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(width, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(layoutParams2);
    }

    @Override
    public void onMarkerDrag(MarkerView markerView, float f) {
        // The drag delta is measured from the press point and applied to the pixels saved at press
        // time, so repeated move events do not accumulate error.
        float f2 = f - touchStartX;
        // Dragging the start marker moves the end marker by the same delta, keeping the selection
        // length. When the start comes within one marker width of the end, it is held one marker
        // width before the end.
        if (markerView == startMarker) {
            int i = startPixel;
            if (startMarker.getWidth() + i >= endPixel) {
                startPixel = clampPixel(endPixel - startMarker.getWidth());
            } else {
                startPixel = clampPixel((int) (((float) startPixelAtDragStart) + f2));
            }
            endPixel = clampPixel((int) (((float) endPixelAtDragStart) + f2));
        } else {
            // If the end marker would overlap or pass the start marker, it is pushed to one marker
            // width after the start.
            int endWidth = endPixel + endMarker.getWidth();
            int i = startPixel;
            if (endWidth <= i) {
                endPixel = clampPixel(i + endMarker.getWidth());
            } else {
                endPixel = clampPixel((int) (((float) endPixelAtDragStart) + f2));
            }
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
        }
        // Final guard that the end never precedes the start after clamping.
        if (endPixel < startPixel) {
            endPixel = clampPixel(startPixel + endMarker.getWidth());
        }
        updateUi();
    }

    public static void showStopConfirmDialog(TrimRecordDialog trimRecordDialog) {
        if (ActivityUtils.isActivityValid(trimRecordDialog.activity) && trimRecordDialog.isAdded()) {
            if (ActivityUtils.isActivityValid(trimRecordDialog.activity) && trimRecordDialog.isAdded()) {
                // The same alive-and-added check is repeated before building the confirm dialog.
                ConfirmDialog fragment = ConfirmDialog.newInstance(trimRecordDialog.getString(AppStrings.obaudiopicker_err_rec_confirm), trimRecordDialog.getString(AppStrings.obaudiopicker_err_rec_msg_confirm), trimRecordDialog.getString(AppStrings.obaudiopicker_stop), trimRecordDialog.getString(AppStrings.obaudiopicker_dialog_no));

                fragment.listener = new StopConfirmListener(trimRecordDialog);
                Dialog dialogObj = fragment.createDialog(trimRecordDialog.activity);
                if (dialogObj == null) {
                    return;
                }
                dialogObj.show();
            }
        }
    }

    public static String makeOutputFilename(TrimRecordDialog trimRecordDialog, CharSequence title, String extension) {
        String customDir = AppConfig3.getInstance().outputDir;
        String result = null;
        String parentDir;
        if (customDir != null && customDir.length() > 0) {
            new File(customDir).mkdirs();
            parentDir = customDir.concat(File.separator);
            StringUtils.logInfoConcat("makeRingtoneFilename()=> custom parentDir:", parentDir, "BottomDialogRecordFrag");
        } else {
            parentDir = trimRecordDialog.activity.getFilesDir().getPath().concat(File.separator);
        }
        if (AppConfig3.getInstance().getCustomTitle() == null || AppConfig3.getInstance().getCustomTitle().length() <= 0) {
            int i = 0;
            String filename = "";
            // Only letters and digits of the title survive in the file name. "My Song #1" becomes
            // "MySong1".
            for (int j = 0; j < title.length(); j++) {
                if (Character.isLetterOrDigit(title.charAt(j))) {
                    filename = StringUtils.newBuilderWithText(filename).append(title.charAt(j)).toString();
                }
            }
            // the first path that cannot be opened, and whose saved .mp3 does not exist, is free to use
            while (i < 100) {
                String path;
                if (i > 0) {
                    path = parentDir + filename + i + extension;
                } else {
                    path = StringUtils.concatThreeTexts(parentDir, filename, extension);
                }
                if (new File(path.substring(0, path.length() - extension.length()) + ".mp3").exists()) {
                    i++;
                    continue;
                }
                try {
                    new RandomAccessFile(new File(path), "r").close();
                    i++;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return path;
                }
            }
            return result;
        }
        // With a custom title configured, the raw title is used unchanged and no suffix is tried.
        // The read-only probe's result does not change the returned path.
        result = parentDir + title + extension;
        try {
            new RandomAccessFile(new File(result), "r").close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void showSnackbar(TrimRecordDialog trimRecordDialog, String message) {
        if (message != null) {
            try {
                // An empty message, a missing waveform view or a dead activity shows nothing.
                if (!message.isEmpty() && trimRecordDialog.waveformView != null && ActivityUtils.isActivityValid(trimRecordDialog.activity)) {
                    trimRecordDialog.snackbar = Snackbar.make(trimRecordDialog.waveformView, message, Snackbar.LENGTH_LONG);
                    View view = trimRecordDialog.snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(trimRecordDialog.activity, AppColors.obaudiopicker_snackbar_bg_color));
                    ((TextView) view.findViewById(AppIds.snackbar_text))
                            .setTextColor(ContextCompat.getColor(trimRecordDialog.activity, AppColors.obaudiopicker_snackbar_text_color));
                    trimRecordDialog.snackbar.show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMarkerDragEnd(MarkerView markerView) {
        isDraggingMarker = false;
        if (markerView == startMarker) {
            setScrollTarget(startPixel - markerWidth / 2);
        } else {
            setScrollTarget(endPixel - markerWidth / 2);
        }
        if (isAdded()) {
            // The delayed refresh lets the scroll easing continue after the drag ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                }
            }, 100);
        }
    }

    @Override
    public void onMarkerStep(MarkerView markerView, int i) {
        isDraggingMarker = true;
        if (markerView == startMarker) {
            int oldStart = startPixel;
            startPixel += i;
            if (startPixel > maxPixel) {
                startPixel = maxPixel;
            }
            // A step of the start marker shifts the end by the amount the start actually moved.
            // After the start is capped at maxPixel, that can be less than i.
            endPixel += startPixel - oldStart;
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
            scrollToStartMarker();
        }
        if (markerView == endMarker) {
            endPixel += i;
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
            scrollToEndMarker();
        }
        updateUi();
    }

    @Override
    public void onAdProgress(long j, long j2) {
        try {
            // Milliseconds are truncated to whole seconds before conversion, so 1999 ms maps to
            // the 1 s pixel. The labels still show the exact milliseconds.
            long millis = TimeUnit.MILLISECONDS.toSeconds(j);
            startPixel = waveformView.secondsToPixels(millis);
            String formatPixelTime2 = formatPixelTime(startPixel);
            if (!formatPixelTime2.equals("")) {
                startText.setText(ActivityUtils.formatDuration(j));
            }
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long millis2 = TimeUnit.MILLISECONDS.toSeconds(j2);
            endPixel = waveformView.secondsToPixels(millis2);
            String formatPixelTime3 = formatPixelTime(endPixel);
            if (!formatPixelTime3.equals("")) {
                endText.setText(ActivityUtils.formatDuration(j2));
            }
            updateUi();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onMarkerNudge(MarkerView markerView, int i) {
        isDraggingMarker = true;

        if (markerView == startMarker) {
            int i2 = startPixel;
            // A nudge moves the start marker by -i, and the end follows by the distance the start
            // actually moved after clamping.
            int i3 = i2 - i;
            startPixel = clampPixel(i3);
            endPixel = clampPixel(endPixel - (i2 - startPixel));
            scrollToStartMarker();
        }

        if (markerView == endMarker) {
            int i4 = endPixel;
            // When both markers coincide, nudging the end moves the start instead and re-opens a
            // gap of one marker width. That end value is not clamped here.
            if (i4 == startPixel) {
                startPixel = clampPixel(startPixel - i);
                endPixel = startPixel + endMarker.getWidth();
            } else {
                endPixel = clampPixel(i4 - i);
            }
            scrollToEndMarker();
        }

        updateUi();
    }

    public final int clampPixel(int i) {
        if (i < 0) {
            // Keeps a pixel within [0, maxPixel].
            return 0;
        }

        int i2 = maxPixel;
        if (i > i2) {
            return i2;
        }

        return i;
    }

    public final void setScrollTarget(int i) {
        // While a marker is held, scroll targets are ignored so the view does not move under the
        // finger.
        if (isScrollingMarker) {
            return;
        }

        scrollTarget = i;

        int i2 = markerWidth;
        // The target is limited so that half a marker width past it stays within maxPixel, and it
        // is never negative.
        if (scrollTarget + (i2 / 2) > maxPixel) {
            scrollTarget = maxPixel - (i2 / 2);
        }

        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    public final void scrollToEndMarker() {
        setScrollTarget(endPixel - markerWidth / 2);
        updateUi();
    }

    public final void scrollToStartMarker() {
        setScrollTarget(startPixel - markerWidth / 2);
        updateUi();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (activity != null && (activity instanceof AudioPickerListener)) {
                saveListener = (AudioPickerListener) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == AppIds.AdjustmentEndStart) {
            pausePlayback();
            TrimTimeDialog trimTimeDialog = new TrimTimeDialog();
            String charSequence = startText.getText().toString();
            String charSequence2 = endText.getText().toString();
            long parseDuration = ActivityUtils.parseDuration(charSequence);
            long parseDuration2 = ActivityUtils.parseDuration(charSequence2);
            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putLong("START_TIME", parseDuration);
                bundle.putLong("END_TIME", parseDuration2);
                bundle.putLong("END_DURATION", durationMs);
                trimTimeDialog.setArguments(bundle);
                trimTimeDialog.recordDialog = this;
                trimTimeDialog.show(getActivity().getSupportFragmentManager(), trimTimeDialog.getTag());
            }
        } else if (id == AppIds.play) {
            startPlayback(startPixel);
        } else if (id == AppIds.btnAddmusic) {
            isLoading = true;
            if (isPlaying) {
                pausePlayback();
            }
            // isLoading is set before saving, and any playback is paused first so the save reads a
            // stable selection.
            new SaveAudioTask().execute();
        } else if (id == AppIds.back) {
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                dismissAllowingStateLoss();
            }
            pausePlayback();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog bottomDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        View inflate = View.inflate(getContext(), AppLayouts.obaudiopicker_layout_trim_record_music, (ViewGroup) null);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setContentView(inflate);
        try {
            // The sheet's behavior is reached by reflection to make it non-hideable, so a swipe
            // cannot dismiss it. A missing field is only logged and leaves the default behaviour.
            Field declaredField = bottomDialog.getClass().getDeclaredField("behavior");
            declaredField.setAccessible(true);
            ((BottomSheetBehavior) declaredField.get(bottomDialog)).setHideable(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }

        bottomDialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Only the back key's down event is consumed, so the matching up event is
                        // not handled twice.
                        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }

                        // When direct exit is disabled, back asks for confirmation before stopping
                        // instead of closing.
                        if (!allowDirectExit) {
                            showStopConfirmDialog(TrimRecordDialog.this);
                            return true;
                        }

                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            dismissAllowingStateLoss();
                        }

                        return true;
                    }
                }
        );

        playbackTrack = null;
        isPlaying = false;
        progressBar = null;
        loadThread = null;
        soundFile = null;
        isDraggingMarker = false;

        handler = new Handler();
        mainContentLayout = inflate.findViewById(AppIds.layMainContent);
        waveformView = (RecordWaveformView) inflate.findViewById(AppIds.Recordwaveform);
        waveformView.setVisibility(View.VISIBLE);

        confirmButton = (ImageView) inflate.findViewById(AppIds.AdjustmentEndStart);
        confirmButton.setOnClickListener(this);
        backButton = (ImageView) inflate.findViewById(AppIds.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) inflate.findViewById(AppIds.textTitle);
        errorText = (TextView) inflate.findViewById(AppIds.errorMsg);
        progressBar = (ProgressBar) inflate.findViewById(AppIds.progressBar);
        playButton = (ImageView) inflate.findViewById(AppIds.play);
        playButton.setOnClickListener(this);
        startMarker = (MarkerView) inflate.findViewById(AppIds.startmarker);
        endMarker = (MarkerView) inflate.findViewById(AppIds.endmarker);
        startText = (TextView) inflate.findViewById(AppIds.StartText);
        endText = (TextView) inflate.findViewById(AppIds.EndText);
        runningText = (TextView) inflate.findViewById(AppIds.RunningText);
        cancelIcon = (ImageView) inflate.findViewById(AppIds.btnCancel);
        playIcon = (ImageView) inflate.findViewById(AppIds.btnPlay);
        timer = (Chronometer) inflate.findViewById(AppIds.chronometerTimer);
        timer.setBase(SystemClock.elapsedRealtime());
        recordingLayout = (View) inflate.findViewById(AppIds.layoutRecording);

        Button okButton = (Button) inflate.findViewById(AppIds.btnAddmusic);
        okButton.setOnClickListener(this);

        waveView = (AXLineWaveView) inflate.findViewById(AppIds.line_wave);
        timer.setText(AppStrings.obaudiopicker_default_record_string);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time is split into hours, minutes and seconds, each zero-padded to two
                // digits. Example: 3723000 ms shows "01:02:03".
                long elapsedRealTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                int i = (int) (elapsedRealTime / 3600000);
                long j = elapsedRealTime - ((long) (3600000 * i));
                int i2 = (int) (j / 60000);
                long j2 = j - ((long) (60000 * i2));
                int i3 = (int) (j2 / 1000);
                chronometer.setText(new StringBuilder().append(i < 10 ? StringUtils.concatTextInt("0", i) : Integer.valueOf(i)).append(":").append(i2 < 10 ? StringUtils.concatTextInt("0", i2) : Integer.valueOf(i2)).append(":").append(i3 < 10 ? StringUtils.concatTextInt("0", i3) : Integer.valueOf(i3)).toString());
            }
        });
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            int color = ContextCompat.getColor(activity, AppColors.obaudiopickerColorStart);
            Shader createShader = ShaderFactory.createShader(1000.0f, color, color, color);
            ShaderPaint shaderPaint = new ShaderPaint(1, createShader);
            waveView.t.put(1, shaderPaint);
            waveView.setState(1);
        }
        waveView.setVisibility(View.GONE);
        cancelIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);

        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            if (AppConfig3.getInstance().roundedProgress) {
                saveProgressDialog = new ProgressDialog(activity, AppStyles.ObAudiopicker_RoundedProgressDialog);
            } else {
                saveProgressDialog = new ProgressDialog(activity, AppStyles.ObAudiopicker_AppCompatAlertDialogStyle);
            }
            saveProgressDialog.setIndeterminate(true);
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.setTitle(getString(AppStrings.obaudiopicker_saving_title));
            saveProgressDialog.setMax(100);

            if (getArguments() != null) {
                fileTitle = AppConfig3.getInstance().getCustomTitle() != null && AppConfig3.getInstance().getCustomTitle().length() > 0 ? AppConfig3.getInstance().getCustomTitle() : getArguments().getString("FILE_TITLE");
                sourceUri = getArguments().getString("FILE_URI");
                fileTime = getArguments().getString("FILE_TIME");

                Log.i("BottomDialogRecordFrag", StringUtils.newBuilderWithText("getArguments()").append(fileTime).toString());
                Log.i("BottomDialogRecordFrag", "setupDialog()" + sourceUri);
                Log.i("BottomDialogRecordFrag", "[onCreateDialog] " + fileTitle);

                ringtoneTitle = getArguments().getString("FILE_TITLE");
                titleText.setText(ringtoneTitle);
            }
            if (sourceUri.equals("record")) {
                isRecordMode = true;
                errorText.setVisibility(View.GONE);
                // When the source is the "record" marker, nothing is loaded here: the recording
                // controls are shown and the output file stays unset until a recording exists. Any
                // other value is treated as a file path whose length comes from FILE_TIME.
                progressBar.setVisibility(View.GONE);
                recordingLayout.setVisibility(View.VISIBLE);

                outputFile = null;
                cancelIcon.setOnClickListener(new CancelClickListener2(this));
                playIcon.setOnClickListener(new RecordClickListener(this));
            } else {
                isRecordMode = false;
                durationMs = ActivityUtils.parseDuration(fileTime);
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.GONE);

                loadAudioFile(sourceUri);
                if (activity != null && isAdded()) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    StringUtils.readDisplayMetrics(activity, displayMetrics);
                    density = displayMetrics.density;
                    // Marker offsets and margin are given in dp and scaled by screen density. For
                    // example, 25 dp at density 2.0 is 50 px.
                    startMarkerOffset = (int) (density * 1.0f);
                    endMarkerOffset = (int) (18.0f * density);
                    markerTopMargin = (int) (density * 25.0f);
                    updatePlayButtonIcon();
                    waveformView.setListener(this);
                    // maxPixel is reset here; the real value is set once the waveform is attached
                    // to the loaded sound.
                    maxPixel = 0;
                    if (soundFile != null && waveformView.soundFile == null) {
                        if (sourceUri != null && sourceUri.length() > 0) {
                            loadAudioFile(sourceUri);
                        }
                    }
                    startMarker.setListener(this);
                    startMarker.setAlpha(1.0f);
                    startMarker.setFocusable(true);
                    startMarker.setFocusableInTouchMode(true);
                    startMarkerVisible = true;
                    endMarker.setListener(this);
                    endMarker.setAlpha(1.0f);
                    endMarker.setFocusable(true);
                    endMarker.setFocusableInTouchMode(true);
                    endMarkerVisible = true;
                    try {
                        endMarker.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerLayoutListener(this));
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                        e3.getLocalizedMessage();
                    }
                }
            }
        }

        return bottomDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Interrupting the load thread and dropping soundFile keeps a late load from attaching to
        // a dismissed dialog.
        if (loadThread != null && loadThread.isAlive()) {
            try {
                if (loadThread != null && loadThread.isAlive()) {
                    loadThread.interrupt();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            soundFile = null;
        }
        isLoading = false;
        loadThread = null;
        // The track is stopped whether or not it reports active before its AudioTrack is released,
        // and the reference is cleared so pausePlayback below skips the pause.
        if (playbackTrack != null) {
            if (playbackTrack.isActive()) {
                playbackTrack.stop();
            }
            PlaybackTrack playbackTrack2 = playbackTrack;
            playbackTrack2.stop();
            playbackTrack2.audioTrack.release();
            playbackTrack = null;
        }
        pausePlayback();
        // Same rule as on dismissal: the recorder is released here only when it is not recording.
        if (mediaRecorder != null && !isRecording) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder2, int i, int i2) {
    }

    @Override
    public void onMarkerFocus(MarkerView markerView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        pausePlayback();
    }

    @Override
    public void onStateRefresh() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMarkerPressed(MarkerView markerView, float f) {
        pausePlayback();
        // Marks a marker as held and saves both pixels so drag deltas apply to the positions at
        // press time.
        isScrollingMarker = true;
        touchStartX = f;
        lastTouchX = f;
        startPixelAtDragStart = startPixel;
        endPixelAtDragStart = endPixel;
        waveformView.pixelsToSeconds(startPixelAtDragStart);
        waveformView.pixelsToSeconds(endPixelAtDragStart);
    }

    public class SaveAudioTask extends AsyncTask<Void, Integer, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            saveProgressDialog.show();
        }

        @Override
        public String doInBackground(Void[] voidArr) {
            String str;
            String str2 = ".amr";
            if (isRecordMode) {
                str = makeOutputFilename(TrimRecordDialog.this, fileTitle, ".amr");
                double d = waveformView.pixelsToSeconds(startPixel);
                double d2 = waveformView.pixelsToSeconds(endPixel);
                int e = waveformView.secondsToFrames(d);
                int e2 = waveformView.secondsToFrames(d2);
                // The trimmed length is rounded to whole seconds, and 0 later blocks the save
                // callback with a "0 sec" message. Example: 0.4 s rounds to 0, 1.6 s to 2.
                trimmedDurationSec = (int) (d2 - d + 0.5d);
                File file = new File(str);
                try {
                    // Frame counts are the difference of the rounded start and end frames, so the
                    // segment matches the selection as shown.
                    soundFile.saveSegment(file, e, e2 - e);
                } catch (Exception e5) {
                    str = null;
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                        if (file.exists()) {
                            file.delete();
                        }
                        e5.printStackTrace(new PrintWriter(new StringWriter()));
                    }
                }
            } else {
                if (AppConfig3.getInstance().outputFormat == null) {
                    AppConfig3.getInstance().outputFormat = AppConfig3.OutputFormat.MP3;
                }
                // file extension by position of the configured output format
                int ordinal = AppConfig3.getInstance().outputFormat.ordinal();
                if (ordinal == 1) {
                    str2 = ".wav";
                } else if (ordinal == 2) {
                    str2 = ".m4a";
                } else if (ordinal == 3) {
                    str2 = ".aac";
                } else if (ordinal == 4) {
                    str2 = ".ogg";
                } else if (ordinal != 5) {
                    str2 = ".mp3";
                }
                if (!str2.equals(".wav")) {
                    str = makeOutputFilename(TrimRecordDialog.this, fileTitle, str2);
                    double d3 = waveformView.pixelsToSeconds(startPixel);
                    double d4 = waveformView.pixelsToSeconds(endPixel);
                    int e3 = waveformView.secondsToFrames(d3);
                    int e4 = waveformView.secondsToFrames(d4);
                    trimmedDurationSec = (int) (d4 - d3 + 0.5d);
                    File file = new File(str);
                    try {
                        soundFile.saveSegment(file, e3, e4 - e3);
                    } catch (Exception e5) {
                        str = null;
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                            if (file.exists()) {
                                file.delete();
                            }
                            e5.printStackTrace(new PrintWriter(new StringWriter()));
                        }
                    }
                } else {
                    str = makeOutputFilename(TrimRecordDialog.this, fileTitle, ".wav");
                    double d5 = waveformView.pixelsToSeconds(startPixel);
                    double d6 = waveformView.pixelsToSeconds(endPixel);
                    int e6 = waveformView.secondsToFrames(d5);
                    int e7 = waveformView.secondsToFrames(d6);
                    trimmedDurationSec = (int) ((d6 - d5) + 0.5d);
                    Log.i("BottomDialogRecordFrag", StringUtils.newBuilderWithText("[saveRingtone] trimPathDuration: ").append(trimmedDurationSec).toString());
                    File file2 = new File(str);
                    Log.i("BottomDialogRecordFrag", "[saveRingtone] wav");
                    try {
                        soundFile.saveSegment(file2, e6, e7 - e6);
                    } catch (Throwable th) {
                        str = null;
                        if (ActivityUtils.isActivityValid(activity)) {
                            showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                        }
                        if (file2.exists()) {
                            file2.delete();
                        }
                        th.printStackTrace();
                    }
                }
            }
            return str;
        }

        @Override
        public void onProgressUpdate(Integer[] numArr) {
            super.onProgressUpdate(numArr);
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                ProgressDialog progressDialog = saveProgressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    saveProgressDialog.dismiss();
                }
                // An empty or null path means no file name was produced, and an error snackbar is
                // shown instead of the save callback.
                if (str != null && str.length() > 0) {
                    if (saveListener != null) {
                        if (trimmedDurationSec == 0) {
                            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                                Toast.makeText(activity, AppStrings.obaudiopicker_err_audio_0_sec, 1).show();
                            }
                        } else {
                            // The result goes to the attaching activity's listener, and the dialog
                            // closes only after a non-zero save.
                            saveListener.sendTrimResult(str, trimmedDurationSec, ringtoneTitle);
                            Log.i("BottomDialogRecordFrag", "onPostExecute: Comppleted saving....");

                            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                } else if (ActivityUtils.isActivityValid(activity)) {
                    showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                }
            }
        }
    }
}
