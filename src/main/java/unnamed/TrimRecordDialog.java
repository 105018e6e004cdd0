/*
 * Implements a bottom-sheet dialog fragment that either records audio or loads an existing audio
 * file, draws its waveform with a start and an end marker, plays the selected range and saves it
 * as a trimmed file. onCreateDialog has to run first: it creates the handler and binds every view
 * the other methods touch, then starts a background load in file mode. Marker callbacks, playback
 * and the loader all write the shared pixel fields startPixel, endPixel, scrollOffset,
 * scrollTarget and maxPixel, and updateUi redraws from them. SaveAudioTask turns those pixels into
 * frames, writes the segment and hands the path to saveListener.
 */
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

    /**
     * True while the start marker is shown at alpha 1; updateUi checks it so the marker is faded
     * out or back in only when its visibility actually changes.
     */
    public boolean startMarkerVisible;
    public boolean endMarkerVisible;
    /**
     * Set by onMarkerStep and onMarkerNudge, and cleared by onMarkerDragEnd, onPlaybackReset and
     * onCreateDialog.
     */
    public boolean isDraggingMarker;
    public boolean isPlaying;
    /**
     * Created by the loader thread after a successful open and released in onDismiss;
     * startPlayback does nothing while it is null.
     */
    public PlaybackTrack playbackTrack;
    public AudioPickerListener saveListener;
    /**
     * Raised when a load or a save starts; onDismiss clears it, and the loader thread skips its
     * waveform setup once it is false.
     */
    public boolean isLoading = false;
    /**
     * True between onMarkerPressed and onMarkerReleased; while it is set, setScrollTarget ignores
     * requests and updateUi leaves scrollOffset where it is.
     */
    public boolean isScrollingMarker;
    public RecordWaveformView waveformView;
    public String sourceUri;
    public String fileTitle;
    public String fileTime;
    public String ringtoneTitle;
    /**
     * Taken from currentTimeMillis, so it only has meaning as a difference from another reading of
     * that same clock.
     */
    public long loadStartMs;
    /**
     * Length of the last saved segment in whole seconds, rounded to the nearest second; a value of
     * 0 makes onPostExecute refuse the result.
     */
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
    /**
     * When false, the back key opens the stop-recording confirmation instead of dismissing the
     * dialog.
     */
    public boolean allowDirectExit = true;
    public String unusedText = null;
    public boolean isRecordMode;
    /**
     * Created in onCreateDialog on the thread running it; loader results, marker fade-ins and the
     * delayed redraw after a drag are all posted through it.
     */
    public Handler handler;
    public RecordingFeedback recordingFeedback;
    /**
     * Last valid waveform pixel, from waveformView.maxPos() in the loader's waveform setup. It
     * stays 0 until that setup runs, so clampPixel maps every position to 0 in that window.
     */
    public int maxPixel;
    /**
     * Touch x at the moment a marker is pressed; onMarkerDrag measures the drag distance from it
     * together with the pixel snapshots in startPixelAtDragStart and endPixelAtDragStart.
     */
    public float touchStartX;
    public float lastTouchX;
    /**
     * Selection bounds in waveform pixels rather than screen pixels; updateUi subtracts
     * scrollOffset to place the markers on screen.
     */
    public int startPixel;
    public int endPixel;
    public int startPixelAtDragStart;
    public int endPixelAtDragStart;
    public int markerWidth;
    public int unusedCounter;
    /**
     * Fling speed consumed by updateUi: each call scrolls by a thirtieth of it and reduces it by
     * 80 toward zero.
     */
    public int scrollVelocity;
    /**
     * The file being loaded; it is set to null in record mode.
     */
    public File outputFile;
    public long lastUpdateTime;
    public float density;
    /**
     * Marker offsets and the top margin in screen pixels, scaled from 1, 18 and 25 dp by the
     * display density in onCreateDialog, and only in file mode.
     */
    public int startMarkerOffset;
    public int endMarkerOffset;
    public int markerTopMargin;
    public Thread loadThread;
    /**
     * Decoded audio set by the loader thread; SaveAudioTask cuts the saved segment out of it.
     */
    public SoundFile soundFile;
    /**
     * Waveform pixel shown at the left edge. updateUi moves it toward scrollTarget a step per
     * call, so the view eases into place instead of jumping.
     */
    public int scrollOffset;
    public int scrollTarget;
    public long durationMs;
    public Snackbar snackbar;
    /**
     * Despite the pixel name, both playback bounds hold milliseconds from pixelsToMillisecs;
     * updateUi compares the played position in milliseconds against playbackEndPixel.
     */
    public int playbackStartPixel;
    public int playbackEndPixel;
    public AXLineWaveView waveView;

    /**
     * Clears the marker-step flag and redraws.
     */
    @Override
    public void onPlaybackReset() {
        isDraggingMarker = false;
        updateUi();
    }

    /**
     * Has no effect here; finished saves are reported through saveListener instead.
     */
    @Override
    public void sendTrimResult(final String savedPath, final int durationSec, final String title) {
    }

    @Override
    public void onMarkerReleased(MarkerView markerView, float x) {
        // Cleared before scrolling because setScrollTarget ignores every request while this flag
        // is set.
        isScrollingMarker = false;
        if (markerView == startMarker) {
            scrollToStartMarker();
            return;
        }
        // For the end marker the view only scrolls when the end had run past the last pixel, after
        // pulling it back to maxPixel.
        if (endPixel > maxPixel) {
            endPixel = maxPixel;
            scrollToEndMarker();
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so it has to follow every
     * change of isPlaying.
     */
    public final void updatePlayButtonIcon() {
        if (isPlaying) {
            playButton.setImageResource(AppDrawables.obaudiopicker_ic_pause);
        } else {
            playButton.setImageResource(AppDrawables.obaudiopicker_ic_play);
        }
    }

    /**
     * Formats a length in seconds with exactly two decimals, e.g. 12.5 gives wholeSeconds=12 and
     * hundredths=50, so "12.50".
     */
    public final String formatSeconds(double seconds) {
        int wholeSeconds = (int) seconds;
        // The fraction is rounded to hundredths. When rounding reaches 100 it carries into the
        // whole seconds. Example: 3.996 gives wholeSeconds=3, hundredths=100, which becomes
        // wholeSeconds=4, hundredths=0, then "4.00". 2.05 gives "2.05".
        int hundredths = (int) ((seconds - wholeSeconds) * 100.0d + 0.5d);
        if (hundredths >= 100) {
            wholeSeconds++;
            hundredths -= 100;
            // After a carry hundredths is already 0, so this scaling leaves it at 0 and "x.00" is
            // still produced.
            if (hundredths < 10) {
                hundredths *= 10;
            }
        }
        // Pads one-digit hundredths with a zero: 7.05 gives hundredths 5 and prints "7.05" rather
        // than "7.5".
        if (hundredths < 10) {
            return wholeSeconds + ".0" + hundredths;
        }
        return wholeSeconds + "." + hundredths;
    }

    /**
     * Returns "" until the waveform is initialized; updateUi and onAdProgress test for that and
     * keep the previous label text.
     */
    public String formatPixelTime(int pixelPosition) {
        if (waveformView == null || !waveformView.isInitialized) {
            return "";
        }
        formatSeconds(waveformView.pixelsToSeconds(pixelPosition));
        return formatSeconds(waveformView.pixelsToSeconds(pixelPosition));
    }

    /**
     * Millisecond reading of the monotonic nanoTime clock, not wall time; only differences between
     * two readings mean anything.
     */
    public final long currentTimeMillis() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Prefers the stored activity field when it is valid and falls back to getActivity()
     * otherwise.
     */
    public final AppStorage newAlertBuilder() {
        if (ActivityUtils.isActivityValid(activity)) {
            return new AppStorage(activity);
        }
        return new AppStorage(getActivity());
    }

    /**
     * Can be called when nothing is playing: the track is paused only if it exists and is active,
     * while the cursor reset, the flag and the icon update always run. It pauses rather than
     * stops, so startPlayback can seek and play the same track again. It uses waveformView, so it
     * must not run before onCreateDialog.
     */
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

    public final void loadAudioFile(String filePath) {
        // A detached fragment has no views to report to, so nothing is loaded.
        if (activity == null || !isAdded()) {
            return;
        }
        outputFile = FileUtils2.toFile(filePath);
        StringUtils.newBuilderThreeTexts("loadFromFile() file name:", filePath, " file: ").append(outputFile).toString();
        // Only an existing file starts a load; a null or missing file shows a toast and dismisses.
        if (outputFile != null && outputFile.exists()) {
            loadStartMs = currentTimeMillis();
            // The loader reads isLoading again after opening the file; onDismiss clears it so a
            // dismissed dialog skips the waveform setup.
            isLoading = true;
            errorText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Decoding runs on its own thread; every view change it causes is posted to the main
            // thread through runOnUiThread or the handler, because views may only be touched
            // there.
            loadThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Passes this dialog as the progress listener. A null result means the
                        // format is not supported and leads to the extension message below; a
                        // thrown error leads to the read-error toast.
                        soundFile = SoundFile.open(outputFile.getAbsolutePath(), TrimRecordDialog.this);

                        if (soundFile != null) {
                            playbackTrack = new PlaybackTrack(soundFile);

                            try {
                                Activity currentActivity = activity;
                                if (currentActivity != null && isAdded()) {
                                    // SoundFileLoadedRunnable is queued on the UI thread before
                                    // the waveform setup is posted; an error here is printed and
                                    // the load carries on.
                                    currentActivity.runOnUiThread(new SoundFileLoadedRunnable(TrimRecordDialog.this));
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (isLoading) {
                                // Runs on the main thread after onCreateDialog has returned, so
                                // density is already set. It resets all scrolling and sets the
                                // first selection to 0 to 20 seconds, capped at the file end: for
                                // a 12 second file endPixel becomes maxPixel.
                                Runnable waveformSetup = new Runnable() {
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
                                        endPixel = waveformView.secondsToPixels(20.0d);
                                        if (endPixel > maxPixel) {
                                            endPixel = maxPixel;
                                        }
                                    }
                                };

                                handler.post(waveformSetup);
                                return;
                            }
                            return;
                        }
                        // The extension is the last dot-separated part of the lower-cased name, so
                        // "Song.FLAC" gives "flac"; a name without a dot splits into one part and
                        // gets the generic message.
                        String[] split = outputFile.getName().toLowerCase().split("\\.");
                        final String errorMessage;
                        if (split.length >= 2) {
                            errorMessage = "Sorry, we are not yet able to edit files of type " + split[split.length - 1];
                        } else {
                            errorMessage = "Sorry, we can't edit a file if it doesn't have an extension like .mp3 or .wav";
                        }
                        Runnable unsupportedTypeError = new Runnable() {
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
                        handler.post(unsupportedTypeError);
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

    /**
     * Acts as a toggle: if already playing it only pauses. Otherwise it plays from fromPixel to an
     * end chosen by where fromPixel lies: before the selection it stops at the selection start,
     * after it it runs to the file end, inside it stops at the selection end. The stop itself
     * happens in updateUi when the played position reaches playbackEndPixel.
     */
    public final synchronized void startPlayback(int fromPixel) {
        if (playbackTrack == null) {
            return;
        }
        if (isPlaying) {
            pausePlayback();
            return;
        }
        try {
            playbackStartPixel = waveformView.pixelsToMillisecs(fromPixel);
            // For a start at pixel 40 with a selection of 100 to 300, playback runs from the time
            // of pixel 40 up to the time of pixel 100.
            if (fromPixel < startPixel) {
                playbackEndPixel = waveformView.pixelsToMillisecs(startPixel);
            } else if (fromPixel > endPixel) {
                playbackEndPixel = waveformView.pixelsToMillisecs(maxPixel);
            } else {
                playbackEndPixel = waveformView.pixelsToMillisecs(endPixel);
            }
            playbackTrack.callback = new PlaybackTrack.PlaybackTrackCallback() {
            };
            // isPlaying is set before play so that updateUi, called next, already tracks the
            // playback position.
            isPlaying = true;
            playbackTrack.seekTo(playbackStartPixel);
            playbackTrack.play();
            updateUi();
            updatePlayButtonIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens BottomDialogPlayFragment for the given file with the record and trimmer flags set, the
     * duration passed both formatted and as raw milliseconds, and this dialog as its callback.
     * hideProgressBar runs before showing and in both catch blocks.
     */
    public final void showSaveRingtoneDialog(String fileUri, String title, long durationMs) {
        try {
            String formatDuration = ActivityUtils.formatDuration(durationMs);
            BottomDialogPlayFragment fragment = new BottomDialogPlayFragment();
            try {
                if (ActivityUtils.isActivityValid(getActivity())) {
                    hideProgressBar();
                    Bundle arguments = new Bundle();
                    arguments.putString("FILE_URI", fileUri);
                    arguments.putString("FILE_TITLE", title);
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
            } catch (Throwable e) {
                hideProgressBar();
            }
        } catch (Throwable e) {
            hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * Three cases: with no recorder and no recording it just dismisses; while recording, with the
     * activity valid and the fragment attached, it shows a warning dialog instead and leaves the
     * choice to DismissWarningListener; with an idle recorder it dismisses, then stops and
     * releases the recorder and clears the field. While recording with an invalid activity it
     * dismisses without touching the recorder.
     */
    @Override
    public void dismissAllowingStateLoss() {
        MediaRecorder recorder = mediaRecorder;
        if (recorder == null || isRecording) {
            if (isRecording && ActivityUtils.isActivityValid(activity) && isAdded()) {
                String title = getString(AppStrings.obaudiopicker_err_warning_rec_title);
                String message = getString(AppStrings.obaudiopicker_err_warning_rec_msg);
                String okText = getString(AppStrings.obaudiopicker_OK);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", title);
                bundle.putString("MSG", message);
                bundle.putString("OK", okText);
                // Empty CANCEL and NEUTRAL labels are passed, leaving OK as the only labelled
                // choice.
                bundle.putString("CANCEL", "");
                bundle.putString("NEUTRAL", "");
                confirmDialog.setArguments(bundle);
                confirmDialog.listener = new DismissWarningListener(this);
                Dialog warningDialog = confirmDialog.createDialog(activity);
                if (warningDialog != null) {
                    warningDialog.show();
                    return;
                }
                return;
            }
            super.dismissAllowingStateLoss();
            return;
        }
        super.dismissAllowingStateLoss();
        recorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * Central redraw, called after every state change. It advances the playback cursor, moves
     * scrollOffset one step, copies selection and offset into the waveform, refreshes labels and
     * content descriptions, and lays out both markers again. It shares the instance lock with
     * startPlayback and pausePlayback, so none of these three interleave.
     */
    public final synchronized void updateUi() {
        if (!isAdded()) {
            return;
        }
        if (isPlaying) {
            PlaybackTrack track = playbackTrack;
            int currentPosition;
            try {
                // Played position in milliseconds is (startFrameOffset + frames played) × 1000 /
                // sampleRate: at 44100 Hz an offset of 44100 and a head of 22050 give 66150
                // frames, i.e. 1500 ms. A failed read falls back to 0.
                double playedFrames = track.startFrameOffset + track.audioTrack.getPlaybackHeadPosition();
                currentPosition = (int) (1000.0d / track.sampleRate * playedFrames);
            } catch (Throwable e) {
                e.printStackTrace();
                currentPosition = 0;
            }
            runningText.setText(ActivityUtils.formatDuration(currentPosition));
            double zoomFactor = waveformView.zoomFactors[waveformView.zoomLevel];
            double positionMs = currentPosition;
            // Converts milliseconds to a waveform pixel at the current zoom, rounded: 1500 ms at
            // 44100 Hz, zoom factor 1 and 1024 samples per frame gives 64.6, which becomes 65.
            int pixel = (int) ((positionMs * waveformView.sampleRate * zoomFactor / (waveformView.samplesPerFrame * 1000.0d)) + 0.5d);
            waveformView.setPlayback(pixel);
            // Keeps the cursor in view by aiming the scroll half a marker width left of it;
            // setScrollTarget clamps the target and drops it during a marker press.
            setScrollTarget(pixel - markerWidth / 2);
            // Both sides are in milliseconds, so playback pauses once the chosen end time is
            // reached.
            if (currentPosition >= playbackEndPixel) {
                pausePlayback();
            }
        }
        // Scrolling is frozen while a marker is pressed.
        if (!isScrollingMarker) {
            int velocity = scrollVelocity;
            if (velocity != 0) {
                // A fling scrolls by velocity/30 per call while the velocity shrinks by 80 toward
                // zero: 300 gives steps of 10, 7, 4 and 2 as the velocity falls to 220, 140, 60
                // and 0.
                int step = velocity / 30;
                if (velocity > 80) {
                    scrollVelocity = velocity - 80;
                } else if (velocity < -80) {
                    scrollVelocity = velocity + 80;
                } else {
                    scrollVelocity = 0;
                }
                scrollOffset += step;
                // The offset is kept between 0 and maxPixel minus half a marker width, and hitting
                // either bound ends the fling; scrollTarget is then synced so the easing branch
                // does not pull the view back.
                if (scrollOffset + (markerWidth / 2) > maxPixel) {
                    scrollOffset = maxPixel - (markerWidth / 2);
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                scrollTarget = scrollOffset;
            } else {
                // Without a fling the offset eases toward scrollTarget by a tenth of the gap, at
                // least one pixel: a gap of 55 moves 5, a gap of 7 moves 1, and a gap of 0 does
                // not move.
                int gap = scrollTarget - scrollOffset;
                int step = 0;
                if (gap > 10) {
                    step = gap / 10;
                } else if (gap > 0) {
                    step = 1;
                } else if (gap < -10) {
                    step = gap / 10;
                } else if (gap < 0) {
                    step = -1;
                }
                scrollOffset += step;
            }
        }
        waveformView.selectionStart = startPixel;
        waveformView.selectionEnd = endPixel;
        waveformView.offset = scrollOffset;
        waveformView.invalidate();
        // The content descriptions carry the marker times for accessibility services; before the
        // waveform is initialized they hold only the words without a time.
        startMarker.setContentDescription("Start marker " + formatPixelTime(startPixel));
        endMarker.setContentDescription("End marker " + formatPixelTime(endPixel));
        String startTime = formatPixelTime(startPixel);
        // An empty string means the waveform is not ready, so the previous label is kept.
        if (!startTime.equals("")) {
            startText.setText(ActivityUtils.formatDisplayText(startTime));
        }
        // Screen x of the start marker: its waveform pixel minus the scroll offset and a one-dp
        // offset.
        int startX = (startPixel - scrollOffset) - startMarkerOffset;
        // A marker wholly left of the visible area is made transparent and parked at x 0; once
        // back in view it is made opaque again through a posted runnable. The visible flag limits
        // these alpha changes to real transitions.
        if (startMarker.getWidth() + startX < 0) {
            if (startMarkerVisible) {
                startMarker.setAlpha(0.0f);
                startMarkerVisible = false;
            }
            startX = 0;
        } else if (!startMarkerVisible && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMarkerVisible = true;
                    startMarker.setAlpha(1.0f);
                }
            }, 0L);
        }
        String endTime = formatPixelTime(endPixel);
        if (!endTime.equals("")) {
            endText.setText(ActivityUtils.formatDisplayText(endTime));
        }
        // The end marker is placed so its right side sits near endPixel: with endPixel 300,
        // scrollOffset 100, width 40 and an 18 px offset, endX is 178.
        int endX = ((endPixel - scrollOffset) - endMarker.getWidth()) + endMarkerOffset;
        if (endMarker.getWidth() + endX < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0.0f);
                endMarkerVisible = false;
            }
            endX = 0;
        } else if (!endMarkerVisible && isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endMarkerVisible = true;
                    endMarker.setAlpha(1.0f);
                }
            }, 0);
        }
        // Fresh layout params on every call, with the x position as left margin, markerTopMargin
        // on top, and negative right and bottom margins of the start marker's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(startX, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        startMarker.setLayoutParams(layoutParams);
        // The end marker is laid out the same way at endX.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(endX, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(layoutParams2);
    }

    /**
     * Drag distance is measured from the press point against the pixel snapshots taken in
     * onMarkerPressed, not from the previous event. Dragging the start marker shifts the whole
     * selection: pressed at start 100 and end 300, a drag of +50 gives 150 and 350. Dragging the
     * end marker moves only the end.
     */
    @Override
    public void onMarkerDrag(MarkerView markerView, float x) {
        float delta = x - touchStartX;
        if (markerView == startMarker) {
            // When the start lies within one marker width of the end, it is pinned one marker
            // width before the end instead of following the finger.
            if (startMarker.getWidth() + startPixel >= endPixel) {
                startPixel = clampPixel(endPixel - startMarker.getWidth());
            } else {
                startPixel = clampPixel((int) (startPixelAtDragStart + delta));
            }
            endPixel = clampPixel((int) (endPixelAtDragStart + delta));
        } else {
            int endWidth = endPixel + endMarker.getWidth();
            // If the end lies at or before the start minus one marker width, it is pushed to one
            // marker width after the start.
            if (endWidth <= startPixel) {
                endPixel = clampPixel(startPixel + endMarker.getWidth());
            } else {
                endPixel = clampPixel((int) (endPixelAtDragStart + delta));
            }
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
        }
        // Final guard so that the end never sits before the start.
        if (endPixel < startPixel) {
            endPixel = clampPixel(startPixel + endMarker.getWidth());
        }
        updateUi();
    }

    /**
     * Shows the confirmation for stopping a recording, with stop and no labels and
     * StopConfirmListener handling the answer; nothing is shown if createDialog returns null. The
     * back key calls it while allowDirectExit is false.
     */
    public static void showStopConfirmDialog(TrimRecordDialog trimRecordDialog) {
        if (ActivityUtils.isActivityValid(trimRecordDialog.activity) && trimRecordDialog.isAdded()) {
            if (ActivityUtils.isActivityValid(trimRecordDialog.activity) && trimRecordDialog.isAdded()) {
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

    /**
     * Builds an output path. The directory is the configured outputDir, created if needed, or else
     * the app's files directory. Without a configured custom title only the letters and digits of
     * title are kept, so "My Song #1" gives "MySong1" and the candidates MySong1.amr,
     * MySong11.amr, MySong12.amr and on up to suffix 99 are tried; null comes back when all 100
     * are taken. With a custom title, parentDir + title + extension is returned as it stands.
     */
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
            for (int j = 0; j < title.length(); j++) {
                if (Character.isLetterOrDigit(title.charAt(j))) {
                    filename = StringUtils.newBuilderWithText(filename).append(title.charAt(j)).toString();
                }
            }
            // the first path that cannot be opened, and whose saved .mp3 does not exist, is free to use
            while (i < 100) {
                String path;
                // Suffix 0 is left out, so the first candidate carries no number.
                if (i > 0) {
                    path = parentDir + filename + i + extension;
                } else {
                    path = StringUtils.concatThreeTexts(parentDir, filename, extension);
                }
                // For the extension .amr the candidate "/dir/Song.amr" is checked as
                // "/dir/Song.mp3".
                if (new File(path.substring(0, path.length() - extension.length()) + ".mp3").exists()) {
                    i++;
                    continue;
                }
                try {
                    // Opening for read succeeds for an existing readable file, so that candidate
                    // counts as taken and the next suffix is tried.
                    new RandomAccessFile(new File(path), "r").close();
                    i++;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return path;
                }
            }
            return result;
        }
        result = parentDir + title + extension;
        try {
            new RandomAccessFile(new File(result), "r").close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a long snackbar anchored to the waveform view in the configured colours. Nothing
     * happens for a null or empty message, a missing waveform view or an invalid activity, and any
     * error while building it is printed and ignored.
     */
    public static void showSnackbar(TrimRecordDialog trimRecordDialog, String message) {
        if (message != null) {
            try {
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

    /**
     * Ends a marker step sequence and aims the scroll half a marker width left of the released
     * marker, then redraws once more 100 ms later through the handler, only while the fragment is
     * attached.
     */
    @Override
    public void onMarkerDragEnd(MarkerView markerView) {
        isDraggingMarker = false;
        if (markerView == startMarker) {
            setScrollTarget(startPixel - markerWidth / 2);
        } else {
            setScrollTarget(endPixel - markerWidth / 2);
        }
        if (isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                }
            }, 100);
        }
    }

    /**
     * Moves a marker by delta pixels. Moving the start also moves the end, so the selection keeps
     * its length unless the cap shortens it; in this method both are capped only above, at
     * maxPixel.
     */
    @Override
    public void onMarkerStep(MarkerView markerView, int delta) {
        isDraggingMarker = true;
        if (markerView == startMarker) {
            int oldStart = startPixel;
            startPixel += delta;
            if (startPixel > maxPixel) {
                startPixel = maxPixel;
            }
            // A step of the start marker shifts the end by the amount the start actually moved.
            // After the start is capped at maxPixel, that can be less than delta.
            endPixel += startPixel - oldStart;
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
            scrollToStartMarker();
        }
        if (markerView == endMarker) {
            endPixel += delta;
            if (endPixel > maxPixel) {
                endPixel = maxPixel;
            }
            scrollToEndMarker();
        }
        updateUi();
    }

    /**
     * Applies start and end times in milliseconds. Each is truncated to whole seconds before
     * becoming a pixel while the label shows the exact value, so 12,750 ms places the marker at 12
     * s but the label shows the formatted 12,750 ms. The two halves have separate try blocks, so
     * an error on the start still lets the end apply.
     */
    @Override
    public void onAdProgress(long startMs, long endMs) {
        try {
            long startSec = TimeUnit.MILLISECONDS.toSeconds(startMs);
            startPixel = waveformView.secondsToPixels(startSec);
            String startTime = formatPixelTime(startPixel);
            if (!startTime.equals("")) {
                startText.setText(ActivityUtils.formatDuration(startMs));
            }
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long endSec = TimeUnit.MILLISECONDS.toSeconds(endMs);
            endPixel = waveformView.secondsToPixels(endSec);
            String endTime = formatPixelTime(endPixel);
            if (!endTime.equals("")) {
                endText.setText(ActivityUtils.formatDuration(endMs));
            }
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a marker by -delta. For the start at 5 with the end at 200 and a delta of 10, the
     * start clamps to 0, having moved only 5, so the end becomes 195.
     */
    @Override
    public void onMarkerNudge(MarkerView markerView, int delta) {
        isDraggingMarker = true;

        if (markerView == startMarker) {
            int oldStart = startPixel;
            // A nudge moves the start marker by -delta, and the end follows by the distance the
            // start actually moved after clamping.
            startPixel = clampPixel(oldStart - delta);
            endPixel = clampPixel(endPixel - (oldStart - startPixel));
            scrollToStartMarker();
        }

        if (markerView == endMarker) {
            // When both markers sit on the same pixel, the end nudge moves the start instead and
            // places the end one marker width after it, without clamping that end.
            if (endPixel == startPixel) {
                startPixel = clampPixel(startPixel - delta);
                endPixel = startPixel + endMarker.getWidth();
            } else {
                endPixel = clampPixel(endPixel - delta);
            }
            scrollToEndMarker();
        }

        updateUi();
    }

    /**
     * Limits a pixel to 0 through maxPixel; before loading maxPixel is 0, so every call returns 0.
     */
    public final int clampPixel(int pixel) {
        if (pixel < 0) {
            return 0;
        }

        if (pixel > maxPixel) {
            return maxPixel;
        }

        return pixel;
    }

    /**
     * Ignored while a marker is pressed. The target is kept between 0 and maxPixel minus half a
     * marker width; the upper cap is applied first, so if maxPixel is below half a marker width
     * the target ends at 0.
     */
    public final void setScrollTarget(int target) {
        if (isScrollingMarker) {
            return;
        }

        scrollTarget = target;

        if (scrollTarget + (markerWidth / 2) > maxPixel) {
            scrollTarget = maxPixel - (markerWidth / 2);
        }

        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    /**
     * Aims the scroll half a marker width left of the end marker and redraws; the scroll request
     * is dropped while a marker is pressed.
     */
    public final void scrollToEndMarker() {
        setScrollTarget(endPixel - markerWidth / 2);
        updateUi();
    }

    public final void scrollToStartMarker() {
        setScrollTarget(startPixel - markerWidth / 2);
        updateUi();
    }

    /**
     * saveListener comes from the activity field only when it implements AudioPickerListener;
     * otherwise it stays null and onPostExecute neither reports a save nor dismisses.
     */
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
        // Dispatches on the view id; ids with no branch here do nothing.
        int id = view.getId();

        if (id == AppIds.AdjustmentEndStart) {
            // Pauses first, then reads the current start and end labels back into milliseconds and
            // opens TrimTimeDialog with them, the full duration and this dialog as recordDialog.
            pausePlayback();
            TrimTimeDialog trimTimeDialog = new TrimTimeDialog();
            String startLabel = startText.getText().toString();
            String endLabel = endText.getText().toString();
            long startMs = ActivityUtils.parseDuration(startLabel);
            long endMs = ActivityUtils.parseDuration(endLabel);
            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putLong("START_TIME", startMs);
                bundle.putLong("END_TIME", endMs);
                bundle.putLong("END_DURATION", durationMs);
                trimTimeDialog.setArguments(bundle);
                trimTimeDialog.recordDialog = this;
                trimTimeDialog.show(getActivity().getSupportFragmentManager(), trimTimeDialog.getTag());
            }
        } else if (id == AppIds.play) {
            // Plays from the selection start, so startPlayback normally takes its
            // inside-the-selection branch; a second press pauses.
            startPlayback(startPixel);
        } else if (id == AppIds.btnAddmusic) {
            // isLoading is raised and playback paused before the save task reads the selection.
            isLoading = true;
            if (isPlaying) {
                pausePlayback();
            }
            new SaveAudioTask().execute();
        } else if (id == AppIds.back) {
            // Dismissing may show the recording warning instead; playback is paused either way.
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                dismissAllowingStateLoss();
            }
            pausePlayback();
        }
    }

    /**
     * Builds the whole UI and starts the mode-specific setup; every other method relies on the
     * handler and the views assigned here.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog bottomDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        View inflate = View.inflate(getContext(), AppLayouts.obaudiopicker_layout_trim_record_music, (ViewGroup) null);
        // Touching outside the sheet does not close it.
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setContentView(inflate);
        try {
            // Reads the dialog's behavior field by reflection and calls setHideable(false) so the
            // sheet cannot be dragged away; if the field is missing or inaccessible the error is
            // printed and the default behavior stays.
            Field declaredField = bottomDialog.getClass().getDeclaredField("behavior");
            declaredField.setAccessible(true);
            ((BottomSheetBehavior) declaredField.get(bottomDialog)).setHideable(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        bottomDialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Handles only the key-down of the back key and lets every other event go
                        // to default handling; a back press is always consumed.
                        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }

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

        // Clears state left from an earlier dialog before the views are bound.
        playbackTrack = null;
        isPlaying = false;
        progressBar = null;
        loadThread = null;
        soundFile = null;
        isDraggingMarker = false;

        // Created on the thread running this method, so runnables posted from the loader thread
        // run there.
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
        // The chronometer base is set to now; the tick listener below formats the elapsed time as
        // HH:MM:SS, e.g. 3,725,000 ms gives 1 h with 125,000 ms left, then 2 min with 5,000 ms
        // left, then "01:02:05".
        timer.setBase(SystemClock.elapsedRealtime());
        recordingLayout = (View) inflate.findViewById(AppIds.layoutRecording);

        Button okButton = (Button) inflate.findViewById(AppIds.btnAddmusic);
        okButton.setOnClickListener(this);

        waveView = (AXLineWaveView) inflate.findViewById(AppIds.line_wave);
        timer.setText(AppStrings.obaudiopicker_default_record_string);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long elapsedRealTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                // Hours are not limited to two digits; 100 hours prints as 100.
                int hours = (int) (elapsedRealTime / 3600000);
                long afterHoursMs = elapsedRealTime - ((long) (3600000 * hours));
                int minutes = (int) (afterHoursMs / 60000);
                long afterMinutesMs = afterHoursMs - ((long) (60000 * minutes));
                int seconds = (int) (afterMinutesMs / 1000);
                chronometer.setText(new StringBuilder().append(hours < 10 ? StringUtils.concatTextInt("0", hours) : Integer.valueOf(hours)).append(":").append(minutes < 10 ? StringUtils.concatTextInt("0", minutes) : Integer.valueOf(minutes)).append(":").append(seconds < 10 ? StringUtils.concatTextInt("0", seconds) : Integer.valueOf(seconds)).toString());
            }
        });
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            int color = ContextCompat.getColor(activity, AppColors.obaudiopickerColorStart);
            Shader shader = ShaderFactory.createShader(1000.0f, color, color, color);
            ShaderPaint shaderPaint = new ShaderPaint(1, shader);
            waveView.t.put(1, shaderPaint);
            waveView.setState(1);
        }
        waveView.setVisibility(View.GONE);
        cancelIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);

        // The rest runs only while the activity is valid and the fragment attached.
        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            if (AppConfig3.getInstance().roundedProgress) {
                // The save dialog is indeterminate and not cancelable, so it stays up until
                // onPostExecute dismisses it.
                saveProgressDialog = new ProgressDialog(activity, AppStyles.ObAudiopicker_RoundedProgressDialog);
            } else {
                saveProgressDialog = new ProgressDialog(activity, AppStyles.ObAudiopicker_AppCompatAlertDialogStyle);
            }
            saveProgressDialog.setIndeterminate(true);
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.setTitle(getString(AppStrings.obaudiopicker_saving_title));
            saveProgressDialog.setMax(100);

            if (getArguments() != null) {
                // fileTitle, used for the output file name, prefers the configured custom title;
                // ringtoneTitle, shown as the title and passed to the listener, always comes from
                // the FILE_TITLE argument.
                fileTitle = AppConfig3.getInstance().getCustomTitle() != null && AppConfig3.getInstance().getCustomTitle().length() > 0 ? AppConfig3.getInstance().getCustomTitle() : getArguments().getString("FILE_TITLE");
                sourceUri = getArguments().getString("FILE_URI");
                fileTime = getArguments().getString("FILE_TIME");

                Log.i("BottomDialogRecordFrag", StringUtils.newBuilderWithText("getArguments()").append(fileTime).toString());
                Log.i("BottomDialogRecordFrag", "setupDialog()" + sourceUri);
                Log.i("BottomDialogRecordFrag", "[onCreateDialog] " + fileTitle);

                ringtoneTitle = getArguments().getString("FILE_TITLE");
                titleText.setText(ringtoneTitle);
            }
            // A FILE_URI of "record" selects record mode: no file is loaded, the recording
            // controls are shown and the cancel and record icons get their own listeners. Any
            // other value is treated as a file path.
            if (sourceUri.equals("record")) {
                isRecordMode = true;
                errorText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                recordingLayout.setVisibility(View.VISIBLE);

                outputFile = null;
                cancelIcon.setOnClickListener(new CancelClickListener2(this));
                playIcon.setOnClickListener(new RecordClickListener(this));
            } else {
                isRecordMode = false;
                // The known duration comes from the formatted FILE_TIME argument and is later
                // handed to TrimTimeDialog as END_DURATION.
                durationMs = ActivityUtils.parseDuration(fileTime);
                errorText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.GONE);

                // The load starts before density and the listeners are set below; the loader posts
                // its waveform setup to this thread's handler, and that cannot run until this
                // method returns.
                loadAudioFile(sourceUri);
                if (activity != null && isAdded()) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    StringUtils.readDisplayMetrics(activity, displayMetrics);
                    density = displayMetrics.density;
                    startMarkerOffset = (int) (density * 1.0f);
                    endMarkerOffset = (int) (18.0f * density);
                    markerTopMargin = (int) (density * 25.0f);
                    updatePlayButtonIcon();
                    waveformView.setListener(this);
                    // Reset to 0 until the posted waveform setup sets the real value.
                    maxPixel = 0;
                    // Loads again only when a sound file exists but the waveform view holds none
                    // yet.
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
                        // MarkerLayoutListener is called on layout passes of the end marker's view
                        // tree; an error while registering it is printed and ignored.
                        endMarker.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerLayoutListener(this));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        e.getLocalizedMessage();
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

    /**
     * Tears down background work and audio. Interrupting the loader and clearing isLoading makes a
     * late loader skip its waveform setup; the playback track is stopped, its AudioTrack released
     * and the field cleared, so pausePlayback then only resets the UI. An idle recorder is stopped
     * and released, while one still recording is left as it is.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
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
        if (playbackTrack != null) {
            if (playbackTrack.isActive()) {
                playbackTrack.stop();
            }
            PlaybackTrack track = playbackTrack;
            track.stop();
            track.audioTrack.release();
            playbackTrack = null;
        }
        pausePlayback();
        if (mediaRecorder != null && !isRecording) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
    }

    @Override
    public void onMarkerFocus(MarkerView markerView) {
    }

    /**
     * Playback is paused when the fragment leaves the foreground, and again on resume so it does
     * not restart by itself.
     */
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

    /**
     * Pauses playback and snapshots the touch x and both marker pixels; onMarkerDrag computes
     * positions from these snapshots, and the scrolling flag freezes auto-scroll until release.
     */
    @Override
    public void onMarkerPressed(MarkerView markerView, float x) {
        pausePlayback();
        isScrollingMarker = true;
        touchStartX = x;
        lastTouchX = x;
        startPixelAtDragStart = startPixel;
        endPixelAtDragStart = endPixel;
        waveformView.pixelsToSeconds(startPixelAtDragStart);
        waveformView.pixelsToSeconds(endPixelAtDragStart);
    }

    /**
     * Saves the selection off the main thread, with the progress dialog shown before and dismissed
     * after. doInBackground returns the saved path, or null on failure; onPostExecute reports it
     * to saveListener and dismisses.
     */
    public class SaveAudioTask extends AsyncTask<Void, Integer, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is up for the whole
            // save.
            saveProgressDialog.show();
        }

        @Override
        public String doInBackground(Void[] params) {
            String savedPath;
            // Record mode always keeps this .amr extension.
            String extension = ".amr";
            if (isRecordMode) {
                savedPath = makeOutputFilename(TrimRecordDialog.this, fileTitle, ".amr");
                // Pixels become seconds and then frames, and the segment length is endFrame -
                // startFrame. The duration rounds to the nearest second, so 12.4 s gives 12 and
                // 12.6 s gives 13, and any selection under half a second gives 0.
                double startSec = waveformView.pixelsToSeconds(startPixel);
                double endSec = waveformView.pixelsToSeconds(endPixel);
                int startFrame = waveformView.secondsToFrames(startSec);
                int endFrame = waveformView.secondsToFrames(endSec);
                trimmedDurationSec = (int) (endSec - startSec + 0.5d);
                File file = new File(savedPath);
                try {
                    soundFile.saveSegment(file, startFrame, endFrame - startFrame);
                } catch (Exception e) {
                    // A failed save returns null; the partial file is deleted only while the
                    // activity is valid and the fragment attached.
                    savedPath = null;
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace(new PrintWriter(new StringWriter()));
                    }
                }
            } else {
                // A missing output format defaults to MP3 and is written back into the shared
                // configuration.
                if (AppConfig3.getInstance().outputFormat == null) {
                    AppConfig3.getInstance().outputFormat = AppConfig3.OutputFormat.MP3;
                }
                // file extension by position of the configured output format
                int ordinal = AppConfig3.getInstance().outputFormat.ordinal();
                // Ordinals 1 to 4 map to .wav, .m4a, .aac and .ogg, ordinal 5 keeps .amr, and any
                // other ordinal gives .mp3.
                if (ordinal == 1) {
                    extension = ".wav";
                } else if (ordinal == 2) {
                    extension = ".m4a";
                } else if (ordinal == 3) {
                    extension = ".aac";
                } else if (ordinal == 4) {
                    extension = ".ogg";
                } else if (ordinal != 5) {
                    extension = ".mp3";
                }
                // Formats other than WAV are saved the same way as in record mode, with the chosen
                // extension.
                if (!extension.equals(".wav")) {
                    savedPath = makeOutputFilename(TrimRecordDialog.this, fileTitle, extension);
                    double startSec = waveformView.pixelsToSeconds(startPixel);
                    double endSec = waveformView.pixelsToSeconds(endPixel);
                    int startFrame = waveformView.secondsToFrames(startSec);
                    int endFrame = waveformView.secondsToFrames(endSec);
                    trimmedDurationSec = (int) (endSec - startSec + 0.5d);
                    File file = new File(savedPath);
                    try {
                        soundFile.saveSegment(file, startFrame, endFrame - startFrame);
                    } catch (Exception e) {
                        savedPath = null;
                        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                            showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                            if (file.exists()) {
                                file.delete();
                            }
                            e.printStackTrace(new PrintWriter(new StringWriter()));
                        }
                    }
                } else {
                    // The WAV branch also logs the duration, catches Throwable rather than
                    // Exception, and deletes a partial file whether or not the fragment is
                    // attached.
                    savedPath = makeOutputFilename(TrimRecordDialog.this, fileTitle, ".wav");
                    double startSec = waveformView.pixelsToSeconds(startPixel);
                    double endSec = waveformView.pixelsToSeconds(endPixel);
                    int startFrame = waveformView.secondsToFrames(startSec);
                    int endFrame = waveformView.secondsToFrames(endSec);
                    trimmedDurationSec = (int) ((endSec - startSec) + 0.5d);
                    Log.i("BottomDialogRecordFrag", StringUtils.newBuilderWithText("[saveRingtone] trimPathDuration: ").append(trimmedDurationSec).toString());
                    File file = new File(savedPath);
                    Log.i("BottomDialogRecordFrag", "[saveRingtone] wav");
                    try {
                        soundFile.saveSegment(file, startFrame, endFrame - startFrame);
                    } catch (Throwable e) {
                        savedPath = null;
                        if (ActivityUtils.isActivityValid(activity)) {
                            showSnackbar(TrimRecordDialog.this, getString(AppStrings.obaudiopicker_err_save_audio));
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                    }
                }
            }
            return savedPath;
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread, and does nothing unless the activity is valid and the fragment
         * attached.
         */
        @Override
        public void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                    saveProgressDialog.dismiss();
                }
                // A non-empty path with a saveListener is reported only when the segment rounds to
                // at least one second; a 0-second result shows a toast and keeps the dialog open.
                // A null or empty path shows the save error snackbar.
                if (savedPath != null && savedPath.length() > 0) {
                    if (saveListener != null) {
                        if (trimmedDurationSec == 0) {
                            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                                Toast.makeText(activity, AppStrings.obaudiopicker_err_audio_0_sec, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            saveListener.sendTrimResult(savedPath, trimmedDurationSec, ringtoneTitle);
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
