package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.Config;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talrono.audiopicker.ui.activity.ObBaseAudioActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * Acts as its own engine init listener, seek-bar listener, spinner selection listener, network
 * listener and click listener for the speak, add-speech, save-text and refresh views, so all these
 * callbacks arrive at this one object and share its fields.
 */
public class TtsCreateNewFragment extends BaseFragment implements TextToSpeech.OnInitListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener, NetworkEvents.Listener {

    private static final String TAG = "ObTTSCreateNewFragment";
    /**
     * The one speech engine, created in initTts with this fragment as init listener; it is shut
     * down in initTts before a replacement is made and in onDestroy, and it stays null when
     * initTts returns early.
     */
    TextToSpeech tts;
    /**
     * Record title from the "TTS_FILE_TITLE" argument, passed to freeProSample when the save-text
     * button is used while editing.
     */
    String title;
    private LinearLayout speakOut, saveText;
    private SeekBar seekbarSpeechPitch, seekbarSpeechRate, seekbarSpeechVolumn;
    /**
     * Full WAV path of the most recent synthesis, set by saveTextToSpeech as ttsSavedPath plus the
     * cut title plus ".wav".
     */
    String destFileName;
    private Button btnAddSpeech;
    private EditText edittxt;
    private Spinner spinnerLanguage;
    private LinearLayout linearSpinnerLay;
    private TextView counter;
    /**
     * Record text from the "TTS_FILE_DATA" argument; onViewCreated puts it in the editor only when
     * onUpdate is 1.
     */
    private String data;

    /**
     * The latest language scan, kept so that initTts and onDestroy can cancel it before the engine
     * it reads is shut down.
     */
    private LoadLanguagesTask languageFound;
    TextToSpeechDao textToSpeechDAO;
    TextToSpeechFile textToSpeechTextFile;
    private AudioPickerDatabaseUtils obAudioPickerDatabaseUtils;
    private TtsDatabaseHelper obAudioPickerTTSDatabaseHelper;
    private Handler handler;
    private Runnable runnable;
    /**
     * Row ID of the record being edited, from "TTS_FILE_ID"; it is 0 when the arguments lack it,
     * since Bundle.getLong defaults to 0.
     */
    private long id;
    private ImageView imgTTSLanguageRefresh;
    /**
     * Set only when showSaveProgressDialog inflates its view; onPause treats a non-null value as a
     * sign that the save dialog was built.
     */
    private ProgressBar linearProgressIndicator;
    /**
     * The save progress dialog, shown by showSaveProgressDialog and closed by dismissSaveDialog.
     */
    private AlertDialog dialog;
    /**
     * Length of the audio being converted, in whole seconds, set by convertToMp3.
     */
    float totalDurationInSec;
    public Snackbar snackbar;
    /**
     * Wall-clock time in milliseconds, taken just before FFmpeg is started in convertToMp3.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * 1 means an existing record is being edited and 0 means a new text; it is read from
     * "TTS_FILE_UPDATE", defaults to 0, and the save-text click branches on it.
     */
    private int onUpdate = 0;
    /**
     * Set true when the add-speech button starts a save, and back to false when the text is empty,
     * there is no engine, or onPermissionGranted fails.
     */
    boolean saveing = false;
    AudioPickerListener obAudioPickerListener;
    private FrameLayout frameLayout;
    /**
     * Starts at 2 and is set to -1 when the spinner reports no selection.
     */
    public int selectedItemPos = 2;

    /**
     * Gate against repeated add-speech taps: it is cleared by a tap that starts the permission
     * request and set again 1000 ms after each tap.
     */
    private boolean isClick = true;
    private AppStorage storage = null;

