/*
 * Drives the background-picker screen end to end under Robolectric and checks which path each
 * route hands back to the editor, with the catalogs and videos served by the ServerRule field.
 * Each test opens BackgroundActivityPortrait for a 9:16 card and waits for its three tabs. It then
 * walks one route: a catalog preview, the gallery, the camera or the stock-video search.
 * Robolectric starts no real activity, so each step takes the intent the previous screen recorded,
 * builds that activity itself and feeds its answer back with receiveResult. The helpers therefore
 * have to run in the order the screens would open, and they share the host and started fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.Player;
import com.talrono.stockvideo.ui.activity.ObStockVidListPortraitActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidPreviewPortraitActivity;
import com.ui.activity.PreviewActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.ui.videotrim.features.trim.VideoTrimmerActivity;

import contentserver.Fixtures;
import contentserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class BackgroundScreenTest {
    /**
     * Serves the category list, the catalogs and the video files the screen downloads; JUnit sets
     * it up and tears it down around each test.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Gives each test a fresh directory for the clips it generates, and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openBackgrounds and read by every other helper, so openBackgrounds, directly or
     * through pickYourOwn, must run first in each test.
     */
    private BackgroundActivityPortrait host;
    /**
     * Set by preview so that a test can hand the preview's answer back to host under the very
     * intent host started, which is how receiveResult matches it to the request.
     */
    private Intent started;

    /** The background screen as the editor's background tool opens it, for a 9:16 card. */
    private BackgroundFragment2 openBackgrounds() throws InterruptedException {
        // Orientation 1 with 1080 x 1920 for both the sample and the ratio sizes makes the card
        // 9:16; the crop questions in the later tests come from the 4:3 clips not matching this
        // ratio.
        Intent intent = new Intent().putExtra("orientation", 1).putExtra("sample_width", 1080f).putExtra("sample_height", 1920f)
                .putExtra("image_ratio_width", 1080f).putExtra("image_ratio_height", 1920f);
        // setup() runs create, start and resume, so the fragment is attached and can be found
        // right away.
        host = Robolectric.buildActivity(BackgroundActivityPortrait.class, intent).setup().get();
        BackgroundFragment2 backgrounds = (BackgroundFragment2) host.getSupportFragmentManager()
                .findFragmentByTag(BackgroundFragment2.class.getName());
        // Three tabs means Pick Your Own at 0 plus the two catalog tabs, so the count reaching 3
        // shows that the category list has come back from the server.
        ServerRule.await(() -> backgrounds.tabLayout.getTabCount() == 3);
        return backgrounds;
    }

    /** Taps the first video of the catalog at tab, and opens the preview the list starts. */
    private PreviewActivity preview(BackgroundFragment2 backgrounds, int tab) throws InterruptedException {
        // Switching without smooth scrolling makes the page current at once, so getItem below
        // returns the page that is showing.
        backgrounds.viewPager.setCurrentItem(tab, false);
        BackgroundListFragment list = (BackgroundListFragment) backgrounds.pagerAdapter.getItem(tab);
        // The first row exists only once the catalog's videos have loaded and the RecyclerView has
        // laid them out, so this waits on the server.
        ServerRule.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // no interstitial loads, so the list's preview opens
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the click posted to the main looper, so the start-for-result is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivityForResult removes the entry it returns, so each recorded start can
        // be read only once.
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, started).setup();
        // videoPath is set only once the download has finished, so it marks the clip as on disk.
        ServerRule.await(() -> preview.get().videoPath != null);
        // downloaded; ExoPlayer decodes nothing under Robolectric, so the test reports it ready
        preview.get().onPlaybackStateChanged(Player.STATE_READY);
        return preview.get();
    }

    @Test
    public void catalogTabsAndVideosComeFromTheServer() throws Exception {
        BackgroundFragment2 backgrounds = openBackgrounds();
        // the featured catalog gets no tab
        assertEquals("Nature", backgrounds.tabLayout.getTabAt(1).getText().toString());
        // Position 2 is the second server catalog, since position 0 is the Pick Your Own page.
        assertEquals("Abstract", backgrounds.tabLayout.getTabAt(2).getText().toString());
        BackgroundListFragment nature = (BackgroundListFragment) backgrounds.pagerAdapter.getItem(1);
        // The Nature catalog's video list arrives after the tab itself, so this waits until both
        // of its videos have loaded.
        ServerRule.await(() -> nature.images.size() == 2);
        // The id and the file path come straight from the server's catalog data; the path ends in
        // the server's files/bg_video folder.
        assertEquals(3011, (int) nature.images.get(0).getImgId());
        assertTrue(nature.images.get(1).getVideoFile().endsWith("/files/bg_video/bg_2.mp4"));
    }

    @Test
    public void selectingAPreviewReturnsThePathToTheCaller() throws Exception {
        // Tab 1 is Nature, whose first video, bg_1.mp4, can be selected freely.
        PreviewActivity preview = preview(openBackgrounds(), 1);
        preview.selectButton.performClick();

        // a 9:16 video for a 9:16 card: no crop
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertTrue(result.getStringExtra("img_path").endsWith("bg_1.mp4"));
        // The host gets the preview's answer under the intent it started, then finishes and passes
        // the same img_path on to whoever opened it.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, result);
        assertTrue(host.isFinishing());
        assertEquals(result.getStringExtra("img_path"), shadowOf(host).getResultIntent().getStringExtra("img_path"));
    }

    @Test
    public void lockedVideoShowsThePurchaseDialog() throws Exception {
        // The first video of the Abstract catalog is locked, so selecting it opens the purchase
        // dialog instead of returning.
        PreviewActivity preview = preview(openBackgrounds(), 2);
        preview.selectButton.performClick();

        assertTrue(preview.purchaseDialog.isShowing());
        assertEquals(preview.getString(R.string.unlimited_backgrounds),
                ((android.widget.TextView) preview.purchaseDialog.findViewById(R.id.textViewTitle)).getText().toString());
        // the note and "1 Video" in colour
        CharSequence note = ((android.widget.TextView) preview.purchaseDialog.findViewById(R.id.txtTerms)).getText();
        // Copying the text into a SpannableString lets getSpans read the spans whatever Spanned
        // type the TextView handed back.
        assertEquals(2, new android.text.SpannableString(note).getSpans(0, note.length(), ForegroundColorSpan.class).length);
        // 0 is RESULT_CANCELED: the preview set no result, so a locked video returns nothing to
        // the host.
        assertEquals(0, shadowOf(preview).getResultCode());
    }

    @Test
    public void longGalleryVideoIsTrimmedAndCroppedForTheEditor() throws Exception {
        // A 160x120 clip, i.e. 4:3, lasting 70 s.
        File video = Fixtures.video(new File(tmp.getRoot(), "long.mp4"), 70, "160x120", false);
        BackgroundFragment2 backgrounds = openBackgrounds();
        backgrounds.viewPager.setCurrentItem(0, false);
        BackgroundVideoFragment pick = (BackgroundVideoFragment) backgrounds.pagerAdapter.getItem(0);
        // Runs the pending page work so the Pick Your Own fragment has its views before the card
        // is tapped.
        ShadowLooper.idleMainLooper();

        // Choose Video: Dexter finds the storage permissions granted and the gallery opens
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE");
        pick.chooseCard.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        // The gallery is started for a result with request code 5333; receiveResult below answers
        // under that same intent.
        assertEquals(5333, gallery.requestCode);
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // 70 s: the trimmer (777); 4:3 against the 9:16 card: Yes, crop it
        Fixtures.awaitLong(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent trim = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        // Answering Yes to the crop question makes the host start the crop screen next, which
        // saveCrop then reads.
        saveTrimAndCrop(trim);

        saveCrop();

        // After the crop, the host finishes with RESULT_OK, and its img_path points at the crop
        // output of the Pick Your Own fragment.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        String path = shadowOf(host).getResultIntent().getStringExtra("img_path");
        // A non-empty file at cropOutputPath shows that the crop actually wrote its output.
        assertTrue(path.endsWith(pick.cropOutputPath) && new File(pick.cropOutputPath).length() > 0);
    }

    /** The device's gallery: its content:// URI gives the clip's name and, through a file descriptor, the clip. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; a test sets the clip before
         * setupContentProvider, and every later call reads it.
         */
        static File clip;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI, whatever its path, opens the same clip read-only; mode is ignored.
            return ParcelFileDescriptor.open(clip, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same MIME type.
            return "video/mp4";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and order are ignored: the cursor holds one row with only
            // DISPLAY_NAME, the clip's file name, which is the column a client reading
            // OpenableColumns asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{clip.getName()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert returns no URI, and delete and update report 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The "Pick Your Own" tab (0) of the background screen. */
    private BackgroundVideoFragment pickYourOwn() throws InterruptedException {
        BackgroundFragment2 backgrounds = openBackgrounds();
        backgrounds.viewPager.setCurrentItem(0, false);
        // Runs the pending page work so the fragment's views exist before it is returned.
        ShadowLooper.idleMainLooper();
        return (BackgroundVideoFragment) backgrounds.pagerAdapter.getItem(0);
    }

    /** The clip the screen hands to the trimmer it starts for a long video. */
    private String clipSentToTheTrimmer() throws InterruptedException {
        // Fails with the longer wait if the screen never starts anything, for example when the
        // clip is short enough to skip trimming.
        Fixtures.awaitLong(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        // This consumes the start, so call it once for each trimmer start.
        Intent trim = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        return trim.getStringExtra("selected_video");
    }

    @Test
    public void captureVideoRecordsWithTheCameraAndTrimsTheClip() throws Exception {
        BackgroundVideoFragment pick = pickYourOwn();
        // Reports a camera on the device, so the screen offers to record.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Grants the camera permission up front, so the screen asks for nothing before it starts
        // the camera.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick.captureCard.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // The camera is started for a result with request code 6444 and the standard video-capture
        // action.
        assertEquals(6444, camera.requestCode);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());

        // the camera records 64 s into the file the picker named
        Fixtures.video(new File(pick.recordingPath), 64, "160x120", false);
        // The camera answers with an empty intent, so the screen has to find the clip at
        // recordingPath rather than in the result's data.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The 64 s recording goes to the trimmer under the same path the picker named.
        assertEquals(pick.recordingPath, clipSentToTheTrimmer());
    }

    @Test
    public void galleryContentUriReachesTheTrimmer() throws Exception {
        BackgroundVideoFragment pick = pickYourOwn();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick.chooseCard.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5333, gallery.requestCode);

        // the gallery answers with a content:// URI of its own
        Gallery.clip = Fixtures.video(tmp.newFile("gallery.mp4"), 64, "160x120", false);
        // Registers Gallery under the authority media.gallery, which the URI below names.
        Robolectric.setupContentProvider(Gallery.class, "media.gallery");
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.gallery/video/1")));
        // The trimmer gets a file path, not the content URI; equal lengths show that the file it
        // gets holds the provider's clip.
        assertEquals(Gallery.clip.length(), new File(clipSentToTheTrimmer()).length());
    }

    @Test
    public void longStockVideoFromTheSearchListIsTrimmedAndCropped() throws Exception {
        BackgroundFragment2 backgrounds = openBackgrounds();
        // The search button starts the stock-video list for a result from host.
        backgrounds.searchButton.performClick();
        Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
        ObStockVidListPortraitActivity list = Robolectric.buildActivity(ObStockVidListPortraitActivity.class, search).setup().get();
        // Waits for the list's first row, which appears only after the stock videos have loaded
        // from the server.
        ServerRule.await(() -> list.fragment.videoRecyclerView.findViewHolderForAdapterPosition(0) != null);
        list.fragment.videoRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the posted click work so the preview start is recorded on the list's shadow.
        ShadowLooper.idleMainLooper();
        // The preview is started by the list, so its intent is read from the list's shadow, not
        // the host's.
        Intent previewIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        ObStockVidPreviewPortraitActivity preview = Robolectric.buildActivity(ObStockVidPreviewPortraitActivity.class, previewIntent).setup().get();
        // downloaded before: a 62 s copy of the first video
        Fixtures.video(new File(new AppStorage(host).getRootPath(), "stock_video/stock_1001.mp4"), 62, "160x120", false);
        // Setting the background leads to a trimmer start that is recorded on host, which is why
        // the next step reads it from the host's shadow.
        preview.findViewById(IdRes.btnSetBackground).performClick();

        // the trimmer answers while the list is still open: trim, and yes, crop 4:3 to the 9:16 card
        Intent trim = shadowOf(host).getNextStartedActivityForResult().intent;
        // The trimmer and crop answers reach host while the search list is still open, before the
        // list's own answer comes back.
        saveTrimAndCrop(trim);
        // then the list passes the preview's answer on
        shadowOf(list).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The host gets the list's answer under the search intent it started.
        shadowOf(host).receiveResult(search, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // The crop start is read only after both answers have reached host.
        saveCrop();
        assertTrue(host.isFinishing());
        // Here the crop output belongs to the background screen's own fragment, not to the Pick
        // Your Own page.
        assertTrue(shadowOf(host).getResultIntent().getStringExtra("img_path").endsWith(backgrounds.cropOutputPath));
    }

    /** Saves the trimmer's cut, answers Yes to the crop question and hands the answer to the host. */
    private void saveTrimAndCrop(Intent trim) throws InterruptedException {
        // Builds the trimmer from the start host recorded, with the clip path in its extras.
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get();
        trimmer.binding.trimmerView.saveButton.performClick();
        // The crop question appears as an AlertDialog only once the trim has been saved, so this
        // polls the latest dialog until it is one.
        Fixtures.awaitLong(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the Yes click, so the trimmer has set its result before the
        // result is read.
        ShadowLooper.idleMainLooper();
        // Passes the trimmer's code and intent back to host under the trim intent; host uses them
        // to go on to the crop.
        shadowOf(host).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
    }

    /** Saves the crop screen the host started and hands its answer to the host. */
    private void saveCrop() throws InterruptedException {
        // Assumes host's next recorded start is the crop screen, so it must follow a Yes answer to
        // the crop question.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get();
        cropper.saveButton.performClick();
        // Cropping takes a while, so this waits for the cropper to finish, which is when its
        // result is set.
        Fixtures.awaitLong(cropper::isFinishing);
        // The host gets the crop answer under the crop intent, then finishes with the cropped
        // path.
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
