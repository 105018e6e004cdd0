/*
 * Shows a bottom sheet that plays an audio file in an ExoPlayer and, depending on its arguments,
 * offers one action: exporting a fresh recording to .mp3 through FFmpeg and adding it to the
 * recordings table, opening a downloaded file in AudioEditorDialogFragment, or passing a
 * not-yet-downloaded track to a download listener. onCreateDialog copies the arguments into
 * fields, builds the player and picks the visible buttons, and onClick and the back key act on
 * them. An export goes trimAudioFile, then runFFmpegCommand, then FFmpegProgressCallback, which
 * reads and writes lastProgress, audioDuration and the progress views. The export dialog and the
 * credit-info dialog share the progressDialog field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.arthenica.mobileffmpeg.Config;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.digitalvideobusinesscardmaker.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements Player.EventListener so the player built in onCreateDialog reports errors to
 * onPlayerError; most other player callbacks pass straight to the interface defaults.
 */
public class BottomDialogPlayFragment extends BaseDialogFragment implements View.OnClickListener, AudioPickerListener, Player.EventListener {
    public static final int NO_SELECTION = 0;
    /**
     * Read from "IS_COME_FROM_RECORD" (false when absent); when true the title row shows the
     * recording label instead of the passed title.
     */
    public Boolean isFromRecord = false;
    /**
     * Set to true when an FFmpeg export ends with a code other than 0 or 255, and back to false on
     * success.
     */
    public boolean hasError = false;
    /**
     * Highest percentage shown for the running export. FFmpegProgressCallback only moves the bar
     * when a new value is at least this large, so the bar never goes backwards. It is reset to 0
     * before a job starts and after it succeeds.
     */
    public int lastProgress = 0;
    /**
     * Wall-clock millisecond stamps taken when an export starts and when it succeeds; the success
     * branch computes their difference in whole seconds.
     */
    public long startTimeMs = 0;
    public long endTimeMs = 0;
    /**
     * Content URI reported by the media scan in onClick through onFileScanned; onScanSuccess
     * forwards it to the editor, and onScanError forwards null instead.
     */
    public Uri savedUri = null;
    /**
     * Must also be an AdapterLoadMoreListener, because the download button casts it to that type.
     */
    public DownloadListener2 downloadListener;
    /**
     * Holds whichever dialog this fragment opened last, either the export progress dialog or the
     * credit-info dialog. dismissProgressDialog closes it together with the sheet, and the info
     * button does nothing while it is showing.
     */
    public AlertDialog progressDialog;
    public String title;
    public String filePath;
    /**
     * Boxed and read from "FILE_IS_DOWNLOAD" in onCreateDialog. It is unboxed in preparePlayback
     * and onClick, so it must have been set from arguments before either runs.
     */
    public Boolean isDownloaded;
    /**
     * Created in onAttach only when the host activity implements AudioPickerListener; the export
     * success branch writes a database row only when both this and dbHelper are non-null.
     */
    public RecordingItem recordingItem;
    public RecordingDao dbHelper;
    /**
     * Duration string from "FILE_TIME". preparePlayback parses it with ActivityUtils.parseDuration
     * to decide whether to clip the preview, and it is passed unchanged to the editor.
     */
    public String time;
    /**
     * Recording length in milliseconds from "RECORD_AUDIO_TIME" (0 when absent); a value of 0
     * makes the back view and the back key skip the save dialog.
     */
    public long recordTime;
    /**
     * Together with isTrimEnabled this selects save-recording mode; the back key handler checks
     * this flag alone.
     */
    public Boolean isRecordAdd = false;
    public Boolean isTrimEnabled;
    public AudioPickerCallback audioPickerCallback;
    /**
     * Credit data from "JSON_MUSIC_CREDIT_INFO_LIST". When it is null, the credit rows and the
     * info button are hidden; it is also forwarded to the editor.
     */
    public CreditNote creditInfo;
    public LinearLayout nativeAdLayout;
    /**
     * Track handed to downloadListener when the download button is tapped.
     */
    public MusicModel musicList;
    public String multiPickerUri;
    /**
     * Parsed from multiPickerUri when that is non-empty. On Android Q and later it is used for
     * playback instead of filePath when filePath lies under external storage.
     */
    public Uri fileUri;
    /**
     * Bound to views of the export dialog by showProgressDialog and replaced each time that runs;
     * null until then, which makes setProgressValue do nothing.
     */
    public ProgressBar progressBar;
    public TextView progressText;
    public AudioPickerListener pickerListener;
    /**
     * Divisor for the progress percentage in FFmpegProgressCallback. runFFmpegCommand stores its
     * durationMs argument here, and trimAudioFile fills that argument with the recording length in
     * whole seconds, so both sides of that division are in seconds.
     */
    public float audioDuration;
    public ImageView infoButton;
    public TextView artistText;
    public RelativeLayout artistLayout;
    public TextView instrumentText;
    public RelativeLayout instrumentLayout;
    public TextView siteNameText;
    public RelativeLayout siteNameLayout;
    /**
     * Credit strings copied from creditInfo in onCreateDialog; the info dialog reads them again to
     * decide which rows to show.
     */
    public String artistName;
    public String instrumentNames;
    public String siteName;
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    /**
     * Hidden when creditInfo is null or when all four credit strings are null or empty.
     */
    public RelativeLayout creditInfoLayout;
    public String musicPromoted;
    public TextView titleText;
    public TextView previewText;
    /**
     * Built in onCreateDialog and released in onDismiss; preparePlayback and the save-recording
     * branch of onCreateDialog load media into it.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public Button addMusicButton;
    public Button downloadMusicButton;

    /**
     * Static so the FFmpeg log callback can call it with the fragment, and it does nothing until
     * showProgressDialog has bound both views. A progress of 0, which the callback produces for
     * log lines without a usable time, switches the bar to indeterminate. Any other value makes it
     * determinate, so the callback's cap of 98 or the success path's 100 fill it.
     */
    public static void setProgressValue(BottomDialogPlayFragment context, final int progress) {
        if (context.progressBar != null && context.progressText != null) {
            context.progressBar.setProgress(progress);
            if (progress == 0) {
                context.progressBar.setIndeterminate(true);
            } else {
                context.progressBar.setIndeterminate(false);
            }
            StringUtils.setTextWithPrefix(progress, "%", context.progressText);
        }
    }

