package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.ui.activity.EditActivity;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The fonts a template's texts can use: the bundled list (assets OFFLINE_FONT_LIST, fonts under
 * assets fonts/) plus the fonts downloaded before (files under FONT_FOLDER, and the font picker's
 * families under ObFontConfig.fontDir/<catalog id>). downloadFonts fetches
 * the missing ones; when all have arrived the texts are pointed at the downloaded files and the
 * listener goes on with downloadImages(); the first failure calls onFontDownloadFailed(url).
 */
public class FontManager {
    public static final String OFFLINE_FONT_LIST = "fonts/offline_font_list.json";
    public static final String FONT_FOLDER = "fonts";
    private static FontManager instance;

    public Context context;
    public EditActivity listener;
    public ArrayList<FontItem> requestedFonts = new ArrayList<>();
    public ArrayList<FontItem> downloadedFonts = new ArrayList<>();
    public boolean failed;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /** Called once at start-up with the application context. */
    public static void init(Context context) {
        // Storing the application context rather than the given one keeps the shared instance from
        // holding on to an activity.
        getInstance().context = context.getApplicationContext();
    }

    public File getFontFolder() {
        return new File(context.getFilesDir(), FONT_FOLDER);
    }

    /** The bundled font list, with a last family holding the fonts downloaded before. */
    public FontRequestResult getOfflineFonts() {
        // Before init has run, this returns null.
        if (context == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonObject result;
        try (InputStream in = context.getAssets().open(OFFLINE_FONT_LIST);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            result = gson.fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // This reads the files directly in the font folder, plus the files one level down in each
        // folder under ObFontConfig.fontDir. A plain file at the top of fontDir lists as null and
        // so adds nothing.
        ArrayList<File> files = listFiles(getFontFolder());
        for (File family : listFiles(new File(ObFontConfig.fontDir))) {
            files.addAll(listFiles(family));
        }
        if (files.size() > 0) {
            JsonArray fontList = new JsonArray();
            for (File file : files) {
                JsonObject font = new JsonObject();
                font.addProperty("font_name", file.getName());
                font.addProperty("font_file", file.getName());
                font.addProperty("font_url", "file://" + file.getAbsolutePath());
                fontList.add(font);
            }
            JsonObject family = new JsonObject();
            family.addProperty("name", "Downloaded");
            family.add("font_list", fontList);
            // The asset must hold a data object with a font_family array for the family to be
            // added to it.
            result.getAsJsonObject("data").getAsJsonArray("font_family").add(family);
        }
        return gson.fromJson(result, FontRequestResult.class);
    }

    private static ArrayList<File> listFiles(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder or a path that is not a directory, and this
        // method treats that as no files.
        return files == null ? new ArrayList<File>() : new ArrayList<>(java.util.Arrays.asList(files));
    }

    /** Downloads the given fonts into the font folder, then tells the activity. */
    public void downloadFonts(ArrayList<FontItem> fonts, EditActivity activity) {
        // Each call starts a new batch by resetting the listener, the failure flag and both lists.
        // With an empty list no download starts, so neither activity callback runs.
        listener = activity;
        failed = false;
        requestedFonts.clear();
        requestedFonts.addAll(fonts);
        downloadedFonts.clear();
        final String folder = getFontFolder().getAbsolutePath();
        for (final FontItem font : fonts) {
            DownloadTask task = new DownloadTask(new DownloadParams(font.getFontUrl(), folder, font.getFontFile()));
            task.start(new DownloadListener() {
                @Override
                public void onComplete() {
                    // The URI is built from the same folder and file name the download was given,
                    // so it points at the saved file.
                    onFontDownloaded(font, "file://" + folder + File.separator + font.getFontFile());
                }

                @Override
                public void onError(DownloadError2 error) {
                    onFontFailed(font);
                }
            });
        }
    }

    public void onFontDownloaded(FontItem font, String fileUri) {
        // Callbacks that arrive after a failure, or after the batch has finished, are ignored.
        if (listener == null || failed) {
            return;
        }
        FontItem local = new FontItem();
        local.setFontFile(font.getFontFile());
        local.setFontUrl(fileUri);
        downloadedFonts.add(local);
        // With three requested fonts, only the third success goes on from here.
        if (downloadedFonts.size() == requestedFonts.size()) {
            EditActivity activity = listener;
            // listener is cleared before going on, so any late callback of this batch does
            // nothing.
            listener = null;
            if (activity.templateModel != null && activity.templateModel.getTextJson() != null) {
                for (TextModel text : activity.templateModel.getTextJson()) {
                    if (text.getFontName() == null) {
                        continue;
                    }
                    // "fonts/Lato-Bold.ttf" becomes "Lato-Bold.ttf", and a name with no "/" is
                    // kept whole. A downloaded file whose name matches, ignoring case, replaces
                    // the text's font name with its file URI.
                    String file = text.getFontName().substring(text.getFontName().lastIndexOf("/") + 1);
                    for (FontItem item : downloadedFonts) {
                        if (item.getFontFile().equalsIgnoreCase(file)) {
                            text.setFontName(item.getFontUrl());
                        }
                    }
                }
            }
            // This is reached even when the activity has no template or no texts.
            activity.downloadImages();
        }
    }

    public void onFontFailed(FontItem font) {
        if (listener == null || failed) {
            return;
        }
        // The flag is set before the activity is called, so the other downloads' callbacks find
        // failed already true.
        failed = true;
        EditActivity activity = listener;
        listener = null;
        activity.onFontDownloadFailed(font.getFontUrl());
    }
}
