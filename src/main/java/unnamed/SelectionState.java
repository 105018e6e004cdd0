/*
 * Bridges a MediaStore image query and the template preview. onCreateLoader builds the query,
 * onLoadFinished hands the cursor to the adapter and sets the empty view, and onSelectionChanged
 * writes the adapter's chosen paths into the activity's image stickers before rebuilding the
 * sticker container. The four public fields are shared state that the caller sets before any
 * callback runs. onSelectionChanged, onLoadFinished and onLoaderReset skip their work when a field
 * they need is null.
 */
package unnamed;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ui.obgallarylib.activity.PhotoPickerActivity;
import com.ui.obgallarylib.model.Album;

import java.util.ArrayList;

/**
 * The photo picker's state: loads the photos of the album given under ARGS_ALBUM (newest first)
 * into the adapter, and puts the chosen photos into the template's image slots, in order (a slot
 * with no photo keeps its own picture), redrawing the preview.
 */
public class SelectionState implements LoaderManager.LoaderCallbacks<Cursor> {
    public PhotoPickerActivity activity;
    public LoaderManager loaderManager;
    public PhotoAdapter.AdapterCallback adapterCallback;
    public PhotoAdapter adapter;

    /**
     * Paths follow the adapter's selection order. With no adapter the list is empty, so
     * onSelectionChanged then falls back to the original pictures wherever copiedJson has them.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (adapter != null) {
            for (SelectedItem item : adapter.selectedItems) {
                paths.add(item.path);
            }
        }
        return paths;
    }

    /** Writes the chosen photos (as file URIs) into the template's slots and redraws them. */
    public void onSelectionChanged() {
        // Without the template data or the slot list there is nothing to fill or redraw.
        if (activity == null || activity.selectedJson == null || activity.imageStickers == null) {
            return;
        }
        // copiedJson supplies each slot's own picture by index. When it is absent, slots past the
        // chosen photos keep whatever image they already hold.
        ArrayList<ImageStickerModel> originals = activity.copiedJson != null ? activity.copiedJson.getImageStickerJson() : null;
        ArrayList<String> paths = getSelectedPaths();
        // next walks the chosen paths while i walks the slots, so a null slot uses up no photo.
        // Example: slots [A, null, B, C] with paths p0 and p1 give A=p0, B=p1, and C gets original
        // index 3.
        int next = 0;
        for (int i = 0; i < activity.imageStickers.size(); i++) {
            ImageStickerModel slot = activity.imageStickers.get(i);
            if (slot == null) {
                continue;
            }
            if (next < paths.size()) {
                slot.setImageStickerImage(FileUtils2.addFilePrefix(paths.get(next++)));
            } else if (originals != null && i < originals.size() && originals.get(i) != null) {
                slot.setImageStickerImage(originals.get(i).getImageStickerImage());
            }
        }
        // The container is cleared before re-adding so the preview does not hold each sticker
        // twice; addStickers then rebuilds it from selectedJson.
        activity.stickerContainer.removeAllStickers();
        activity.addStickers(activity.selectedJson);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No args or no album means no filter, so every image in external storage is queried; the
        // all-photos album does the same.
        Album album = args != null ? (Album) args.getParcelable("ARGS_ALBUM") : null;
        String selection = null;
        String[] selectionArgs = null;
        if (album != null && !album.isAll()) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            selectionArgs = new String[]{album.id};
        }
        // Only the row id and the file path are requested.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
        if (activity != null && activity.emptyView != null) {
            // A null or empty cursor shows the empty view; any rows hide it.
            activity.emptyView.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Per the LoaderManager contract, the old cursor is about to be closed, so the adapter
            // must stop reading it.
            adapter.swapCursor(null);
        }
    }
}
