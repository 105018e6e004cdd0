/*
 * Shows the titles of the stored downloads in a ListView and reloads them from AudioDao each time
 * the fragment resumes. A tap opens AudioEditorDialogFragment on that download's file, title and
 * duration.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The My downloads tab: the downloaded server tracks (AudioDao); a tap opens the trim editor. */
public class DownloadsFragment extends BaseFragment {
    public ListView listView;
    public TextView emptyView;
    /**
     * onResume replaces this list, and the click handler indexes it with the row position.
     */
    public List<MusicModel> downloads = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.obaudiopicker_layout_downloads, container, false);
        listView = view.findViewById(AppIds.listDownloads);
        emptyView = view.findViewById(AppIds.txtDownloadsEmpty);
        // The ListView shows emptyView whenever its adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Titles are built from downloads in the same order, so a row position is also an
                // index into downloads.
                MusicModel music = downloads.get(position);
                Bundle args = new Bundle();
                args.putString("FILE_URI", music.getData());
                args.putString("FILE_TITLE", music.getTitle());
                args.putString("FILE_TIME", music.getDuration());
                AudioEditorDialogFragment editor = new AudioEditorDialogFragment();
                editor.setArguments(args);
                // Shown through the child fragment manager, so the editor dialog belongs to this
                // fragment.
                editor.show(getChildFragmentManager(), editor.getTag());
            }
        });
        return view;
    }

    /** Reloads the list each time the tab comes back, so new downloads show up. */
    @Override
    public void onResume() {
        super.onResume();
        downloads = new AudioDao(baseActivity).getMusicList();
        List<String> titles = new ArrayList<>();
        for (MusicModel music : downloads) {
            titles.add(music.getTitle());
        }
        // A new adapter is set on each resume, so the rows always match the freshly read
        // downloads.
        listView.setAdapter(new ArrayAdapter<>(baseActivity, android.R.layout.simple_list_item_1, titles));
    }
}
