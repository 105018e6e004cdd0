package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.obfontpicker.ui.activity.ObFontBaseFragmentActivity;
import com.talrono.obfontpicker.ui.activity.ObFontMainActivity;
import com.ui.activity.BaseFragmentActivity;

import contentserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontScreensTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final List<String> applied = new ArrayList<>();
    private BaseFragmentActivity host;
    private FontPickerFragment panel;

    /** The editor's part: a host screen adds the font panel, which receives the chosen fonts. */
    private void openPanel() throws InterruptedException {
        host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        panel = new FontPickerFragment();
        panel.fontSelectListener = (index, path, typeface) -> applied.add(path);
        host.getSupportFragmentManager().beginTransaction().add(R.id.layoutFHostFragment, panel).commitNow();
        ServerRule.await(() -> ObFontConfig.getInstance().fontPicker == panel);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void panelListsSavedFamiliesWithoutTheDefaultAndGetMoreOpensThePicker() throws Exception {
        PreferenceStore.getInstance().saveFontResultJson(ActivityUtils.readAssetFile(
                ApplicationProvider.getApplicationContext(), "ob_font_json.json"));
        // two default families: a saved family is listed once, the default one not at all
        ObFontConfig.getInstance().defaultFontFamilyJson = ObFontConfig.getInstance().defaultFontFamilyJson
                .replace("\"font_family\": [", "\"font_family\": [{\"catalog_id\": 9, \"name\": \"Other\", \"font_list\": []},");
        openPanel();
        RecyclerView families = panel.fontListView;
        ServerRule.await(() -> families.getAdapter().getItemCount() == 2);
        assertEquals("Mono", panel.fontFamilies.get(0).getName());
        assertEquals("fonts/ObFont-Default.ttf", panel.fontUrls.get(0));

        row(families, 1).itemView.findViewById(R.id.btnGetMore).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ObFontMainActivity.class.getName(), opened.intent.getComponent().getClassName());
    }

    @Test
    public void fontChosenInTheDownloadTabGoesBackToTheEditor() throws Exception {
        openPanel();
        panel.selectNewFontButton.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();

        ObFontMainActivity picker = Robolectric.buildActivity(ObFontMainActivity.class, opened.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.listDownloadFont);
        RecyclerView.ViewHolder mono = row(list, 0);
        assertEquals("Mono", ((TextView) mono.itemView.findViewById(R.id.txtFontName)).getText().toString());
        mono.itemView.performClick();
        ServerRule.await(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(31122018, shadowOf(picker).getResultCode());
        assertEquals("fonts/ObFont-Mono.ttf", result.getStringExtra("FONT_PATH"));
        shadowOf(host).receiveResult(opened.intent, 31122018, result);
        assertEquals("fonts/ObFont-Mono.ttf", applied.get(0));
    }

    @Test
    public void searchedTagFamilyDownloadsIntoFontDirAndIsSavedAsDownloaded() throws Exception {
        openPanel();
        ObFontConfig.getInstance().sessionToken = "";
        Intent intent = new Intent(host, ObFontBaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", 8);
        ObFontBaseFragmentActivity screen = Robolectric.buildActivity(ObFontBaseFragmentActivity.class, intent).setup().get();
        RecyclerView tags = screen.findViewById(R.id.tagsRecyclerView);
        ServerRule.await(() -> tags.getAdapter().getItemCount() == 6);

        row(tags, 1).itemView.findViewById(R.id.tagItemLay).performClick();
        RecyclerView results = screen.findViewById(R.id.listAllFont);
        ServerRule.await(() -> results.getAdapter().getItemCount() == 1);
        TextView harbor = row(results, 0).itemView.findViewById(R.id.txtFontName);
        assertEquals("Harbor", harbor.getText().toString());
        assertEquals("Serif", PreferenceStore.getInstance().getRecentTags().get(0));

        ((View) harbor.getParent()).performClick();
        File file = new File(ObFontConfig.fontDir, "102/Harbor-Regular.ttf");
        ServerRule.await(() -> PreferenceStore.getInstance().getCachedFontJson().contains("Harbor"));
        assertTrue(file.length() > 0);
        FontRequestResult saved = ObFontConfig.getInstance().getJsonParser().fromJson(
                PreferenceStore.getInstance().getCachedFontJson(), FontRequestResult.class);
        FontFamily downloaded = saved.getData().getFontFamily().get(saved.getData().getFontFamily().size() - 1);
        assertEquals(0, downloaded.getIsOffline());
        assertEquals("file://" + file.getPath(), downloaded.getFontList().get(0).getFontUrl());
        assertNotNull(Typeface.createFromFile(file));
    }
}
