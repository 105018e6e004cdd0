package unnamed;

import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The font picker's custom tab: the font files (.ttf, .otf) on the device's shared storage, each
 * listed in its own typeface, found off the main thread. A tap returns the file as the picker's
 * font.
 */
public class CustomFontFragment extends FreeFontFragment {
    @Override
    public void loadFamilies() {
        // The scan walks all of shared storage, so it runs off the main thread.
        AsyncTaskRunner<ArrayList<FontFamily>> task = new AsyncTaskRunner<>();
        task.backgroundTask = new AsyncTaskRunner.BackgroundTask() {
            @Override
            public Object doInBackground() {
                ArrayList<FontFamily> families = new ArrayList<>();
                findFonts(Environment.getExternalStorageDirectory(), families);
                return families;
            }
        };
        task.resultCallback = new AsyncTaskRunner.TaskCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object result) {
                // The fragment may be detached by the time the scan ends, so the list is shown
                // only if it is still added.
                if (isAdded()) {
                    showFamilies((ArrayList<FontFamily>) result);
                }
            }
        };
        task.execute();
    }

    /** Adds each font file under folder that loads as a typeface; hidden folders are skipped. */
    public static void findFonts(File folder, ArrayList<FontFamily> families) {
        // Null when the folder cannot be listed; that branch is then skipped quietly.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Hidden folders are not entered, but a hidden file with a font extension is still
            // tried.
            if (file.isDirectory() && !name.startsWith(".")) {
                findFonts(file, families);
            } else if (name.toLowerCase().endsWith(".ttf") || name.toLowerCase().endsWith(".otf")) {
                try {
                    // Loading the typeface is what proves the file is a font; a failure is logged
                    // and the file skipped.
                    Typeface typeface = Typeface.createFromFile(file);
                    FontItem font = new FontItem();
                    font.setFontName(name);
                    font.setFontFile(name);
                    // The absolute path is what a tap hands back as the font.
                    font.setFontUrl(file.getAbsolutePath());
                    ArrayList<FontItem> fonts = new ArrayList<>();
                    fonts.add(font);
                    // Each file is its own family named without its extension, e.g. "Roboto.ttf"
                    // becomes "Roboto"; the dot always exists after the extension check.
                    FontFamily family = new FontFamily(name.substring(0, name.lastIndexOf('.')), fonts);
                    family.setTypeface(typeface);
                    families.add(family);
                } catch (RuntimeException e) {
                    AppLog.info("CustomFontFragment", "not a font: " + file);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        // A family always holds exactly one font, so index 0 is that file.
        returnFont(((FontFamily) item).getFontList().get(0));
    }
}
