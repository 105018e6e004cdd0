package unnamed;

import android.content.DialogInterface;

/**
 * Answer to "delete this text?" after a swipe removed the row from the list: yes deletes it from
 * TextToSpeech_table, no puts it back where it was.
 */
public class SpeechDeleteConfirmListener implements DialogClickListener {
    public SpeechListFragment fragment;
    public TextToSpeechFile item;
    public int position;

    public SpeechDeleteConfirmListener(SpeechListFragment fragment, TextToSpeechFile item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Deletes by the item's ID. The row has already left the adapter's list.
            fragment.audioRepository.databaseHelper.getWritableDatabase()
                    .delete("TextToSpeech_table", "ID = ?", new String[]{String.valueOf(item.getId())});
            // The empty view shows only when the fragment's speechItems list is empty.
            if (fragment.speechItems.isEmpty()) {
                fragment.showEmptyView();
            }
        } else {
            // Any other button puts the item back where it was. position must not exceed the
            // list's size, or add throws.
            fragment.adapter.items.add(position, item);
            fragment.adapter.notifyItemInserted(position);
        }
    }
}
