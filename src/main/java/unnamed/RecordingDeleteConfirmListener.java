package unnamed;

import android.content.DialogInterface;

import java.io.File;

/**
 * Answer to "delete this recording?" after a swipe removed the row from the list: yes deletes the
 * file and its Recording_table row, no puts the row back where it was.
 */
public class RecordingDeleteConfirmListener implements DialogClickListener {
    public MusicListAdapter owner;
    public RecordingItem item;
    public int position;

    public RecordingDeleteConfirmListener(MusicListAdapter owner, RecordingItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The file is deleted first; the table row is deleted next, whatever delete()
            // returned.
            new File(item.getData()).delete();
            owner.recordingStore.dbHelper.getWritableDatabase()
                    .delete("Recording_table", "ID = ?", new String[]{String.valueOf(item.getId())});
            // The swipe already took the row out, so an empty list here means the last recording
            // was deleted.
            if (owner.recordings.isEmpty()) {
                owner.showEmptyView();
            }
        } else {
            // A "no" puts the item back at the index it was swiped from.
            owner.adapter.items.add(position, item);
            owner.adapter.notifyItemInserted(position);
        }
    }
}