    /**
     * Closes the sheet only together with a showing progressDialog: if no export or credit dialog
     * is open, the sheet stays. Both steps are skipped once the activity is invalid or the
     * fragment is detached.
     */
    public final void dismissProgressDialog() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                dismissAllowingStateLoss();
            }

    }

    /**
     * Passes the input straight to FFmpeg with the output path as the last argument, so the
     * container and codec follow the output name, which is .mp3 from both callers. The -y flag
     * lets FFmpeg overwrite an existing file at that path. A null, missing or unreadable input
     * only hides the progress bar and starts no job.
     */
    public final void trimAudioFile(File fileName_input, String fileName_output, long recordTime) {
        if (fileName_input == null || !fileName_input.exists()) {
            hideProgressBar();
            return;
        }
        if (!fileName_input.canRead()) {
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                Toast.makeText(baseActivity, getString(R.string.obaudiopicker_msg_cant_read_file), Toast.LENGTH_LONG).show();
            hideProgressBar();
            return;
        }
        File output = new File(fileName_output);

        // Integer division to whole seconds turns 12500 ms into "12". Anything under 1000 ms
        // becomes "0", which keeps the progress bar indeterminate for the whole job, because the
        // callback skips the percentage when the duration is 0.
        String select_time = String.valueOf(recordTime / 1000);

        String cmd[] = new String[]{"-y",
                "-i",
                fileName_input.getPath(),
                output.getPath()
        };
        runFFmpegCommand(cmd, fileName_output, Long.parseLong(select_time));
    }

    /**
     * Asks whether to save the recording. Save exports it; Cancel closes the confirm dialog and
     * then the whole sheet, whose onDismiss deletes an .amr source file. Nothing is shown when the
     * activity is invalid, the fragment is detached, or createDialog returns null.
     */
    public final void showSaveDialog(final String path, final long durationMs) {
        if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded())
            return;
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.obaudiopicker_rec_save_dialog),
                getString(R.string.obaudiopicker_rec_save_file),
                getString(R.string.obaudiopicker_save),
                getString(R.string.obaudiopicker_cancel));
        confirmDialog.listener = new DialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int which, Object tag) {
                // Only the positive and negative buttons are handled; any other value of which
                // does nothing.
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        // The output is the input's base name with ".mp3", in the input's folder.
                        // An empty base name means the export is
                        // silently skipped.
                        final String fileName = FileUtils2.getFileTitle(path);
                        if (fileName != null && fileName.length() > 0) {
                            String outPutFileName = new File(new File(path).getParentFile(), fileName.concat(".mp3")).getPath();
                            trimAudioFile(new File(path), outPutFileName, durationMs);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                            dismissAllowingStateLoss();
                        break;
                }
            }
        };
        Dialog dlg = confirmDialog.createDialog(baseActivity);
        if (dlg != null)
            dlg.show();
    }

    /**
     * Replaces the player's item with the given URI and prepares it; nothing happens when the
     * player is null. Downloaded files play in full. Other files play only their first 15000 ms
     * when the parsed time exceeds that: a time that parses to 42000 plays 0 to 15000, and one
     * that parses to 9000 plays whole. This method does not set playWhenReady.
     */
    public final void preparePlayback(Uri uri) {
        if (player != null) {
            // This local long shadows the float field of the same name, so the field used by the
            // progress callback is not touched here.
            long audioDuration = ActivityUtils.parseDuration(time);
            player.clearMediaItems();
            if (isDownloaded) {
                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .build();
                player.setMediaItem(mediaItem);
            } else {
                if (audioDuration > 15000) {
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .setClipStartPositionMs(0)
                            .setClipEndPositionMs(15000)
                            .build();
                    player.setMediaItem(mediaItem);
                } else {
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .build();
                    player.setMediaItem(mediaItem);
                }
            }
            player.prepare();
        }
    }

    /**
     * Starts an FFmpeg job asynchronously and reports through the progress dialog. Despite its
     * name, durationMs receives whole seconds from trimAudioFile; it becomes audioDuration for the
     * percentage and is multiplied by 1000 for the stored duration. Any throwable while starting
     * the job hides the progress bar; the result callback below handles success, cancellation and
     * failure.
     */
    public final void runFFmpegCommand(final String[] command, final String outputPath, final long durationMs) {
        audioDuration = durationMs;
        try {
            // Resets the library's shared state before the new job. Progress is then routed
            // through the shared Config.logCallback field, so only one export's progress can be
            // tracked at a time.
            Config.clearLastCommandOutput();
            // A cancelled or failed job never resets lastProgress, so without this reset a new
            // export's bar would stay still until it passed the old value.
            lastProgress = 0;
            Config.logCallback = new FFmpegProgressCallback(this, durationMs);
            // hideProgressBar comes from the base class; showProgressDialog then builds a fresh
            // progress dialog and rebinds progressBar and progressText to it.
            hideProgressBar();
            showProgressDialog(outputPath);
            startTimeMs = System.currentTimeMillis();
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int result) {
                    // 0 is success. If the fragment has been detached by then, the method returns
                    // before anything is written, so no database row is added for that output
                    // file.
                    if (result == 0) {
                        if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded())
                            return;
                        lastProgress = 0;
                        // Forces the bar to full, since the log callback never goes above 98.
                        setProgressValue(BottomDialogPlayFragment.this, 100);
                        hasError = false;
                        final String musicUrl = outputPath;
                        if (recordingItem != null && dbHelper != null) {
                            recordingItem.setData(musicUrl);

                            // durationMs holds seconds here, so multiplying by 1000 gives
                            // milliseconds for formatDuration. For example, a 12500 ms recording
                            // reaches this point as 12 and is stored as the formatting of 12000,
                            // losing the sub-second part.
                            String samplingRate = ActivityUtils.formatDuration(durationMs * 1000);
                            long originalRegularInt = durationMs * 1000;
                            samplingRate = ActivityUtils.formatDuration(originalRegularInt);
                            recordingItem.setDuration(samplingRate);

                            // The row's title is the output file name from FileUtils2.getFileName,
                            // and its path is the output path set just above.
                            String name = FileUtils2.getFileName(outputPath);
                            recordingItem.setTitle(name);

                            Objects.requireNonNull(dbHelper);
                            // Inserted directly into "Recording_table" through dbHelper's helper,
                            // with the current date and time as CREATE_TIME.
                            ContentValues values = new ContentValues();
                            values.put("TITLE", recordingItem.getTitle());
                            values.put("PATH", recordingItem.getData());
                            values.put("CREATE_TIME", AudioPickerDatabaseUtils.getCurrentDateTime());
                            values.put("DURATION", recordingItem.getDuration());
                            dbHelper.dbHelper.getWritableDatabase().insert("Recording_table", null, values);

                            // This cast assumes any audioPickerCallback set on this fragment is a
                            // TrimRecordDialog. Any other implementation throws
                            // ClassCastException here.
                            if (audioPickerCallback != null && ((TrimRecordDialog) audioPickerCallback).recordingFeedback != null) {
                                MusicListAdapter musicListAdapter = (MusicListAdapter) ((TrimRecordDialog) audioPickerCallback).recordingFeedback;
                                // The recordings list reloads and redraws only when its adapter
                                // exists, so the new row shows without reopening the list.
                                if (musicListAdapter.adapter != null) {
                                    musicListAdapter.loadRecordings();
                                    musicListAdapter.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        lastProgress = 0;
                        endTimeMs = System.currentTimeMillis();
                        // Once the activity is destroyed, nothing further is shown.
                        if (baseActivity.isDestroyed()) {
                            return;
                        }
                        // Closes both the progress dialog and the sheet, which ends the save flow.
                        dismissProgressDialog();
                        try {
                            Objects.requireNonNull(BottomDialogPlayFragment.this);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Objects.requireNonNull(BottomDialogPlayFragment.this);
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                                Toast.makeText(baseActivity, getString(R.string.obaudiopicker_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                        long processTimeSeconds = (endTimeMs - startTimeMs) / 1000;
                        // CANCEL
                    } else if (result == 255) {
                        AtomicLong executionIdCounter = FFmpeg.executionId;
                        Config.nativeFFmpegCancel(0);
                        FileUtils2.deleteFile(outputPath);
                        // ERROR
                    } else {
                        // Any code other than 0 and 255 lands here; the output file is not
                        // deleted.
                        hasError = true;
                        // Only the export dialog closes: the sheet stays open with the recording,
                        // so the export can be tried again.
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded() && progressDialog != null)
                            progressDialog.dismiss();
                        Objects.requireNonNull(BottomDialogPlayFragment.this);
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                            Toast.makeText(baseActivity, getString(R.string.obaudiopicker_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            hideProgressBar();
        }
    }

    /**
     * Builds the non-cancelable export dialog around the download layout and stores it in
     * progressDialog. It rebinds progressBar and progressText to this layout, which is what lets
     * setProgressValue and the log callback update it. Nothing happens when the activity is
     * invalid or the fragment is detached, and any exception while building is only printed,
     * leaving progressDialog as it was.
     */
    public final void showProgressDialog(final String outputPath) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
            try {
                View dialogView = getLayoutInflater().inflate(R.layout.obaudiopicker_dialog_download, null);

                FrameLayout adContainer = dialogView.findViewById(R.id.adView_F);

                TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
                txtTitle.setText(getString(R.string.obaudiopicker_exporting_title));

                progressBar = dialogView.findViewById(R.id.progressBar);
                progressText = dialogView.findViewById(R.id.txtProgress);
                // Starts indeterminate until the first usable time= line arrives.
                progressBar.setIndeterminate(true);

                nativeAdLayout = dialogView.findViewById(R.id.layoutNativeView);

                AlertDialog.Builder builder;
                // API 21 and later get the Material light alert theme; older releases use the
                // activity's default dialog theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(baseActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(baseActivity);
                }

                // The native ad slot is filled only when the app is not ad-free and native ads are
                // enabled; the last argument to loadNativeAd depends only on whether the ad id
                // list is non-empty.
                if (!AppConfig3.getInstance().adFree && AppConfig3.getInstance().isNativeAdEnabled) {
                    if (nativeAdLayout != null) {
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        if (AppConfig3.getInstance().getAdIdList() != null && AppConfig3.getInstance().getAdIdList().size() > 0) {
                            AdManager2.getInstance().loadNativeAd(baseActivity, adContainer, nativeAdLayout, 2, false, false);
                        } else {
                            AdManager2.getInstance().loadNativeAd(baseActivity, adContainer, nativeAdLayout, 2, false, true);
                        }
                    }
                } else {
                    if (nativeAdLayout != null) {
                        nativeAdLayout.setVisibility(View.GONE);
                    }
                }

                // cancelling stops the running FFmpeg job and removes its output file
                builder.setNegativeButton(getString(R.string.obaudiopicker_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Objects.requireNonNull(BottomDialogPlayFragment.this);
                        AtomicLong executionIdCounter = FFmpeg.executionId;
                        Config.nativeFFmpegCancel(0);
                        FileUtils2.deleteFile(outputPath);
                    }
                });

                // Back presses and outside taps cannot close it, so the Cancel button is the only
                // way to stop an export from the UI.
                builder.setCancelable(false);
                builder.setView(dialogView);
                // builder.show() creates and shows the dialog in one step, and its result replaces
                // any earlier progressDialog reference.
                progressDialog = builder.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
    }


    /**
     * Opens AudioEditorDialogFragment with the file path, title, time, credit data and, when
     * given, the multi-picker URI as arguments, using the activity's support fragment manager. It
     * is skipped while the activity is finishing. Any exception, such as the IllegalStateException
     * FragmentManager throws for a show after state is saved, is swallowed, so the editor simply
     * does not open.
     */
    public final void openAudioEditor(String filePath, String title, String time, Uri multiPickerUri, CreditNote jsonMusicCreditInfoList) {

        Log.i("BottomDialogPlayFrg", StringUtils.newBuilderFiveTexts("startAudioEditor()", filePath, " TITLE>", title, " time").append(time).toString());
        AudioEditorDialogFragment editDialog = new AudioEditorDialogFragment();
        FragmentActivity fragmentActivity = getActivity();

        try {
            if (ActivityUtils.isActivityValid(fragmentActivity) && fragmentActivity.getSupportFragmentManager() != null && !fragmentActivity.isFinishing()) {

                Bundle args = new Bundle();
                args.putString("FILE_URI", filePath);
                args.putString("FILE_TITLE", title);
                // The URI key is left out, not set to null, when no URI is given.
                if (multiPickerUri != null) {
                    args.putString("FILE_MULTIPICKER_URI", multiPickerUri.toString());
                }
                args.putString("FILE_TIME", time);
                args.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", jsonMusicCreditInfoList);
                editDialog.setArguments(args);

                editDialog.show(fragmentActivity.getSupportFragmentManager(), editDialog.getTag());
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAdProgress(long error, long totalSize) {

    }

    @Override
    public void sendTrimResult(String message, int itemTitle, String mimeType) {

    }

    /**
     * Sets up the database objects and the listener only when baseActivity is already set and
     * implements AudioPickerListener. Otherwise dbHelper and recordingItem stay null: the export
     * still writes its .mp3, but the success branch adds no database row.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (baseActivity != null) {
                if (baseActivity instanceof AudioPickerListener) {
                    pickerListener = (AudioPickerListener) baseActivity;
                    // Neither of these two instances is kept in a field.
                    new ConnectivityHelper(baseActivity);
                    new AudioPickerDatabaseUtils(baseActivity);
                    dbHelper = new RecordingDao(baseActivity);
                    recordingItem = new RecordingItem();
                } else {
                    Log.i("BottomDialogPlayFrg", "onAttach: Must implement ObAudioPickerListener");
                }
            } else {
                Log.e("BottomDialogPlayFrg", "baseActivity is null");
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Dispatches taps from the add, download, back and info views wired in onCreateDialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnAddMusic) {

            // Save-recording mode pauses playback, then exports filePath to an .mp3 with the same
            // base name in the same folder, as the confirm dialog's Save button does, using
            // recordTime as the length.
            if (isRecordAdd && isTrimEnabled) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                final String fileName = FileUtils2.getFileTitle(filePath);
                // A null or empty base name skips the export without any message.
                if (fileName != null && fileName.length() > 0) {
                    String outPutFileName = new File(new File(filePath).getParentFile(), fileName.concat(".mp3")).getPath();
                    trimAudioFile(new File(filePath), outPutFileName, recordTime);
                }
            } else if (isDownloaded) {
                String savedFilePath = FileUtils2.toFile(filePath).getPath();
                Log.i("BottomDialogPlayFrg", "[onClick] savedFilePath:" + savedFilePath);
                Log.i("BottomDialogPlayFrg", "[onClick] Time:" + time);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        (savedFilePath != null && !savedFilePath.isEmpty() ? savedFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) : false)) {
                    Log.i("BottomDialogPlayFrg", "run: Your Device is > Q = 29 OS !! or Path is from External Storage");
                    String filePaths[] = {savedFilePath};
                    if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded())
                        return;
                    FilePermissionHelper.scanFiles(baseActivity, filePaths, null, new FilePermissionHelper.MediaScanListener() {
                        @Override
                        public void onScanError(String error) {
                            StringUtils.logInfoConcat("onError: msg: ", error, "BottomDialogPlayFrg");
                            openAudioEditor(
                                    savedFilePath,
                                    title,
                                    time,
                                    null, creditInfo);
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                                dismissAllowingStateLoss();
                        }

                        @Override
                        public void onScanSuccess() {
                            openAudioEditor(
                                    savedFilePath,
                                    title,
                                    time,
                                    savedUri, creditInfo);
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                                dismissAllowingStateLoss();
                        }

                        @Override
                        public void onFileScanned(String path, Uri uri) {
                            // Stored so onScanSuccess can pass the scanned URI on; if success
                            // arrives without a preceding onFileScanned, savedUri keeps its
                            // earlier value.
                            savedUri = uri;
                        }
                    });
                } else {
                    Log.i("BottomDialogPlayFrg", "run: Your device is < Q = 29 build  || selected path is from Internal storage");
                    openAudioEditor(
                            savedFilePath,
                            title,
                            time,
                            null, creditInfo);
                    if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                        dismissAllowingStateLoss();
                }
            }

        } else if (id == R.id.btnDownloadMusic) {
            // The cast requires downloadListener to be an AdapterLoadMoreListener; action 0 is
            // passed on with the current musicList.
            if (downloadListener != null) {
                ((AdapterLoadMoreListener) downloadListener).onItemAction(0, musicList);
            }
        } else if (id == R.id.back) {
            // In save-recording mode the back view only opens the save dialog, and only when
            // filePath is non-empty and recordTime is non-zero; otherwise the tap does nothing and
            // the sheet stays open. In every other mode it closes the sheet.
            if (isRecordAdd && isTrimEnabled) {
                if (filePath != null && filePath.length() > 0)
                    if (recordTime != 0) {
                        showSaveDialog(filePath, recordTime);
                    }
            } else {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                    dismissAllowingStateLoss();
            }
        } else if (id == R.id.iv_btn_info) {
            try {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    // While an export dialog or another credit dialog is showing, the tap is
                    // ignored, because both use the progressDialog field.
                    if (progressDialog != null && progressDialog.isShowing()) {
                    } else {
                        final View dialogView = LayoutInflater.from(baseActivity).inflate(R.layout.obaudiopicker_dialog_credit_info, null);
                        TextView musicName = dialogView.findViewById(R.id.tv_text_musicName);
                        TextView artistName = dialogView.findViewById(R.id.tv_text_artistName);
                        TextView instrumentName = dialogView.findViewById(R.id.tv_text_instrumentName);
                        TextView siteNameText = dialogView.findViewById(R.id.tv_text_siteName);
                        TextView musicPromotedText = dialogView.findViewById(R.id.tv_text_musicPromoted);

                        RelativeLayout musicNameLayout = dialogView.findViewById(R.id.rel_music_name);
                        RelativeLayout artistNameLayout = dialogView.findViewById(R.id.rel_artist);
                        RelativeLayout instrumentNameLayout = dialogView.findViewById(R.id.rel_instruments);
                        RelativeLayout siteNameLayout = dialogView.findViewById(R.id.rel_site_name);
                        RelativeLayout musicPromotedLayout = dialogView.findViewById(R.id.rel_music_promoted);

                        final Button copy = dialogView.findViewById(R.id.btn_copy);
                        final Button ok = dialogView.findViewById(R.id.btn_ok);

                        // Rows are hidden only when creditInfo is present and the value is empty;
                        // with no creditInfo, every row keeps whatever the layout holds.
                        if (creditInfo != null) {
                            if (title != null && !title.isEmpty()) {
                                musicName.setText(title);
                            } else {
                                musicNameLayout.setVisibility(View.GONE);
                            }

                            // this.artistName is the credit string field; the local artistName is
                            // the TextView declared above.
                            if (this.artistName != null && !this.artistName.isEmpty()) {
                                artistName.setText(this.artistName);
                            } else {
                                artistNameLayout.setVisibility(View.GONE);
                            }
                            if (instrumentNames != null && !instrumentNames.isEmpty()) {
                                instrumentName.setText(instrumentNames);
                            } else {
                                instrumentNameLayout.setVisibility(View.GONE);
                            }
                            if (siteName != null && !siteName.isEmpty()) {
                                siteNameText.setText(siteName);
                            } else {
                                siteNameLayout.setVisibility(View.GONE);
                            }
                            if (musicPromoted != null && !musicPromoted.isEmpty()) {
                                musicPromotedText.setText(musicPromoted);
                            } else {
                                musicPromotedLayout.setVisibility(View.GONE);
                            }

                        }

                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(baseActivity);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        // The credit dialog is stored in progressDialog, so a later
                        // dismissProgressDialog, such as from onDestroy, closes it together with
                        // the sheet.
                        progressDialog = builder.create();
                        progressDialog.show();
                        if (progressDialog.getWindow() != null) {
                            // A transparent window background means only the inflated layout's own
                            // background shows.
                            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        progressDialog.setCanceledOnTouchOutside(false);

                        copy.setOnClickListener(new CopyCreditListener(this));
                        ok.setOnClickListener(new OkCreditListener(this));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the base class to create a BottomSheetDialog; the cast fails otherwise.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.obaudiopicker_layout_play_download_music, null);

        // on below line we are setting content view and cancellable false.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        // keep the bottom sheet from being hidden by dragging it down.
        try {
            // Reads the dialog's private "behavior" field by reflection. If the field is not found
            // or not accessible, the exception is printed and the sheet keeps its default hideable
            // setting.
            Field behaviorField = dialog.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);

            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(dialog);
            behavior.setHideable(false); // Set no hideable.
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // baseActivity must already be set when the dialog is created, since it is dereferenced
        // here.
        clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        addMusicButton = view.findViewById(R.id.btnAddMusic);
        downloadMusicButton = view.findViewById(R.id.btnDownloadMusic);
        infoButton = view.findViewById(R.id.iv_btn_info);
        AudioItem item = new AudioItem();
        MusicDatabaseHelper dbHelper = new MusicDatabaseHelper(baseActivity);
        AudioItem musicName1 = new AudioItem();
        addMusicButton.setOnClickListener(this);

        downloadMusicButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        titleText = view.findViewById(R.id.textTitle);
        previewText = view.findViewById(R.id.txtPreviewMsg);
        playerView = new PlayerView(baseActivity);
        playerView = view.findViewById(R.id.player_view);
        // Any earlier player is cleared, stopped and dropped before a new one is built, so each
        // created dialog gets its own player, which reports to this fragment and does not repeat.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (player != null) {
                player.clearMediaItems();
                player.stop();
                player = null;
            }
            player = new SimpleExoPlayer.Builder(baseActivity).build();
            player.addListener(this);
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            if (player != null && playerView != null) {
                playerView.setUseController(true);
                playerView.requestFocus();
                playerView.setPlayer(player);
            }
        }
        artistText = view.findViewById(R.id.tv_text_artistName);
        instrumentText = view.findViewById(R.id.tv_text_instrumentName);
        siteNameText = view.findViewById(R.id.tv_text_siteName);
        artistLayout = view.findViewById(R.id.rel_artist);
        instrumentLayout = view.findViewById(R.id.rel_instruments);
        siteNameLayout = view.findViewById(R.id.rel_site_name);
        creditInfoLayout = view.findViewById(R.id.rel_credit_info);

        // The 15 shown here is in seconds and matches the 15000 ms clip that preparePlayback
        // applies to files that are not downloaded.
        previewText.setText(String.format(getString(R.string.obaudiopicker_server_audio_preview_message), 15));
        // The code after this block unboxes isDownloaded and may parse filePath, so the fragment
        // needs its arguments.
        if (getArguments() != null) {


            title = getArguments().getString("FILE_TITLE");
            filePath = getArguments().getString("FILE_URI");
            // getBoolean and getLong return false and 0 for missing keys, so after this block
            // isDownloaded and isTrimEnabled are never null.
            isDownloaded = getArguments().getBoolean("FILE_IS_DOWNLOAD");
            time = getArguments().getString("FILE_TIME");
            recordTime = getArguments().getLong("RECORD_AUDIO_TIME");
            isTrimEnabled = getArguments().getBoolean("TRIMMER_ENABLE");
            isRecordAdd = getArguments().getBoolean("RECORD_AUDIO_ADD", false);
            // Both casts throw ClassCastException if the stored Serializable is of another type; a
            // missing key gives null.
            creditInfo = (CreditNote) getArguments().getSerializable("JSON_MUSIC_CREDIT_INFO_LIST");
            musicList = (MusicModel) getArguments().getSerializable("JSON_MUSIC_LIST");
            getArguments().getString("CATEGORY_NAME_PASS");
            multiPickerUri = getArguments().getString("FILE_MULTIPICKER_URI");
            isFromRecord = getArguments().getBoolean("IS_COME_FROM_RECORD", false);
            Log.i("BottomDialogPlayFrg", StringUtils.newBuilderWithText("setupDialog()").append(filePath).toString());
            Log.i("BottomDialogPlayFrg", "[onCreateDialog] " + time);
            Log.i("BottomDialogPlayFrg", "[onCreateDialog] " + recordTime);
            Log.i("BottomDialogPlayFrg", "[isRecordAudioAdd] " + isRecordAdd);
            Log.i("BottomDialogPlayFrg", "[isComeFromRecord] " + isFromRecord);

            if (!isFromRecord) {
                titleText.setText(title);
            } else {
                titleText.setText(getString(R.string.obaudiopicker_recording));
            }

            // fileUri is set only from a non-empty multi-picker string; otherwise it stays null,
            // and on the Android Q external-storage path below no media is loaded.
            if (multiPickerUri != null && multiPickerUri.length() > 0) {
                fileUri = Uri.parse(multiPickerUri);
            } else {
                Log.i("BottomDialogPlayFrg", "onCreateDialog: selectMusicFromOtherAppUriString getting NULL");
            }


        }

        // Fills or hides the sheet's own credit rows; musicPromoted has no row here and only
        // decides whether the info button shows.
        if (creditInfo != null) {
            artistName = creditInfo.getArtist();
            instrumentNames = creditInfo.getInstruments();
            siteName = creditInfo.getSiteName();
            musicPromoted = creditInfo.getMusicPromoted();
            if (artistName != null && !artistName.isEmpty()) {
                artistText.setText(artistName);
            } else {
                artistLayout.setVisibility(View.GONE);
            }
            if (instrumentNames != null && !instrumentNames.isEmpty()) {
                instrumentText.setText(instrumentNames);
            } else {
                instrumentLayout.setVisibility(View.GONE);
            }
            if (siteName != null && !siteName.isEmpty()) {
                siteNameText.setText(siteName);
            } else {
                siteNameLayout.setVisibility(View.GONE);
            }
            if (musicPromoted != null && !musicPromoted.isEmpty()) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.GONE);
            }
            // A credit string that is null counts as empty here, as in the checks just above.
            if ((artistName == null || artistName.isEmpty()) && (instrumentNames == null || instrumentNames.isEmpty())
                    && (siteName == null || siteName.isEmpty()) && (musicPromoted == null || musicPromoted.isEmpty())) {
                creditInfoLayout.setVisibility(View.GONE);
            }
        } else {
            creditInfoLayout.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        }

        // Only ACTION_DOWN of the back key is handled, and it is always consumed. In record mode
        // it opens the save dialog when filePath is non-empty and recordTime is non-zero, and
        // otherwise closes the sheet; unlike the back view, it checks isRecordAdd without
        // isTrimEnabled.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (isRecordAdd) {
                        if (filePath != null && filePath.length() > 0)
                            if (recordTime != 0) {
                                showSaveDialog(filePath, recordTime);
                                return true;
                            }
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded())
                            dismissAllowingStateLoss();
                        return true;
                    }
                    if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
                return false;
            }
        });
        // There are three layouts. Save-recording mode shows only the save button and loads
        // filePath directly. A downloaded file shows the add button only when trimming is enabled.
        // Anything else is a server preview with the download button and the preview message.
        if (isRecordAdd && isTrimEnabled) {
            addMusicButton.setText(R.string.obaudiopicker_btn_save_recording);
            addMusicButton.setVisibility(View.VISIBLE);
            downloadMusicButton.setVisibility(View.GONE);
            previewText.setVisibility(View.GONE);
            // Uri.parse throws on a null filePath, so save-recording mode needs FILE_URI. The item
            // set here can be replaced by the preparePlayback call below, which clears the player
            // first.
            Uri uri = Uri.parse(filePath);
            if (player != null) {
                player.clearMediaItems();
                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .build();
                player.setMediaItem(mediaItem);
                player.prepare();
            }
        } else if (isDownloaded) {
            if (!isTrimEnabled) {
                addMusicButton.setVisibility(View.GONE);
                previewText.setVisibility(View.GONE);
                downloadMusicButton.setVisibility(View.GONE);
            } else {
                addMusicButton.setVisibility(View.VISIBLE);
                previewText.setVisibility(View.GONE);
                downloadMusicButton.setVisibility(View.GONE);
            }
        } else {
            addMusicButton.setVisibility(View.GONE);
            previewText.setVisibility(View.VISIBLE);
            downloadMusicButton.setVisibility(View.VISIBLE);
        }

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        // On Android Q and later, a filePath under external storage plays through fileUri, and
        // nothing loads when fileUri is null. In any other case filePath itself is parsed, so it
        // must then be non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (filePath != null && !filePath.isEmpty() ? filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) : false)) {
            if (fileUri != null) {
                preparePlayback(fileUri);
            }
            Log.i("BottomDialogPlayFrg", "run: Your Device is Up to Q =29 OS !! ");
        } else {
            Log.i("BottomDialogPlayFrg", "run: Your device is < Q =29 build  || selected path is from Internal storage");
            preparePlayback(Uri.parse(filePath));
        }


        return dialog;
    }


    /**
     * Closes a still-showing export or credit dialog along with the fragment, subject to the
     * checks in dismissProgressDialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Whenever the sheet closes, however it was closed, a source file whose extension is exactly
     * "amr" is deleted, and an exported .mp3 beside it is kept. The comparison is case-sensitive,
     * so "AMR" is kept. The player is released here, and onCreateDialog builds a new one if the
     * dialog is created again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (filePath != null && filePath.length() > 0) {
            String fileExtension = FileUtils2.getFileExtension(filePath);
            if (fileExtension != null && !fileExtension.isEmpty()) {
                if (fileExtension.equals("amr")) {
                    FileUtils2.deleteFile(filePath);
                }
            }
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * This and the other callbacks that only call Player.EventListener.super add no behaviour of
     * their own.
     */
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
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
    }

    /**
     * Playback pauses when the fragment pauses; onResume does not restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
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
    public void onPlaybackStateChanged(int state) {
        Player.EventListener.super.onPlaybackStateChanged(state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Reacts only when the device is offline, by showing a toast and closing the sheet; player
     * errors while online leave the sheet open with no message.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (!NetworkUtils.isOnline(baseActivity)) {
            if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded())
                return;
            Toast.makeText(baseActivity, R.string.obaudiopicker_err_no_internet, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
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

    /**
     * If the app is ad-free at resume time, this hides the ad slot of an export dialog built
     * earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig3.getInstance().adFree) {
            if ((nativeAdLayout != null)) {
                nativeAdLayout.setVisibility(View.GONE);
            }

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
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        Player.EventListener.super.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }
}
