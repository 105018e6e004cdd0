/*
 * Lets the user supply a background video, either picked from the gallery or recorded with the
 * camera, and then passes it on to an editor or back to the calling activity. A click sets
 * pickMode and starts a Dexter permission request. Once the needed permission is granted,
 * launchSelectedMode starts the picker or the recorder. Their results arrive in onActivityResult
 * and then in pickListener, which copies oddly named files into the app's video folder and calls
 * processVideo to measure duration and frame size. Videos with a videoDurationMs of 60000 or more
 * go through the trimmer and then the cropper before openEditor, and shorter ones go to openEditor
 * at once. openEditor either saves a new template and opens the portrait or landscape editor, or
 * hands the path back as the activity result.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.ui.BusinessCardApplication;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditorActivity;
import com.ui.activity.LandScapEditorActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.ui.videotrim.features.trim.VideoTrimmerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BackgroundVideoFragment extends BaseFragment
        implements View.OnClickListener , AdController
{
    public static final String TAG = BackgroundVideoFragment.class.getSimpleName();

    /**
     * Chooses what the permission callbacks launch: 1 opens the gallery picker and 2 the camera
     * recorder. Any other value, including the initial 0, makes launchSelectedMode do nothing.
     */
    public int pickMode ;
    /**
     * Read from the fragment arguments in onCreate and only forwarded to the trimmer as extras.
     */
    public float sampleHeight,sampleWidth;
    /**
     * createYourOwn selects openEditor's template branch, and videoChosen is set to true each time
     * a path is passed to openEditor.
     */
    public boolean createYourOwn,videoChosen;
    /**
     * Holds the last path sent to openEditor; every assignment after construction goes through
     * FileUtils2.addFilePrefix.
     */
    public String selectedVideoPath;
    public String savedToken = "";
    /**
     * Path returned by the recorder's start call, used in onActivityResult when the camera returns
     * RESULT_OK without result data.
     */
    public String recordingPath;
    public CardView chooseCard,captureCard;

    /**
     * Target for the cropped video. It is built once in onCreate from a unique name under the crop
     * folder, so every crop within one fragment instance writes the same file.
     */
    public String cropOutputPath="";
    public String cropFileName = "";
    /**
     * Folder that picked or recorded videos with awkward names are copied into before processing.
     */
    public String videoDirectory = "";

    public AppStorage videoCopier;
    /**
     * videoPicker and cameraCapture are created in launchSelectedMode, and onActivityResult
     * rebuilds either one if the field is still null when a result arrives.
     */
    public VideoGalleryPicker videoPicker;
    public VideoCameraRecorder cameraCapture;

    /**
     * A value of 0 on both sides means no ratio is known yet. processVideo then fills both from
     * the first frame, while a ratio passed in the arguments is kept.
     */
    public float imageRatioWidth=0.00f;
    public float imageRatioHeight=0.00f;
    public BusinessCardDao businessCardDao;
    public OverlayController overlayController;
    public Activity activity;
    /**
     * Set by processVideo and compared against 60000 there to decide whether the video must be
     * trimmed first.
     */
    public long videoDurationMs = 0;


    /**
     * Android recreates fragments through the public no-argument constructor, so all state starts
     * at these defaults and is then filled from the arguments in onCreate.
     */
    public BackgroundVideoFragment()
    {
        pickMode = 0;
        sampleHeight =  0f;
        sampleWidth = 0f;
        createYourOwn = false;
        imageRatioWidth = 0f;
        imageRatioHeight = 0f;
        videoChosen = false;
        selectedVideoPath = "";
        savedToken = "";
        cropOutputPath = "";
        cropFileName = "";
        videoDirectory = "";
        videoDurationMs = 0;
    }

    /**
     * Both flag methods write the static BusinessCardApplication.isAppInitialized, so the change
     * is seen across the whole app and not only by this fragment.
     */
    @Override
    public void disableAppFlag() {
        BusinessCardApplication .isAppInitialized = false;
    }

    @Override
    public void enableAppFlag() {
        BusinessCardApplication.isAppInitialized = true;
    }

   /**
    * Shared by the gallery picker and the camera recorder, so videos from both sources reach
    * processVideo through the same checks.
    */
   public VideoPickCallback pickListener = new VideoPickCallback()
   {
       @Override
       public void onVideosChosen(List<ChosenVideo> videos)
       {
           try
           {
               // A one-element array lets the anonymous Runnable below read the chosen video,
               // since captured locals must be effectively final.
               final ChosenVideo[] video = new ChosenVideo[1];

               if (videos.size() == 0) // no video selected
               {
                   // An empty list hides the progress bar shown in launchSelectedMode and reports
                   // the failure in a Snackbar anchored to the capture card.
                   BackgroundVideoFragment.this.hideDefaultProgressBar();
                   Snackbar.make(captureCard, R.string.err_failed_to_pick_video, Snackbar.LENGTH_LONG).show();
                   return;
               }

               // Only the first entry is used, and allowMultiple is set to false when the gallery
               // picker is launched. The limit below is 512 × 1024 × 1024 bytes, so a file of
               // exactly 536870912 bytes is still accepted.
               video[0] = videos.get(0);

               // check if video size large then 512 MB
               if (video[0] != null && video[0].getSize() > 536870912)
               {
                   // hide default progress bar
                   BackgroundVideoFragment.this.hideDefaultProgressBar();
                   // show Failed to pick Video snack bar to user
                   Snackbar.make(captureCard, R.string.err_video_too_large, Snackbar.LENGTH_LONG).show();
                   return;
               }

               // When this check fails, nothing more is done with the chosen video.
               if (ActivityUtils.isActivityValid(activity) && BackgroundVideoFragment.this.isAdded()) // check if activity and fragment is valide
               {
                   // The work is posted to the UI thread because processVideo shows Snackbars and
                   // starts activities.
                   activity.runOnUiThread(new Runnable()
                   {
                       @Override
                       public void run()
                       {
                           if (video[0] != null)
                           {
                               // paths with commas, whitespace or two '@' are copied to a clean name first
                               if(Pattern.compile("[,\\s]|@.*@").matcher(video[0].getOriginalPath()).find())
                               {
                                   // The pattern matches a comma, any whitespace character, or two
                                   // '@' with anything between them. Only spaces are removed, and
                                   // only for the destination name. For example, "/sdcard/My
                                   // Clip.mp4" is copied into videoDirectory under the name
                                   // FileUtils2.getFileName returns for "/sdcard/MyClip.mp4".
                                   String videoPath =  video[0].getOriginalPath().replace(" " , "");
                                   final String destinationPath = videoDirectory +File.separator+FileUtils2.getFileName(videoPath);
                                   // The copy is made off the UI thread before processVideo runs
                                   // on it, so the new path already exists when processVideo
                                   // checks it.
                                   AsyncTaskRunner<Boolean> copy = new AsyncTaskRunner<>();
                                   copy.backgroundTask = new AsyncTaskRunner.BackgroundTask()
                                   {
                                       @Override
                                       public Object doInBackground()
                                       {
                                           // Reads from the original, unmodified path; only the
                                           // copy's name is changed.
                                           return videoCopier.copyVideo(video[0].getOriginalPath(),destinationPath);
                                       }
                                   };
                                   copy.resultCallback = new AsyncTaskRunner.TaskCallback()
                                   {
                                       @Override
                                       public void onComplete(Object result)
                                       {
                                           // The boolean that copyVideo returns is not inspected,
                                           // so processVideo runs on the destination path in
                                           // either case.
                                           processVideo(destinationPath);
                                       }
                                   };
                                   copy.execute();
                               }
                               else
                                   processVideo(video[0].getOriginalPath());


                           } else
                           {
                               // hide default progress bar
                               BackgroundVideoFragment.this.hideDefaultProgressBar();
                               // show Failed to pick Video snack bar to user
                               Snackbar.make(captureCard, "Failed to choose video", Snackbar.LENGTH_LONG).show();
                           }
                       }
                   });
               }

           } catch (Throwable e)
           {
               // Any Throwable from the checks above is only printed and not rethrown.
               e.printStackTrace();
           }
       }


       // A picker error only hides the progress bar; the user sees no message.
       @Override
       public void onError(String message) {
           // hide default progress bar
           BackgroundVideoFragment.this.hideDefaultProgressBar();
       }

   };



    /**
     * func to process video
     */
    public final void processVideo(String videoPath)
    {
        // One-element arrays hold the frame sizes that the try block fills in. Both stay 0 when
        // the frame cannot be read.
        final Pair<Float, Float>[] getWidthHeight = new Pair[]{null};
        float[] getVideoWidth = {0f};
        float[] getVideoHeight = {0f};
        // An empty path or an invalid activity makes the whole method a no-op. A path that
        // FileUtils2.isVideoFile rejects gets the mp4 message, and processing stops.
        if (ActivityUtils.isActivityValid(activity) && BackgroundVideoFragment.this.isAdded() && !videoPath.isEmpty())
        {
            if (!FileUtils2.isVideoFile(videoPath))
            {
                BackgroundVideoFragment.this.hideDefaultProgressBar();
                Snackbar.make(captureCard, "Please select mp4 video.", Snackbar.LENGTH_LONG).show();
                return;
            }
            if(!videoPath.isEmpty())
            {


                //getVideoDuration
                if (ActivityUtils.isActivityValid(activity) && BackgroundVideoFragment.this.isAdded() && !videoPath.isEmpty() && FileUtils2.fileExists(videoPath))
                {
                    // First attempt: DurationReader reads the file through AndroidFileReader. Its
                    // exceptions are only printed, and the method goes on with whatever duration
                    // the reader holds.
                    AudioSource source = new AudioSource(videoPath);
                    DurationReader reader = new DurationReader(new AndroidFileReader(activity));
                    try {
                        reader.read(source);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // The reading is divided by 1000 and truncated toward zero. A reading of 1999
                    // gives 1, and anything under 1000 gives 0, which triggers the fallback below.
                    videoDurationMs = (long) (reader.getDuration() / 1000.0F);

                    // fall back to the duration read from the file uri
                    if (videoDurationMs == 0)
                    {
                        // Second attempt: reads the duration from a file Uri built by adding the
                        // file prefix to the path.
                        videoDurationMs = FileUtils2.getUriDuration(activity, Uri.parse(FileUtils2.addFilePrefix(videoPath)));
                        if (videoDurationMs == 0)
                        {
                            // When both attempts give 0, a non-fatal report goes to Crashlytics.
                            // Processing still continues with a duration of 0, which skips the
                            // trimmer.
                            String logMessage = ActivityUtils.buildCrashLog("NEWEditorFragment", "getVideoDuration()", "MediaMetadataRetriever  & M4M returns 0 duration of given video path !! ",
                                    StringUtils.concatTwoTexts("VideoPath :- ", videoPath), 21101, getString(com.karumi.dexter.R.string.app_name), StringUtils.newBuilderWithText("MediaMetadataRetriever & M4M both are failed to getVideoDuration!! ||  videoDurationInMillis = ").append(videoDurationMs).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                StringUtils.recordMessageException(logMessage, FirebaseCrashlytics.getInstance());
                            }
                        }
                    }


                }


                // The pixel size comes from the bitmap of a frame from the video. setDataSource
                // gets the open file's descriptor rather than the path. A null frame makes
                // getWidth throw a NullPointerException, which the RuntimeException catch absorbs,
                // leaving both sizes at 0.
                MediaMetadataRetriever retriever = null;
                FileInputStream inputStream = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    inputStream = new FileInputStream(videoPath);

                    retriever.setDataSource(inputStream.getFD());

                    Bitmap bitmap = retriever.getFrameAtTime();
                    getVideoWidth[0] = bitmap.getWidth();
                    getVideoHeight[0] = bitmap.getHeight();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (RuntimeException ex)
                {
                    ex.printStackTrace();
                } finally
                {
                    // The retriever and the stream are closed in separate try blocks, so a failure
                    // releasing one still lets the other close.
                    try
                    {
                        if (retriever != null)
                        {
                            retriever.release();
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                // A ratio is produced only if both sides are non-zero, and it is stored only if
                // none came from the arguments. For example, a 1080 × 1920 frame sets 1080 and
                // 1920 when both fields were 0.
                getWidthHeight[0] = new Pair<Float, Float>(getVideoWidth[0], getVideoHeight[0]);
                if (getWidthHeight[0].first != 0.0F && getWidthHeight[0].second != 0.0F)
                {
                    // set image ratio
                    if (imageRatioWidth == 0.0f && imageRatioHeight == 0.0f)
                    {
                        imageRatioWidth = getWidthHeight[0].first; //in float
                        imageRatioHeight = getWidthHeight[0].second;   //in float
                    }
                }

                // At 60000 or more, the video goes to the trimmer with request code 777, whose
                // result onActivityResult handles. At 59999 it goes straight to openEditor with
                // the prefixed path.
                if (videoDurationMs >= 60000)
                {
                    Intent intent = new Intent(activity, VideoTrimmerActivity.class);
                    intent.putExtra("selected_video", videoPath);
                    intent.putExtra("image_ratio_width", imageRatioWidth);
                    intent.putExtra("image_ratio_height", imageRatioHeight);
                    intent.putExtra("sample_height", sampleHeight);
                    intent.putExtra("sample_width", sampleWidth);
                    intent.putExtra("bg_video", true);
                    intent.putExtra("Background_video", false);
                    startActivityForResult(intent, 777);

                } else
                {
                    videoChosen = true;
                    String path = FileUtils2.addFilePrefix(videoPath);
                    selectedVideoPath = path;
                    openEditor(path);
                }

                // Hidden in both branches; in the trimmer branch this happens right after the
                // trimmer is launched.
                BackgroundVideoFragment.this.hideDefaultProgressBar();
            }
            else
            {
                BackgroundVideoFragment.this.hideDefaultProgressBar();
                Toast.makeText(activity, getString(R.string.toast_cannot_retrieve_selected_video), Toast.LENGTH_SHORT).show();
            }


        }
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Takes the activity held by BaseFragment. The fragment lifecycle runs onAttach before
        // onCreate, which builds AppStorage and the folder paths from this field.
        this.activity = baseActivity;
        businessCardDao = new BusinessCardDao(baseActivity);
        overlayController = new OverlayController(baseActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        videoCopier = new AppStorage(activity);

        // Copies of renamed videos are written into this folder.
        videoDirectory = FileUtils2.getAppDirectory(BusinessCardApplication.bgVideoFolder , activity);

        cropFileName = FileUtils2.generateUniqueFileName("crop_video");
        // The crop path is the crop folder, a separator, the unique name and ".mp4". It is handed
        // to VideoCropActivity for every crop started from this fragment.
        cropOutputPath = FileUtils2.getAppDirectory(BusinessCardApplication.bgVideoCropFolder ,activity) + File.separator + cropFileName + ".mp4";

        // Arguments are optional. Without them the sample sizes stay 0, createYourOwn stays false,
        // and the ratio is later taken from the video's first frame.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            sampleHeight = bundle.getFloat("sample_height");
            sampleWidth = bundle.getFloat("sample_width");
            createYourOwn = bundle.getBoolean("selected_create_your_own");
            String selected_video = bundle.getString("selected_trim_video");

            sampleHeight = bundle.getFloat("sample_height");
            sampleWidth = bundle.getFloat("sample_width");
            createYourOwn = bundle.getBoolean("selected_create_your_own");
            imageRatioWidth = bundle.getFloat("image_ratio_width");
            imageRatioHeight = bundle.getFloat("image_ratio_height");
            boolean isBgVideo = bundle.getBoolean("bg_video");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // chooseCard and captureCard are also the anchor views for every Snackbar in this
        // fragment, so those calls depend on this view having been inflated.
        View rootView = inflater.inflate(R.layout.background_pick_your_own, container, false);
        chooseCard = rootView.findViewById(R.id.btnChooseVideo);
        captureCard = rootView.findViewById(R.id.btnCaptureVideo);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached even when the activity check below ends the method early.
        chooseCard.setOnClickListener(this);
        captureCard.setOnClickListener(this);


        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        // Fills the shared AppConfig singleton with the session and user tokens from AppPrefs, the
        // current screen orientation and both URLs, before the child fragment is added.
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.sessionToken = AppPrefs.getInstance().getSessionToken();
        appConfig.orientation = getResources().getConfiguration().orientation;

        appConfig.baseUrl = AppConfig2.BASE_URL;
        appConfig.apiUrl = AppConfig2.API_URL;

        appConfig.userToken = AppPrefs.getInstance().getUserToken();
        appConfig.appType = 2;
        appConfig.requestCode = 1002;

        // BackgroundChildFragment is placed in R.id.loadChildFragment through the child fragment
        // manager and recorded on the back stack under its class name.
        final BackgroundChildFragment bgFragment = new BackgroundChildFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransactionHelper transactionHelper = new FragmentTransactionHelper(fragmentManager);

        transactionHelper.addToBackStack(BackgroundChildFragment.class.getName());
        transactionHelper.replace(R.id.loadChildFragment, bgFragment, BackgroundChildFragment.class.getName());
        transactionHelper.commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are routed by request code; codes not listed here are ignored after the super
        // call.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Code 123 runs the storage permission request again.
            case 123:
                requestStoragePermission();
                break;

            // A gallery result is handed to the picker, which reports back through pickListener; a
            // cancel only hides the progress bar.
            case 5333:

                try
                {
                    if (resultCode == Activity.RESULT_OK && data != null)
                    {
                        // If the field is null, the picker is rebuilt with pickListener before the
                        // data is submitted.
                        if (videoPicker == null)
                        {
                            videoPicker = new VideoGalleryPicker(activity);
                            videoPicker.callback = pickListener;
                        }
                        videoPicker.submit(data);
                    } else {
                        // hide default progress bar
                        BackgroundVideoFragment.this.hideDefaultProgressBar();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;

            // A camera result with data goes to the recorder. A RESULT_OK without data falls back
            // to recordingPath, the file named when recording started.
            case 6444:
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    // If the field is null, the recorder is rebuilt with pickListener and the
                    // saved recordingPath before the result is handled.
                    if (cameraCapture == null)
                    {
                        cameraCapture = new VideoCameraRecorder(activity);
                        cameraCapture.callback = pickListener;
                        cameraCapture.outputPath = recordingPath;
                    }
                    cameraCapture.handleResult(data);
                } else // hide default progress bar
                {
                    hideDefaultProgressBar();
                    if (resultCode == Activity.RESULT_OK && recordingPath != null && recordingPath.length() > 0)
                    {
                        hideDefaultProgressBar();   // hide default progress bar
                        // Unlike in pickListener, the copy here runs synchronously on this thread,
                        // so the destination file is written before processVideo reads it.
                        if(recordingPath != null && Pattern.compile("[,\\s]|@.*@").matcher(recordingPath).find())
                        {
                           String videoPath;

                           videoPath =  recordingPath.replace(" " , "");


                           String destinationPath = videoDirectory +File.separator+FileUtils2.getFileName(videoPath);
                           videoCopier.copyVideo(recordingPath,destinationPath);
                           this.processVideo(destinationPath);
                       }
                        else
                          this.processVideo(recordingPath);
                    } else // show message
                    {
                        // show Failed message
                        hideDefaultProgressBar();
                        Snackbar.make(captureCard, R.string.err_failed_to_pick_video, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

            // Code 456 runs the camera permission request again first.
            case 456:
                requestCameraPermission();
                // no break: continues with the crop result handling below

            case 200:
                // A crop result carries the cropped file under "crop_screen". openEditor may
                // finish the activity itself, and the host activity is also finished here before
                // returning.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    String path = data.getStringExtra("crop_screen");

                    String s10="onActivityResult: data is : "+data;
                    videoChosen = true;

                    String path2 = FileUtils2.addFilePrefix(path);
                    selectedVideoPath = path2;
                    openEditor(path2);
                    activity.finish();
                    return;
                }
                break;

            // Trimmer result. On RESULT_OK, a non-empty trimmed path is sent to VideoCropActivity
            // with request code 200, passing the height before the width. An OK result without a
            // trimmed path does nothing.
            case 777:
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    // open video crop activity
                    String trimmedVideoPath = data.getStringExtra("selected_trim_video");
                    String videoPath = data.getStringExtra("selected_video");
                    String s9="onActivityResult: isBackVideo : " + data.getBooleanExtra("back_video", false);

                    if (trimmedVideoPath != null && trimmedVideoPath.length() > 0)
                    {
                        Intent intent = VideoCropActivity.createIntent(activity,trimmedVideoPath, cropOutputPath, imageRatioHeight, imageRatioWidth);
                        startActivityForResult(intent, 200);
                    }
                } else if (data != null && data.getStringExtra("selected_trim_video") != null)
                {
                    videoChosen = true;
                    String path3 = FileUtils2.addFilePrefix(data.getStringExtra("selected_trim_video"));
                    selectedVideoPath = path3;
                    openEditor(path3);
                } else if (data != null && data.getStringExtra("selected_video") != null)
                {
                    videoChosen = true;

                    String path4 = data.getStringExtra("selected_video");
                    String path5 = FileUtils2.addFilePrefix(path4);
                    selectedVideoPath = path5;

                    openEditor(path5);
                }


                break;

        }


    }

    /**
     * func for request camera permission
     */
    public final void requestCameraPermission() {
        // check if valid activity and fragment

        if (!ActivityUtils.isActivityValid(activity) || !BackgroundVideoFragment.this.isAdded())
            return;

        // making arralist
        ArrayList<String> permissions = new ArrayList<>();

        // check if sdk version greather then Build.VERSION_CODES.TIRAMISU
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            permissions.add(Manifest.permission.CAMERA);
        } else
        {
            // if SDK version is Less then TIRAMISU
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }


        // Because of onSameThread, Dexter reports back on the calling thread. The rationale hook
        // just continues the request, so no custom explanation is shown.
        Dexter.withContext(activity)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // if SDK version is greather then tiramishu then check Camera Permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // On API 33 and up, only the CAMERA grant decides. If it is missing
                            // and some permission is permanently denied, the dialog from
                            // showStoragePermissionDialog is shown.
                            if (ActivityUtils.isActivityValid(activity)) {
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    launchSelectedMode(BackgroundVideoFragment.this);
                                } else if (report.isAnyPermissionPermanentlyDenied())
                                    showStoragePermissionDialog(BackgroundVideoFragment.this);
                            }
                        } else {
                            // check if all permission granted
                            if (report.areAllPermissionsGranted())
                            {

                                // Below API 33, launching needs both CAMERA and RECORD_AUDIO
                                // granted, and a permanent denial of either opens the camera
                                // settings dialog.
                                launchSelectedMode(BackgroundVideoFragment.this);
                            }

                            // check if any permission denied
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showCameraPermissionDialog(BackgroundVideoFragment.this);
                            }
                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener()
                {
                    @Override
                    public void onError(DexterError dexterError)
                    {
                        // A Dexter error also offers the settings dialog.
                        showCameraPermissionDialog(BackgroundVideoFragment.this);
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Validity is checked before the dialog is built and again, together with isAdded, before it
     * is shown. A null Dialog from createDialog is skipped.
     */
    public static void showCameraPermissionDialog(BackgroundVideoFragment frag)
    {
        if (ActivityUtils.isActivityValid(frag.activity)) {
            final ConfirmDialog dialog = ConfirmDialog.newInstance("Permission Required", "This app needs permission for you to give access to app features. You can grant them in app settings.", "GOTO SETTINGS", "Cancel", "");
            dialog.listener = new CameraSettingsListener(frag);
            if (ActivityUtils.isActivityValid(frag.activity) && frag.isAdded()) {
                Dialog dlg = dialog.createDialog(frag.activity);
                if (dlg != null) {
                    dlg.show();
                }
            }
        }
    }

    /**
     * Builds the same dialog as showCameraPermissionDialog and differs only in its listener,
     * SettingsRedirectListener2.
     */
    public static void showStoragePermissionDialog(BackgroundVideoFragment frag)
    {
        if (ActivityUtils.isActivityValid(frag.activity))
        {
            final ConfirmDialog dialog = ConfirmDialog.newInstance("Permission Required", "This app needs permission for you to give access to app features. You can grant them in app settings.", "GOTO SETTINGS", "Cancel", "");
            dialog.listener = new SettingsRedirectListener2(frag);
            if ((ActivityUtils.isActivityValid(frag.activity)) && frag.isAdded())
            {
                Dialog dlg = dialog.createDialog(frag.activity);
                if (dlg != null)
                {
                    dlg.show();
                }
            }
        }
    }


    /**
     * Static and called from the permission callbacks. It reads frag.pickMode, which onClick sets
     * before the request starts.
     */
    public static  void launchSelectedMode(BackgroundVideoFragment frag)
    {
        switch (frag.pickMode)
        {
            case 1: // choose video
                // The progress bar shown here is hidden later by pickListener, by processVideo or
                // by the cancel branches of onActivityResult.
                frag.showDefaultProgressBar();

                VideoGalleryPicker videoPicker = new VideoGalleryPicker(frag.activity);
                frag.videoPicker = videoPicker;
                videoPicker.callback = frag.pickListener;
                videoPicker.allowMultiple = false;
                videoPicker.generatePreviewImages = false;
                videoPicker.pickVideo();
                break;

            case 2: // capture video
                try {
                    if (!ActivityUtils.isActivityValid(frag.activity) || !frag.isAdded())
                        break;

                    // Returns without showing the progress bar when the device has no camera.
                    if (!CameraSupport.isAvailable(frag.activity)) {
                        Snackbar.make(frag.captureCard, "Your device doesn't support camera", Snackbar.LENGTH_LONG).show();
                        return; // not available
                    }

                    // show default progress bar
                    frag.showDefaultProgressBar();

                    Bundle extras = new Bundle();
                    extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, 5);

                    // pick the video using other picker library
                    VideoCameraRecorder cameraCapture = new VideoCameraRecorder(frag);
                    frag.cameraCapture = cameraCapture;
                    cameraCapture.recordAudio = true;
                    cameraCapture.showPreview = false;
                    cameraCapture.callback = frag.pickListener;
                    // The path returned by start is kept because a camera result may come back
                    // without data.
                    frag.recordingPath = cameraCapture.start();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    public final void requestStoragePermission() {
        // check if valid activity and fragment
        if (!ActivityUtils.isActivityValid(activity) || !BackgroundVideoFragment.this.isAdded())
            return;

        // make arrayList
        ArrayList<String> permissions = StringUtils.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE);

        // StringUtils.singletonList must return a list that accepts add. On API 33 and up the
        // request covers READ_EXTERNAL_STORAGE, READ_MEDIA_VIDEO and WRITE_EXTERNAL_STORAGE. From
        // Q through API 32 it covers only the read permission, and below Q it covers read and
        // write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {

            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            // android SDK less then <Q
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // request multiple permission
        Dexter.withContext(activity)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // if SDK version is greather then tiramishu then check ReadMediaVideo Permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ActivityUtils.isActivityValid(activity)) {
                                // On API 33 and up, only READ_MEDIA_VIDEO decides whether picking
                                // starts, so a denial of the other requested permissions does not
                                // block it.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                                    launchSelectedMode(BackgroundVideoFragment.this);
                                } else if (report.isAnyPermissionPermanentlyDenied())
                                    showStoragePermissionDialog(BackgroundVideoFragment.this);
                            }
                        } else {
                            // check if all permission granted
                            if (report.areAllPermissionsGranted()) {

                                // Below API 33, every requested permission must be granted before
                                // picking starts.
                                launchSelectedMode(BackgroundVideoFragment.this);
                            }

                            // check if any permission denied
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showStoragePermissionDialog(BackgroundVideoFragment.this);
                            }
                        }
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener()
                {
                    @Override
                    public void onError(DexterError dexterError)
                    {
                        // A Dexter error offers the settings dialog.
                        showStoragePermissionDialog(BackgroundVideoFragment.this);
                    }
                })
                .onSameThread()
                .check();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }


    /**
     * Stores the token that onDestroy later clears.
     */
    public void setSavedToken(String token)
    {
        this.savedToken = token;
    }


    /**
     * The token is committed and then read back through getSessionToken into AppConfig, so the
     * stored preference and the singleton hold the same value.
     */
    @Override
    public void onSessionToken(String token) {
        // save session token
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.editor.putString("session_token", token);
        prefs.editor.commit();
        AppConfig.getInstance().sessionToken = AppPrefs.getInstance().getSessionToken();
    }

    @Override
    public void openSignupScreen() {
        // Does nothing when the activity is invalid or the fragment is detached.
        if (!ActivityUtils.isActivityValid(activity) || !BackgroundVideoFragment.this.isAdded()) return;

        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);

        startActivity(intent);
    }



    /**
     * func for open editor using different way
     */
    public final void openEditor(String videoPath)
    {

        float imageRatioWidth = this.imageRatioWidth;
        float imageRatioHeight = this.imageRatioHeight;
        // The template branch needs createYourOwn and both ratio sides above 0. Otherwise the path
        // is returned to the calling activity as its result.
        if (imageRatioHeight > 0.0f && imageRatioWidth > 0.0f && createYourOwn)
        {
            // json object
            TemplateModel json = new TemplateModel();
            json.setWidth(this.imageRatioWidth);
            json.setHeight(imageRatioHeight);
            json.setShowLastEditDialog(true);
            json.setIsOffline(1);
            json.setIsFree(1);

            // bg json
            BackgroundJson backgroundJson = new BackgroundJson();
            backgroundJson.setBackgroundColor("");
            backgroundJson.setBackgroundImage(videoPath);

            json.setBackgroundJson(backgroundJson);
            json.setFrameJson(new FrameJson());
            json.setTextJson(new ArrayList<>());
            json.setImageStickerJson(new ArrayList<>());
            json.setStickerJson(new ArrayList<>());

            if (businessCardDao != null && overlayController != null)
            {
                Gson gson = new Gson();
                String jsonString = gson.toJson(json);

                // The Gson form of the template is saved. save must return a numeric string,
                // because Integer.parseInt throws on anything else, and an id of -1 means nothing
                // is opened.
                String jsonId = overlayController.save(jsonString);

                int id = Integer.parseInt(jsonId);
                if (id != -1)
                {
                    // 1 when the width does not exceed the height, else 0
                    int orientation = this.imageRatioWidth - this.imageRatioHeight <= 0.0f ? 1 : 0;
                    if (ActivityUtils.isActivityValid(baseActivity)) {
                        // Both branches send the same extras and finish the host with result code
                        // 3112; only the editor class differs.
                        if (orientation == AppConfig2.ORIENTATION_PORTRAIT)
                        {
                            Intent intent = new Intent(baseActivity, EditorActivity.class);
                            Bundle bundle = StringUtils.newBundleWithTwoInts("orientation", orientation, "re_edit_id", id);
                            bundle.putBoolean("selected_create_your_own", true);
                            bundle.putSerializable("json_obj", json);
                            intent.putExtra("image_ratio_width", this.imageRatioWidth);
                            intent.putExtra("image_ratio_height", this.imageRatioHeight);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);

                            activity.setResult(3112);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(baseActivity, LandScapEditorActivity.class);
                            Bundle bundle = StringUtils.newBundleWithTwoInts("orientation", orientation, "re_edit_id", id);
                            bundle.putBoolean("selected_create_your_own", true);
                            bundle.putSerializable("json_obj", json);
                            intent.putExtra("image_ratio_width", this.imageRatioWidth);
                            intent.putExtra("image_ratio_height", this.imageRatioHeight);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                            // finish result
                            activity.setResult(3112);
                            activity.finish();
                        }
                    }

                }
            }

        } else
        {
            videoPath.toString();
            // orientation stays 0, and the landscape class is used, whenever the activity check
            // fails or the width exceeds the height.
            int orientation = 0;
            // check if imagewidth is not more than imageHeight then portrait
            if (ActivityUtils.isActivityValid(activity) && this.imageRatioWidth - this.imageRatioHeight <= 0.0f)
            {
                orientation = 1;
            }

            if (orientation == 1)
            {
                // The intent is not started; it is handed to setResult as the data returned to the
                // activity that launched this screen.
                Intent data = new Intent(activity, BackgroundActivityPortrait.class);
                data.putExtra("img_path", videoPath);
                data.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, data);
            } else
            {
                Intent data = new Intent(activity, BackgroundActivityLandscape.class);
                data.putExtra("img_path", videoPath);
                data.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, data);
            }
            activity.finish();
        }

    }


    @Override
    public void onClick(View view) {
        // pickMode is set before the permission request because launchSelectedMode reads it once
        // permission is granted.
        int id = view.getId();
        if (id == R.id.btnChooseVideo) {
            pickMode = 1;
            requestStoragePermission();
        } else if (id == R.id.btnCaptureVideo) {
            pickMode = 2;
            requestCameraPermission();
        }
    }


    /**
     * Returns early when the activity is invalid or the fragment is detached; otherwise AdManager2
     * shows the interstitial on baseActivity.
     */
    @Override
    public void showInterstitial() {
        // show ad

        if(!ActivityUtils.isActivityValid(baseActivity) || !this.isAdded())
            return;
        AdManager2.getInstance().showInterstitialAd(baseActivity);

    }


    @Override
    public void onDestroy()
    {
        // Clears the token stored through setSavedToken.
        super.onDestroy();

        if(savedToken != null)
        {
            savedToken = null;

        }
    }


}
