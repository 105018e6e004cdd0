package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.exoplayer2.Player;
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

@RunWith(RobolectricTestRunner.class)
public class BackgroundScreenTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackgroundActivityPortrait host;
    private Intent started;

    /** The background screen as the editor's background tool opens it, for a 9:16 card. */
    private BackgroundFragment2 openBackgrounds() throws InterruptedException {
        Intent intent = new Intent().putExtra("orientation", 1).putExtra("sample_width", 1080f).putExtra("sample_height", 1920f)
                .putExtra("image_ratio_width", 1080f).putExtra("image_ratio_height", 1920f);
        host = Robolectric.buildActivity(BackgroundActivityPortrait.class, intent).setup().get();
        BackgroundFragment2 backgrounds = (BackgroundFragment2) host.getSupportFragmentManager()
                .findFragmentByTag(BackgroundFragment2.class.getName());
        ServerRule.await(() -> backgrounds.tabLayout.getTabCount() == 3);
        return backgrounds;
    }

    /** Taps the first video of the catalog at tab, and opens the preview the list starts. */
    private PreviewActivity preview(BackgroundFragment2 backgrounds, int tab) throws InterruptedException {
        backgrounds.viewPager.setCurrentItem(tab, false);
        BackgroundListFragment list = (BackgroundListFragment) backgrounds.pagerAdapter.getItem(tab);
        ServerRule.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // no interstitial loads, so the list's preview opens
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class, started).setup();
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
        assertEquals("Abstract", backgrounds.tabLayout.getTabAt(2).getText().toString());
        BackgroundListFragment nature = (BackgroundListFragment) backgrounds.pagerAdapter.getItem(1);
        ServerRule.await(() -> nature.images.size() == 2);
        assertEquals(3011, (int) nature.images.get(0).getImgId());
        assertTrue(nature.images.get(1).getVideoFile().endsWith("/files/bg_video/bg_2.mp4"));
    }

    @Test
    public void selectingAPreviewReturnsThePathToTheCaller() throws Exception {
        PreviewActivity preview = preview(openBackgrounds(), 1);
        preview.selectButton.performClick();

        // a 9:16 video for a 9:16 card: no crop
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertTrue(result.getStringExtra("img_path").endsWith("bg_1.mp4"));
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, result);
        assertTrue(host.isFinishing());
        assertEquals(result.getStringExtra("img_path"), shadowOf(host).getResultIntent().getStringExtra("img_path"));
    }

    @Test
    public void lockedVideoShowsThePurchaseDialog() throws Exception {
        PreviewActivity preview = preview(openBackgrounds(), 2);
        preview.selectButton.performClick();

        assertTrue(preview.purchaseDialog.isShowing());
        assertEquals(preview.getString(R.string.unlimited_backgrounds),
                ((android.widget.TextView) preview.purchaseDialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(0, shadowOf(preview).getResultCode());
    }

    @Test
    public void longGalleryVideoIsTrimmedAndCroppedForTheEditor() throws Exception {
        File video = Fixtures.video(new File(tmp.getRoot(), "long.mp4"), 70, "160x120", false);
        BackgroundFragment2 backgrounds = openBackgrounds();
        backgrounds.viewPager.setCurrentItem(0, false);
        BackgroundVideoFragment pick = (BackgroundVideoFragment) backgrounds.pagerAdapter.getItem(0);
        ShadowLooper.idleMainLooper();

        // Choose Video: Dexter finds the storage permissions granted and the gallery opens
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE");
        pick.chooseCard.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5333, gallery.requestCode);
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // 70 s: the trimmer (777); 4:3 against the 9:16 card: Yes, crop it
        Fixtures.awaitLong(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent trim = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get();
        trimmer.binding.trimmerView.saveButton.performClick();
        Fixtures.awaitLong(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(host).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());

        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get();
        cropper.saveButton.performClick();
        Fixtures.awaitLong(cropper::isFinishing);
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        String path = shadowOf(host).getResultIntent().getStringExtra("img_path");
        assertTrue(path.endsWith(pick.cropOutputPath) && new File(pick.cropOutputPath).length() > 0);
    }
}