    /**
     * When the activity is valid and the fragment attached, it returns a new AppStorage over
     * baseActivity while the storage field is null, and the field otherwise; when the fragment is
     * not attached, it returns a new one over getActivity().
     */
    public final AppStorage getStorage() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (storage == null) {
                return new AppStorage(baseActivity);
            }
        } else {
            return new AppStorage(getActivity());
        }
        return storage;
    }

    /**
     * Builds the permission list by API level and asks for it through Dexter on the calling
     * thread. For example, API 33 and up asks for READ_EXTERNAL_STORAGE, READ_MEDIA_AUDIO and
     * WRITE_EXTERNAL_STORAGE, API 28 and below asks for READ and WRITE, and API 29 to 32 asks for
     * READ alone. Nothing happens when the fragment is detached.
     */
    public final void requestStoragePermissions() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            ArrayList<String> permissions = StringUtils.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= 33) {
                permissions.add("android.permission.READ_MEDIA_AUDIO");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (Build.VERSION.SDK_INT < 29) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            Dexter.withContext(baseActivity)
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Continuing the request shows the system prompt directly, with no
                            // rationale screen of its own.
                            permissionToken.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            // On API 33 and up only READ_MEDIA_AUDIO decides: if it is granted,
                            // the save goes on whatever the other entries report, and the settings
                            // dialog is offered only when it is not granted and some permission is
                            // permanently denied.
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (ActivityUtils.isActivityValid(baseActivity)) {
                                    if (ContextCompat.checkSelfPermission(baseActivity, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                        onPermissionGranted();
                                    } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                        showPermissionDeniedDialog(2202);
                                    }
                                }
                            } else {
                                // Below API 33 every requested permission must be granted; the
                                // permanent-denial check runs on its own and offers the settings
                                // dialog with request code 2202.
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    onPermissionGranted();
                                }
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    showPermissionDeniedDialog(2202);
                                }
                            }
                        }
                    }
                    ).withErrorListener(new PermissionRequestErrorListener() {
                        // Dexter errors are swallowed: no message is shown and the save does not
                        // start.
                        @Override
                        public void onError(DexterError dexterError) {
                        }
                    }).onSameThread().check();
        }
    }

    /**
     * Runs once storage access is granted: it hides the progress bar and, when an engine exists
     * and the editor holds text, opens the save dialog with that text; without an engine it only
     * resets saveing.
     */
    public void onPermissionGranted() {
        hideProgressBar();
        try {
            if (tts != null) {
                tts.isSpeaking();
                if (edittxt.getText().toString() != null && edittxt.getText().toString().length() > 0) {
                    String textFromEditText = edittxt.getText().toString();
                    showSaveTextFileDialog(textFromEditText);
                }
            } else {
                saveing = false;
            }
        } catch (Throwable e) {
            saveing = false;
            e.printStackTrace();
        }
    }

    /**
     * Offers to open the app settings when a permission is permanently denied;
     * PermissionDialogListener gets this fragment and requestCode for the button handling. Nothing
     * is shown when the fragment is detached or createDialog returns null.
     */
    public void showPermissionDeniedDialog(final int requestCode) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            ConfirmDialog confirmDialogFragment = ConfirmDialog.newInstance(
                    getString(AppStrings.obaudiopicker_need_permission),
                    getString(AppStrings.obaudiopicker_permission_msg),
                    getString(AppStrings.obaudiopicker_go_to_setting),
                    getString(AppStrings.obaudiopicker_cancel)
            );
            confirmDialogFragment.listener = new PermissionDialogListener(this, requestCode);

            Dialog dialogSettings = confirmDialogFragment.createDialog(baseActivity);
            if (dialogSettings != null) {
                dialogSettings.show();
            }
        }
    }

    /**
     * Opens the system app-details screen for this package through a "package" URI; on return,
     * onActivityResult receives requestCode.
     */
    public void openAppSettings(int requestCode) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", baseActivity.getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2202 is the code used for the settings round trip, so coming back from settings asks for
        // the permissions again; if they were granted there, onPermissionsChecked goes on to
        // onPermissionGranted.
        if (requestCode == 2202) {
            requestStoragePermissions();
        }
    }

    /**
     * Dismisses the save dialog only while it is showing; isSaveProcessStart is cleared only on a
     * successful dismiss, so an exception leaves it true.
     */
    public final void dismissSaveDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
                isSaveProcessStart = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Save progress is not displayed.
    public void onSaveProgress(int progress) {
    }

    /**
     * Background scan of the engine's languages; execute must get a Boolean[] whose first element
     * is TRUE, and the result is a Boolean that onPostExecute unboxes.
     */
    public class LoadLanguagesTask extends AsyncTask {

        // The scan works on the engine it was started for and on lists of its own, so a refresh
        // or the fragment's end cannot change them under it; onPostExecute hands the lists on.
        final TextToSpeech tts = TtsCreateNewFragment.this.tts;
        final ArrayList<Locale> available_locs = new ArrayList<>();
        final ArrayList<String> offline_languages = new ArrayList<>();
        final ArrayList<String> online_languages = new ArrayList<>();
        /**
         * The label is read when the task is built in onInit, while the fragment is attached, so
         * doInBackground can append it without touching fragment resources.
         */
        final String selectOtherLanguage = getString(AppStrings.obaudiopicker_tts_select_other_language);

        /**
         * Casts the params to Boolean[], so calling execute with any other array type fails with
         * ClassCastException; a null or FALSE first element returns false without touching the
         * engine.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            Boolean objBool = false;
            Boolean[] objParams = (Boolean[]) objects;
            Boolean result = objParams[0];

            boolean languageFound = false;

            if (result != null && result) {
                languageFound = true;
            }

            if (languageFound) {
                Locale systemLocale = Locale.getDefault();

                // The default locale is tried first as a probe. LANG_MISSING_DATA or
                // LANG_NOT_SUPPORTED ends the scan with false, which hides the spinner in
                // onPostExecute; any other result also switches the engine to that locale.
                int langAvailable = tts.setLanguage(systemLocale);

                if ((langAvailable == TextToSpeech.LANG_MISSING_DATA)
                        || (langAvailable == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    android.util.Log.i("ObTTSCreateNewFragment", "Language is not supported");
                    objBool = false;

                } else {

                    // Every locale known to the Java runtime is tested against the engine, one by
                    // one.
                    Locale[] availableLangs = Locale.getAvailableLocales();

                    for (Locale loc : availableLangs) {
                        try {

                            // A locale is kept only when it has a non-empty ISO3 country and
                            // language and the engine reports exactly LANG_COUNTRY_AVAILABLE. A
                            // language-only locale such as plain "en" (empty country) is skipped,
                            // and so are LANG_COUNTRY_VAR_AVAILABLE results. getISO3Country and
                            // getISO3Language can throw MissingResourceException, which is caught
                            // below.
                            if (tts != null && loc != null && loc.getISO3Country() != null
                                    && loc.getISO3Language() != null && !loc.getISO3Country().isEmpty()
                                    && loc.getISO3Country().length() > 0
                                    && !loc.getISO3Language().isEmpty()
                                    && loc.getISO3Language().length() > 0
                                    && tts.isLanguageAvailable(loc) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {

                                if (available_locs != null) {
                                    available_locs.add(loc);
                                }
                                // The engine is switched to each kept locale so that getVoice
                                // reports that locale's voice; as a result the engine is left on
                                // the last kept locale when the scan ends.
                                tts.setLanguage(loc);

                                if (online_languages != null) {
                                    online_languages.add(loc.getDisplayName());
                                }

                                // Offline names are gathered only on API 21 and up, where getVoice
                                // exists; below that, the offline list holds only the
                                // other-language entry.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    Set<String> features = tts.getVoice().getFeatures();

                                    // Voices whose feature set contains "notInstalled" have no
                                    // data on the device, so only the others count as offline;
                                    // every kept locale still goes into the online list.
                                    boolean featureFound = features.contains("notInstalled");

                                    if (!featureFound) {
                                        if (offline_languages != null) {
                                            offline_languages.add(loc.getDisplayName());
                                        }
                                    }
                                }

                            }
                        } catch (MissingResourceException e) {
                            // A missing ISO3 code skips only that locale.
                            e.printStackTrace();
                        } catch (Throwable e) {
                            // Any other failure ends the scan with false, so the lists built so
                            // far are never copied and onPostExecute hides the spinner.
                            e.printStackTrace();
                            android.util.Log.i("ObTTSCreateNewFragment", "[onViewCreated] " + e.getLocalizedMessage());
                            return false;
                        }
                    }

                    if (online_languages != null) {
                        // The display-name lists are sorted, but available_locs keeps locale
                        // order, so onItemSelected finds the chosen locale in available_locs by
                        // its display name.
                        Collections.sort(online_languages);
                    }

                    // Sorting before appending keeps the other-language entry last, after the
                    // sorted names; the online list gets no such entry.
                    if (offline_languages != null) {
                        Collections.sort(offline_languages);
                        offline_languages.add(selectOtherLanguage);
                    }

                    objBool = true;
                }

            } else {
                android.util.Log.i("ObTTSCreateNewFragment", "doInBackground: return False");
                objBool = false;
            }
            return objBool;

        }

        /**
         * Runs on the main thread only when the task was not cancelled, since a cancelled
         * AsyncTask gets onCancelled instead; this keeps the addAll calls away from the lists that
         * onDestroy sets to null.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            String imageUrl = "Image saved at:" + result;

            if ((Boolean) result) {
                // The fragment lists were cleared in onInit before this task started, so appending
                // here leaves exactly this scan's entries.
                TtsCreateNewFragment.this.available_locs.addAll(available_locs);
                TtsCreateNewFragment.this.offline_languages.addAll(offline_languages);
                TtsCreateNewFragment.this.online_languages.addAll(online_languages);

                if (spinnerLanguage != null && linearSpinnerLay != null) {
                    spinnerLanguage.setVisibility(View.VISIBLE);
                    linearSpinnerLay.setVisibility(View.VISIBLE);
                }

                // The spinner starts with the online list when the device is online and with the
                // offline list otherwise; later connectivity changes switch it through
                // onConnectivityChanged.
                boolean isUserConnected = NetworkUtils.isOnline(baseActivity);
                updateLanguageSpinner(true, isUserConnected);
                hideProgressBar();

            } else {
                hideProgressBar();

                if (spinnerLanguage != null && linearSpinnerLay != null) {
                    spinnerLanguage.setVisibility(View.GONE);
                    linearSpinnerLay.setVisibility(View.GONE);
                }

                // The failure message needs an attached fragment for getString.
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicker_language_not_supported));
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showDefaultProgressBarWithoutHide(getString(AppStrings.obaudiopicker_tts_get_supported_language));
        }
    }

    /**
     * Shows a long snackbar anchored to btnAddSpeech in the app's colours. A null or empty
     * message, a null button (as after onDestroyView) or a detached fragment shows nothing, and
     * any exception is swallowed.
     */
    public final void showSnackbar(final String strMessage) {
        try {

            if (strMessage != null && !strMessage.isEmpty() && btnAddSpeech != null
                    && ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                snackbar = Snackbar.make(btnAddSpeech, strMessage, Snackbar.LENGTH_LONG);
                View snackView = snackbar.getView();
                snackView.setBackgroundColor(ContextCompat.getColor(baseActivity, AppColors.obaudiopicker_snackbar_bg_color));
                TextView txtView = snackView.findViewById(AppIds.snackbar_text);
                txtView.setTextColor(ContextCompat.getColor(baseActivity, AppColors.obaudiopicker_snackbar_text_color));
                snackbar.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a running language scan and shuts down any existing engine before creating a new
     * one, so a refresh never leaves two engines bound. The application context is used, so the
     * engine does not hold the activity.
     */
    public final void initTts() {
        try {
            if (languageFound != null) {
                // cancel(false) lets a running doInBackground finish but stops its onPostExecute
                // from running, so an old scan cannot fill the lists after the new engine starts.
                languageFound.cancel(false);
            }
            if (tts != null) {
                tts.shutdown();
                tts = null;
            }

            // Returning here leaves tts null, so the next speak tap with text calls initTts again.
            if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded()) {
                return;
            }

            Context appContext = baseActivity.getApplicationContext();
            if (!ActivityUtils.isActivityValid(appContext)) {
                return;
            }

            @SuppressWarnings("ConstantConditions") String pname = baseActivity.getPackageName();

            if (pname == null) {
                return;
            }

            // The constructor returns at once and the engine reports later to onInit; the progress
            // bar shown next is hidden by onInit on error or by the scan's onPostExecute.
            tts = new TextToSpeech(appContext, this);
            showDefaultProgressBarWithoutHide(getString(AppStrings.obaudiopicker_tts_get_supported_language));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills spinner_item_list_languages from online_languages when connected and from
     * offline_languages otherwise. With bfirstTime true it builds a new ArrayAdapter over that
     * list and sets it on the spinner; with false it only notifies the current adapter, which
     * shows the change because it wraps the same list object. For example, going offline after
     * setup clears the sorted online names, adds the sorted offline names plus the other-language
     * entry, and redraws.
     */
    public final void updateLanguageSpinner(boolean bfirstTime, boolean isUserConnected) {


        // Clearing before addAll keeps entries from both lists from piling up across repeated
        // calls.
        if (spinner_item_list_languages != null) {
            spinner_item_list_languages.clear();
        }

        if (isUserConnected) {
            if (online_languages != null && online_languages.size() > 0) {
                spinner_item_list_languages.addAll(online_languages);
            }

            if (bfirstTime) {

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

                    if (spinner_item_list_languages != null && spinner_item_list_languages.size() > 0) {
                        // The same item layout is used for the closed spinner and its drop-down;
                        // an empty list builds no adapter.
                        int selectOtherLang = AppLayouts.obaudiopicker_layout_tts_spinner_item;
                        spinnerDataAdapter = new ArrayAdapter<>(baseActivity, selectOtherLang, spinner_item_list_languages);

                        spinnerDataAdapter.setDropDownViewResource(selectOtherLang);
                        if (spinnerLanguage != null) {
                            spinnerLanguage.setAdapter(spinnerDataAdapter);
                        }
                    }
                }
            } else {
                // With no adapter yet, the refilled list stays unshown until onPostExecute builds
                // one.
                if (spinnerDataAdapter != null) {
                    spinnerDataAdapter.notifyDataSetChanged();
                }

            }
        } else {
            if (offline_languages != null && offline_languages.size() > 0) {
                spinner_item_list_languages.addAll(offline_languages);
            }

            if (bfirstTime) {

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (spinner_item_list_languages != null && spinner_item_list_languages.size() > 0) {
                        int selectOtherLang = AppLayouts.obaudiopicker_layout_tts_spinner_item;
                        spinnerDataAdapter = new ArrayAdapter<>(baseActivity, selectOtherLang, spinner_item_list_languages);

                        spinnerDataAdapter.setDropDownViewResource(selectOtherLang);
                        if (spinnerLanguage != null) {
                            spinnerLanguage.setAdapter(spinnerDataAdapter);
                        }
                    }
                }
            } else {
                if (spinnerDataAdapter != null) {
                    spinnerDataAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public boolean isFail = false;

    /**
     * On SUCCESS with an engine, it shows the spinner, clears the three fragment lists and starts
     * a new scan; on ERROR it hides the progress bar and the spinner; other status values change
     * nothing.
     */
    @Override
    public void onInit(int status) {

        try {

            if (status == TextToSpeech.SUCCESS) {

                if (tts != null) {

                    if (spinnerLanguage != null && linearSpinnerLay != null) {
                        spinnerLanguage.setVisibility(View.VISIBLE);
                        linearSpinnerLay.setVisibility(View.VISIBLE);
                    }

                    // Clearing here matters because onPostExecute appends rather than replaces;
                    // without it, a refresh would list every language twice.
                    if (available_locs != null) {
                        available_locs.clear();
                    }

                    if (offline_languages != null) {
                        offline_languages.clear();
                    }

                    if (online_languages != null) {
                        online_languages.clear();
                    }

                    // The task is stored so that a later initTts or onDestroy can cancel it.
                    languageFound = new LoadLanguagesTask();
                    languageFound.execute(new Boolean[]{Boolean.TRUE});
                }
            } else if (status == TextToSpeech.ERROR) {

                hideProgressBar();

                if (spinnerLanguage != null && linearSpinnerLay != null) {
                    spinnerLanguage.setVisibility(View.GONE);
                    linearSpinnerLay.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            hideProgressBar();
        }

    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's ID; this local id shadows the record-ID field, which the
        // save-text branch reads as this.id.
        final int id = view.getId();

        if (id == AppIds.speakOut) {
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                ActivityUtils.hideSoftKeyboard(baseActivity);
            }

            // Speaking needs non-empty text; otherwise only a prompt is shown.
            if (edittxt.getText().length() == 0) {

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicker_type_something_here));
                }
            } else {

                try {
                    if (tts != null && seekbarSpeechPitch != null
                            && seekbarSpeechRate != null && seekbarSpeechVolumn != null) {


                        // Seek-bar progress is divided by 10, so progress 15 gives pitch 1.5; 0 is
                        // raised to 0.1 so the engine never gets a zero pitch or rate.
                        float pitch = (float) seekbarSpeechPitch.getProgress() / 10;

                        if (pitch == 0) {
                            pitch = 0.1f;
                        }

                        float spd = (float) seekbarSpeechRate.getProgress() / 10;
                        if (spd == 0) {
                            spd = 0.1f;
                        }

                        // Volume 0 is not raised: the user is warned, and the text is still spoken
                        // at volume 0.
                        float vol = (float) seekbarSpeechVolumn.getProgress() / 10;

                        if (vol == 0) {
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                showSnackbar(getString(AppStrings.obaudiopicker_msg_volume_very_slow));
                            }
                        }

                        HashMap<String, String> myHashRender = new HashMap<>();
                        // The volume goes to the engine as a per-utterance string parameter, so
                        // progress 7 becomes "0.7"; pitch and rate are set on the engine itself
                        // and stay for later utterances.
                        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf((float) seekbarSpeechVolumn.getProgress() / 10));

                        tts.setPitch(pitch);
                        tts.setSpeechRate(spd);
                        String ttsread = edittxt.getText().toString();
                        // QUEUE_FLUSH drops whatever is speaking or queued, so each tap restarts
                        // from the current text.
                        tts.speak(ttsread, TextToSpeech.QUEUE_FLUSH, myHashRender);

                    } else {
                        // Without an engine or seek bars, the tap restarts the engine instead of
                        // speaking; a second tap is needed once the languages load.
                        initTts();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (id == AppIds.btnAddSpeech) {
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                ActivityUtils.hideSoftKeyboard(baseActivity);
            }
            // The flag is set before the text check so that the empty branch below can reset it.
            saveing = true;
            if (edittxt.getText().length() > 0) {
                if (tts != null) {
                    tts.stop();
                }
                // Only a tap with the gate open starts the permission request; every tap, accepted
                // or not, schedules the gate to reopen 1000 ms later on the main thread's looper.
                if (isClick) {
                    isClick = false;
                    requestStoragePermissions();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClick = true;
                    }
                }, 1000);

            } else {
                saveing = false;
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicker_type_something_here));
                }
            }
        } else if (id == AppIds.saveText) {

            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                ActivityUtils.hideSoftKeyboard(baseActivity);
            }

            // Saving text needs non-empty text and an existing engine; without an engine nothing
            // happens and no message is shown.
            if (edittxt.getText().length() > 0) {
                if (tts != null) {
                    tts.stop();
                    // When editing (onUpdate 1), the text goes straight to the database under the
                    // record's title; for a new text (onUpdate 0), a name is asked for first.
                    if (onUpdate == 1) {
                        if (textToSpeechDAO != null && title.length() > 0) {
                            freeProSample(edittxt.getText().toString(), this.id, title);
                        }
                    } else if (onUpdate == 0) { //New


                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                            String text = edittxt.getText().toString();
                            final Dialog dialog = new Dialog(baseActivity, AppStyles.Theme_AppCompat_Light_Dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.setContentView(AppLayouts.obaudiopicker_dialog_save_text_to_speech);

                            LinearLayout btnOk = (LinearLayout) dialog.findViewById(AppIds.btnOk);
                            LinearLayout btnCancel = (LinearLayout) dialog.findViewById(AppIds.btnCancel);

                            final EditText etName = (EditText) dialog.findViewById(AppIds.ttsFileName);
                            // The name field is prefilled with the string stored under "tts_text".
                            // SaveTtsClickListener gets the field, the text and the dialog, and
                            // TtsCancelClickListener gets the dialog, since the dialog can't be
                            // cancelled or closed by an outside touch.
                            String text12 = ActivityUtils.getStoredString(baseActivity, "tts_text");
                            etName.setText(text12);
                            btnOk.setOnClickListener(new SaveTtsClickListener(this, etName, text, dialog));

                            btnCancel.setOnClickListener(new TtsCancelClickListener(this, dialog));

                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                dialog.show();
                            }
                        }
                    }
                }
            } else {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicker_type_something_here));
                }
            }
        } else if (id == AppIds.imgTTSLanguageRefresh) {

            // The flag blocks repeated refreshes until the runnable from onCreate clears it 1000
            // ms later.
            if (!isClickedRefreshBtn) {
                isClickedRefreshBtn = true;
                if (handler != null && runnable != null) {
                    handler.postDelayed(runnable, 1000);
                }

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    ActivityUtils.hideSoftKeyboard(baseActivity);
                }
                initTts();
            }
        }

    }

    private boolean isClickedRefreshBtn = false;

    String textToSpeechTitle;

    /**
     * Synthesizes data to "<ttsSavedPath>/<title>.wav" and records "<title>.mp3" as
     * outputFilepath, the target for the later MP3 conversion. The folder is created first if it
     * is missing.
     */
    public void saveTextToSpeech(String TextToSpeechTitle, String data) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            HashMap<String, String> renderer = new HashMap<>();
            textToSpeechTitle = TextToSpeechTitle;
            android.util.Log.i(TAG, "[saveTextToSpeek] " + textToSpeechTitle);

            String ttsSavedPath = AppConfig3.getInstance().ttsSavedPath;
            android.util.Log.i(TAG, "[onClick] ttsSavedPath: " + ttsSavedPath);

            AppStorage storage = getStorage();
            // The save folder is created when missing so that synthesizeToFile has somewhere to
            // write.
            if (!storage.directoryExists(ttsSavedPath)) {
                storage.createDirectory(ttsSavedPath);
            }

            // The progress display is posted to the UI thread through ShowProgressRunnable.
            baseActivity.runOnUiThread(new ShowProgressRunnable(this));

            // The files are named by the title without path separators, cut to 50 characters so
            // the name stays within the file system's limit.
            String fileTitle = textToSpeechTitle.replace(File.separatorChar, '_');
            // For example, the title "a/b" becomes "a_b", and a 60-character title keeps its first
            // 50 characters.
            fileTitle = fileTitle.substring(0, Math.min(fileTitle.length(), 50));
            destFileName = ttsSavedPath + File.separator + fileTitle + ".wav";

            // The MP3 path shares the folder and cut name with the WAV and differs only in
            // extension, as in "a_b.wav" and "a_b.mp3".
            String wavFilePath = ttsSavedPath + File.separator;
            wavFilePath = wavFilePath + fileTitle + ".mp3";
            outputFilepath = wavFilePath;

            // The text itself is the utterance ID, so progress callbacks carry the text rather
            // than a short key.
            renderer.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, data);

            if (tts != null) {
                // synthesizeToFile only queues the request and returns, and the WAV is written
                // later; addSpeech maps this text to that file, so speaking the same text plays
                // the recording.
                tts.synthesizeToFile(data, renderer, destFileName);
                tts.addSpeech(data, destFileName);
                tts.setOnUtteranceProgressListener(new UtteranceListener(this));
            }
        }
    }

    /**
     * Asks whether the text should also be kept as a record, then synthesizes it either way. The
     * file title is AppConfig3's last text when that is non-empty, and otherwise the string stored
     * under "tts_text". Since afterTextChanged stores the whole editor text there, typing "Hello"
     * usually yields "Hello.wav". A record's title is always the stored "tts_text" string.
     */
    public final void showSaveTextFileDialog(final String data) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            final String text = ActivityUtils.getStoredString(baseActivity, "tts_text");

            final String finalText = AppConfig3.getInstance().getTtsLastText() != null && AppConfig3.getInstance().getTtsLastText().length() > 0
                    ? AppConfig3.getInstance().getTtsLastText() : text;

            DialogClickListener dialogCallback = new DialogClickListener() {

                @Override
                public void onDialogClick(DialogInterface dialog, int button, Object extra) {
                    switch (button) {

                        // Yes inserts the record, when the DAO and the record object exist, before
                        // synthesis starts.
                        case DialogInterface.BUTTON_POSITIVE:
                            android.util.Log.i(TAG, "clicked on OK");
                            if (textToSpeechTextFile != null && textToSpeechDAO != null) {
                                textToSpeechTextFile.setTitle(text);
                                textToSpeechTextFile.setData(data);
                                textToSpeechDAO.insert(textToSpeechTextFile);
                            }
                            showSnackbar(getString(AppStrings.obaudiopicker_tts_err_save_text_file));

                            saveTextToSpeech(finalText, data);
                            dialog.cancel();

                            break;

                        // Negative button pressed
                        case DialogInterface.BUTTON_NEGATIVE:
                            // No only fills the record object without inserting it, then
                            // synthesizes the same way as Yes.
                            textToSpeechTextFile.setTitle(text);
                            textToSpeechTextFile.setData(data);
                            saveTextToSpeech(finalText, data);
                            dialog.cancel(); // Cancel dialog
                            break;
                    }
                }
            };

            // The same ConfirmDialog type as the permission dialog, here with yes and no labels;
            // nothing is shown if createDialog returns null.
            ConfirmDialog confirmDialogFragment
                    = ConfirmDialog.newInstance(
                    getString(AppStrings.obaudiopicker_tts_save_dialog),
                    getString(AppStrings.obaudiopicker_tts_save_text_file),
                    getString(AppStrings.obaudiopicker_dialog_yes),
                    getString(AppStrings.obaudiopicker_dialog_no)
            );

            confirmDialogFragment.listener = dialogCallback;
            Dialog dialogRateUs = confirmDialogFragment.createDialog(baseActivity);
            if (dialogRateUs != null) {
                dialogRateUs.show();
            }
        }
    }

    /**
     * True from the moment the save dialog is shown until dismissSaveDialog closes it; onPause
     * reads it to decide whether to close the dialog.
     */
    private boolean isSaveProcessStart = false;

    /**
     * Saves the text of an edited record. A row whose ID equals this.id is looked up first. If it
     * is found, its ARTIST column gets the text and UPDATE_TIME gets the current time; otherwise a
     * new record is inserted with the given title and text. Nothing happens unless both database
     * helpers exist.
     */
    public void freeProSample(String data, long id, final String title) {

        if (textToSpeechDAO != null && obAudioPickerDatabaseUtils != null) {
            long currentId = this.id;
            SQLiteDatabase writableDatabase = textToSpeechDAO.databaseHelper.getWritableDatabase();
            Cursor cursor = null;
            boolean exists;
            try {
                if (writableDatabase != null) {
                    cursor = writableDatabase.rawQuery("SELECT  * FROM TextToSpeech_table WHERE ID =? ",
                            new String[]{String.valueOf(currentId)});
                }
                // A failed or null query counts as no row, so the text is then inserted as a new
                // record instead of updating one.
                if (cursor != null) {
                    exists = cursor.getCount() > 0;
                    cursor.close();
                } else {
                    exists = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                exists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (exists) {
                ContentValues values = new ContentValues();
                // The text is stored in the ARTIST column; the title is not changed on update.
                values.put("ARTIST", data);
                values.put("UPDATE_TIME", AudioPickerDatabaseUtils.getCurrentTime());
                textToSpeechDAO.databaseHelper.getWritableDatabase()
                        .update("TextToSpeech_table", values, "ID = ?", new String[]{String.valueOf(id)});
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicke_tts_update_file));
                }
            } else {
                textToSpeechTextFile.setTitle(title);
                textToSpeechTextFile.setData(data);
                textToSpeechDAO.insert(textToSpeechTextFile);
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    showSnackbar(getString(AppStrings.obaudiopicker_tts_err_save_text_file));
                }
            }
        }
    }

    /**
     * Stops speech first. If the other-language entry is chosen (matched case-insensitively), it
     * opens ObBaseAudioActivity with "EXTRA_FRAGMENT_SIGNUP" set to 2; for any other entry it
     * switches the engine to the chosen locale.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            ActivityUtils.hideSoftKeyboard(baseActivity);
        }

        if (tts != null) {
            tts.stop();
        }

        if (tts != null && spinnerLanguage != null) {
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {

                // The "other language" entry opens ObBaseAudioActivity. Any other entry picks the
                // locale from available_locs by its display name.
                String item = spinnerLanguage.getItemAtPosition(i).toString();

                if (item.equalsIgnoreCase(getString(AppStrings.obaudiopicker_tts_select_other_language))) {
                    Intent intent = new Intent(baseActivity, ObBaseAudioActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 2);
                    startActivity(intent);
                } else {

                    // The size check compares available_locs with the selected position, but the
                    // choice itself is made by display name. Every locale with that exact name is
                    // applied in turn and the last one wins, so "English (United States)" sets the
                    // engine to en_US.
                    if (spinnerLanguage != null && available_locs != null
                            && available_locs.size() > spinnerLanguage.getSelectedItemPosition()) {
                        android.util.Log.i(TAG, "onItemSelected: In");
                        for (Locale loc : available_locs) {
                            if (loc.getDisplayName().equals(item)) tts.setLanguage(loc);
                        }
                    } else {
                        android.util.Log.i(TAG, "onItemSelected: Out");
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        selectedItemPos = -1;
    }

    /**
     * Stops the monitor held by the NetworkMonitorManager singleton; it is called from onPause and
     * onDetach, and startNetworkLibrary restarts the monitor from onStart.
     */
    public void releaseNetworkLibrary() {

        android.util.Log.i(TAG, "releaseNetworkLibrary: ");
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Context mAppContext = baseActivity.getApplicationContext();
            NetworkMonitorManager networkMonitorManager = NetworkMonitorManager.getInstance(mAppContext);

            if (networkMonitorManager.monitor != null) {
                networkMonitorManager.monitor.onStop();
            }
        } else {
            android.util.Log.i(TAG, "releaseNetworkLibrary: baseActivity getting null");
        }
    }

    public void startNetworkLibrary() {

        android.util.Log.i(TAG, "startNetworkLibrary: ");

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            Context mAppContext = baseActivity.getApplicationContext();
            NetworkMonitorManager networkMonitorManager = NetworkMonitorManager.getInstance(mAppContext);

            if (networkMonitorManager.monitor != null) {
                networkMonitorManager.monitor.onStart();
            }
        }
    }


    /**
     * Keeps the static flag and rebuilds the spinner contents for the new state, reusing the
     * current adapter because bfirstTime is false.
     */
    @Override
    public void onConnectivityChanged(int networkId, boolean isConnected, boolean isReplaced) {
        android.util.Log.i(TAG, "[onConnectivityChanged] isConnected:" + isConnected);
        isConnectedNetwork = isConnected;
        updateLanguageSpinner(false, isConnected);
    }

    /**
     * Static, so it is shared by every instance of this fragment and keeps its value between them.
     */
    public static boolean isConnectedNetwork = false;

    /**
     * Builds the database helpers and an empty record object, reads the edit arguments, and
     * prepares the runnable that reopens the refresh button.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        obAudioPickerTTSDatabaseHelper = new TtsDatabaseHelper(baseActivity);
        obAudioPickerDatabaseUtils = new AudioPickerDatabaseUtils(baseActivity);
        textToSpeechDAO = new TextToSpeechDao(baseActivity);

        textToSpeechTextFile = new TextToSpeechFile();
        Bundle bundle = getArguments();
        // Without arguments, the fragment starts in new-text mode with onUpdate 0 and id 0.
        if (bundle != null) {
            title = bundle.getString("TTS_FILE_TITLE");
            data = bundle.getString("TTS_FILE_DATA");
            id = bundle.getLong("TTS_FILE_ID");
            onUpdate = bundle.getInt("TTS_FILE_UPDATE");
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Code to be executed after a delay
                isClickedRefreshBtn = false;
            }
        };
    }

    /**
     * The listener is kept only when baseActivity implements AudioPickerListener; otherwise an
     * error is logged and the field stays null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            if (baseActivity != null) {
                if (baseActivity instanceof AudioPickerListener) {
                    android.util.Log.i(TAG, "onAttach: baseActivity Listetner set");
                    obAudioPickerListener = (AudioPickerListener) baseActivity;
                } else {
                    android.util.Log.e(TAG, "--------------onAttach: must implement ObAudioPickerListener-------------");
                }
            } else {
                android.util.Log.e(TAG, "baseActivity is null");
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up the views; their listeners are attached in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.obaudiopicker_layout_tts_create_new, container, false);
        btnAddSpeech = (Button) view.findViewById(AppIds.btnAddSpeech);
        saveText = (LinearLayout) view.findViewById(AppIds.saveText);
        speakOut = (LinearLayout) view.findViewById(AppIds.speakOut);
        seekbarSpeechVolumn = (SeekBar) view.findViewById(AppIds.seekbarSpeechVolumn);
        seekbarSpeechPitch = (SeekBar) view.findViewById(AppIds.seekbarSpeechPitch);
        seekbarSpeechRate = (SeekBar) view.findViewById(AppIds.seekbarSpeechRate);
        spinnerLanguage = (Spinner) view.findViewById(AppIds.spinnerLanguage);
        edittxt = (EditText) view.findViewById(AppIds.edittxt);
        counter = (TextView) view.findViewById(AppIds.Counter);
        imgTTSLanguageRefresh = (ImageView) view.findViewById(AppIds.imgTTSLanguageRefresh);
        linearSpinnerLay = (LinearLayout) view.findViewById(AppIds.linearSpinnerLay);

        frameLayout = (FrameLayout) view.findViewById(AppIds.bannerAdView);

        return view;
    }

    /**
     * The fragment's copies of the scan results: filled by onPostExecute, cleared by onInit, and
     * set to null by onDestroy.
     */
    private ArrayList<Locale> available_locs = new ArrayList<>();
    private ArrayList<String> offline_languages = new ArrayList<>();
    private ArrayList<String> online_languages = new ArrayList<>();
    /**
     * The list the spinner adapter wraps; updateLanguageSpinner changes it in place so that the
     * adapter sees the new contents.
     */
    private ArrayList<String> spinner_item_list_languages = new ArrayList<>();
    private ArrayAdapter<String> spinnerDataAdapter = null;


    /**
     * Shows or hides the banner, wires the listeners and the text watcher, loads the record text
     * when editing, starts the engine, and then installs a new network monitor.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The banner container is shown and an ad loaded only when the ad-free flag is not set.
        if (!AppConfig3.getInstance().adFree) {
            frameLayout.setVisibility(View.VISIBLE);
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                AdManager2.getInstance().loadBannerAd(frameLayout, baseActivity, false, AdManager2.AdAlignment.BOTH, null);
            }
        } else {
            if (frameLayout != null) frameLayout.setVisibility(View.GONE);
        }


        setToolbarTitle(AppStrings.obaudiopicker_tts_title);
        btnAddSpeech.setOnClickListener(this);
        speakOut.setOnClickListener(this);
        saveText.setOnClickListener(this);
        imgTTSLanguageRefresh.setOnClickListener(this);
        seekbarSpeechPitch.setOnSeekBarChangeListener(this);
        seekbarSpeechRate.setOnSeekBarChangeListener(this);
        seekbarSpeechVolumn.setOnSeekBarChangeListener(this);
        spinnerLanguage.setOnItemSelectedListener(this);

        edittxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is refreshed when characters are added or when the change starts
                // before the last character. For example, typing one character after 10 gives
                // start 10 and count 1 > before 0, so the counter reads "11/4000".
                if (start < s.length() - 1 || count > before) {
                    counter.setText(edittxt.getText().length() + "/4000");
                    // From 3500 characters on, the counter turns red; below that it takes the app
                    // colour, which needs an attached fragment.
                    if (edittxt.getText().length() >= 3500) {
                        counter.setTextColor(Color.RED);
                    } else {
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                            counter.setTextColor(ContextCompat.getColor(baseActivity, AppColors.obaudiopicker_color_tts_counter));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is kept in AppConfig3 as ttsLastText, which
                // showSaveTextFileDialog uses as the file title.
                AppConfig3.getInstance().ttsLastText = s.toString();
            }
        });

        // check if update tts activity
        if (onUpdate == 1) {
            // setText runs the watcher above, so the counter and ttsLastText reflect the loaded
            // text.
            edittxt.setText(data);

        }

        /* get list of all supported languages */
        initTts();

        // Any monitor left in the singleton is stopped and replaced, so the singleton's monitor
        // reports to this fragment. A new monitor is created only while the manager's context is
        // still alive.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            NetworkMonitorManager mNetworkMonitorManager;
            mNetworkMonitorManager = NetworkMonitorManager.getInstance(baseActivity.getApplicationContext());
            Context context = mNetworkMonitorManager.contextRef.get();
            NetworkMonitor previousMonitor = mNetworkMonitorManager.monitor;
            if (previousMonitor != null) {
                previousMonitor.onStop();
                mNetworkMonitorManager.monitor = null;
            }
            if (context != null) {
                // Without the network state permission no connectivity changes can be observed
                mNetworkMonitorManager.monitor = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
                        ? new DefaultNetworkMonitor(context, this, -1) : new NoopNetworkMonitor();
            }
            // The new monitor is started at once.
            NetworkMonitor currentMonitor = mNetworkMonitorManager.monitor;
            if (currentMonitor != null) {
                currentMonitor.onStart();
            }
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops speech as soon as any of the three bars is dragged; the new value is read on the next
     * speak tap.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


        int id = seekBar.getId();

        if (id == AppIds.seekbarSpeechPitch || id == AppIds.seekbarSpeechRate || id == AppIds.seekbarSpeechVolumn) {
            if (tts != null) {
                tts.stop();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        int id = seekBar.getId();

        if (id == AppIds.seekbarSpeechPitch) {
        } else if (id == AppIds.seekbarSpeechRate) {
        }

    }


    /**
     * Hides the banner when the ad-free flag has been set since the view was created.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (AppConfig3.getInstance().adFree) {
                if (frameLayout != null) frameLayout.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the network monitor and speech, and closes the save dialog when it was built and a
     * save is running.
     */
    @Override
    public void onPause() {
        android.util.Log.i(TAG, "************** onPause ************** ");

        releaseNetworkLibrary();

        if (tts != null) {
            tts.stop();
        }

        if (linearProgressIndicator != null) {
            if (isSaveProcessStart) {
                dismissSaveDialog();
            }
        }
        super.onPause();

    }

    /**
     * Restarts the monitor stopped in onPause or onDetach.
     */
    @Override
    public void onStart() {
        android.util.Log.i(TAG, "************** onStart: *************** ");
        startNetworkLibrary();
        super.onStart();
    }

    /**
     * Clears the view references and the listeners of the seek bars, the add-speech button and the
     * refresh icon. The engine survives, and from here on showSnackbar shows nothing because
     * btnAddSpeech is null.
     */
    @Override
    public void onDestroyView() {
        android.util.Log.i(TAG, "*************** onDestroyView: ************** ");

        if (edittxt != null) {
            edittxt = null;
        }

        if (spinnerLanguage != null) {
            spinnerLanguage = null;
        }

        if (seekbarSpeechRate != null) {
            seekbarSpeechRate.setOnSeekBarChangeListener(null);
            seekbarSpeechRate = null;
        }

        if (seekbarSpeechPitch != null) {
            seekbarSpeechPitch.setOnSeekBarChangeListener(null);
            seekbarSpeechPitch = null;
        }

        if (seekbarSpeechVolumn != null) {
            seekbarSpeechVolumn.setOnSeekBarChangeListener(null);
            seekbarSpeechVolumn = null;
        }

        if (speakOut != null) {
            speakOut = null;
        }

        if (saveText != null) {
            saveText = null;
        }

        if (counter != null) {
            counter = null;
        }

        if (btnAddSpeech != null) {
            btnAddSpeech.setOnClickListener(null);
            btnAddSpeech = null;
        }

        if (imgTTSLanguageRefresh != null) {
            imgTTSLanguageRefresh.setOnClickListener(null);
            imgTTSLanguageRefresh = null;
        }
        super.onDestroyView();
    }

    /**
     * The engine is shut down here, not in onDestroyView, so it lives through view recreation; a
     * running language scan is cancelled.
     * After this the language lists are null, and the null checks elsewhere depend on that.
     */
    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "*************** onDestroy: ************* ");

        if (languageFound != null) {
            languageFound.cancel(false);
        }

        if (tts != null) {
            tts.shutdown();
            tts = null;
            android.util.Log.i(TAG, "[onDestroy] Destroy  Is completed.");
        }


        if (available_locs != null) {
            available_locs.clear();
            available_locs = null;
        }


        if (offline_languages != null) {
            offline_languages.clear();
            offline_languages = null;
        }

        if (online_languages != null) {
            online_languages.clear();
            online_languages = null;
        }


        super.onDestroy();
    }

    /**
     * Stops the monitor again before the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        releaseNetworkLibrary();
        super.onDetach();
        android.util.Log.i(TAG, "************ onDetach: ***************");
    }


    /**
     * Shows a dialog that can't be cancelled, with a progress bar and a cancel button handled by
     * CancelSaveClickListener, and sets isSaveProcessStart once it is shown; on API 21 and up it
     * uses the Material light alert theme.
     */
    public final void showSaveProgressDialog() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            try {

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(AppLayouts.obaudiopicker_dialog_tts_save, null);

                linearProgressIndicator = (ProgressBar) dialogView.findViewById(AppIds.linearProgressIndicator);

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(baseActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(baseActivity);
                }
                builder.setCancelable(false);

                builder.setView(dialogView);

                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    builder.setNegativeButton(getString(AppStrings.obaudiopicker_cancel), new CancelSaveClickListener(this));
                }

                dialog = builder.show();
                isSaveProcessStart = true;


            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MP3 target set by saveTextToSpeech; it stays empty until the first save.
     */
    String outputFilepath = "";

    /**
     * Converts the input file with FFmpeg, asynchronously, to the format given by outPath's
     * extension. Missing or unreadable input closes the save dialog, and the unreadable case also
     * shows a message. The duration is passed in milliseconds and cut to whole seconds, so 4500 ms
     * becomes 4.
     */
    public void convertToMp3(final File mInputFile, final String outPath, final long totalDurationMillis) {

        if (mInputFile == null || !mInputFile.exists()) {
            dismissSaveDialog();
            return;
        }
        if (!mInputFile.canRead()) {
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                showSnackbar(getString(AppStrings.obaudiopicker_err_read_file));
            }
            dismissSaveDialog();
            return;
        }

        File outputFile = new File(outPath);
        final long timeTotalInSecs = totalDurationMillis / 1000;

        String filePath = mInputFile.getPath();

        // "-y" lets FFmpeg overwrite an existing output file without asking, so saving the same
        // title again replaces the MP3.
        String[] mLanguageCode = {"-y", "-i", filePath, outputFile.getPath()};

        totalDurationInSec = timeTotalInSecs;

        try {
            // Config is used through static members, so the log callback set here receives output
            // from FFmpeg runs in the whole process until it is replaced.
            Config.clearLastCommandOutput();
            Config.logCallback = new FfmpegLogCallback(this);

            startTime   = System.currentTimeMillis();
            // executeAsync returns at once, and FfmpegStatisticsCallback receives the total in
            // seconds; the catch sees only failures in starting the run.
            FFmpeg.executeAsync(mLanguageCode, new FfmpegStatisticsCallback(this, timeTotalInSecs));

        } catch (Throwable e) {
            dismissSaveDialog();

            e.printStackTrace();
        }
    }
}
