/*
 * Builds the list the palette adapter shows: a null first entry for the no-colour option, then the
 * twelve PALETTE colours in order. The listener is passed to the ColorAdapter once, when the view
 * is created, so it must be set on this fragment before then. refresh maps EditorState.color to a
 * position in this list and redraws.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The solid-colour tab of the background panel: the options cell, then a palette (ColorAdapter). */
public class ColorPaletteFragment extends Fragment {
    public static final int[] PALETTE = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, Color.GRAY};

    public ColorPickerListener listener;
    public ArrayList<Integer> colors = new ArrayList<>();
    public RecyclerView recyclerView;
    public ColorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.ob_cs_fragment_background, container, false);
        recyclerView = view.findViewById(EditorViewIds.listAllColor);
        // Cleared first so that a second onCreateView on the same instance does not add the
        // palette twice.
        colors.clear();
        // Index 0 is always the null option, so PALETTE colours sit at index 1 through 12.
        colors.add(null);
        for (int color : PALETTE) {
            colors.add(color);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new ColorAdapter(getContext(), colors, listener);
        recyclerView.setAdapter(adapter);
        refresh();
        return view;
    }

    /** Marks the applied colour (or the transparent option) as selected. */
    public void refresh() {
        if (adapter == null) return;
        // indexOf compares the boxed Integer by value, so Color.RED selects index 3. A colour not
        // in the palette gives -1 and no cell is marked. Null or 9999 select index 0.
        adapter.selectedPosition = EditorState.color != null && EditorState.color != 9999 ? colors.indexOf(EditorState.color) : 0;
        adapter.notifyDataSetChanged();
    }
}
