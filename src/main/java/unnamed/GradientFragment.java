/*
 * Shows gradient swatches read from a bundled JSON asset in a horizontal picker and keeps the
 * picker's selection in step with EditorState.swatch. Index 0 of colorItems is a null placeholder,
 * and the asset gradients follow. initialItemCount records that base size, so one extra custom
 * swatch can sit at index 1. updateSelectedColor runs after the adapter is built and again
 * whenever the fragment becomes visible. onResume refreshes the adapter when the ad-free flag
 * changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradientFragment extends Fragment {
    public static final String TAG = GradientFragment.class.getName();
    public ArrayList<ColorSwatch> colorItems = new ArrayList<>();
    /**
     * Size of colorItems after parsing: the placeholder plus one per gradient. A larger size means
     * a custom swatch occupies index 1.
     */
    public int initialItemCount;
    public Context context;
    public RecyclerView recyclerView;
    public ColorPickerAdapter adapter = null;
    public ColorPickerListener listener;
    public boolean isPremium = false;

    public GradientFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that onResume can tell when the ad-free flag has changed and redraw the items.
        isPremium = AdFreeFlagStore.getInstance().adFree;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.ob_cs_fragment_background, container, false);
        recyclerView = view.findViewById(EditorViewIds.listAllColor);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Load list from assets
        try {
            String color = ActivityUtils.readAssetFile(context, "obColorPickerGradientColors.json");
            JSONObject root = new JSONObject(color);

            if (colorItems != null) {
                JSONArray gradientColors = root.getJSONArray("gradient_colors");

                colorItems.clear();
                // The null entry at index 0 stands for the default choice, so custom swatches are
                // inserted at index 1.
                colorItems.add(null);

                for (int index = 0; index < gradientColors.length(); index++) {

                    JSONObject colorJson = gradientColors.getJSONObject(index);
                    JSONArray colorArray = colorJson.getJSONArray("colors");
                    // Only the first two colors of each entry are used. An entry with fewer than
                    // two throws, and the catch below ends parsing.
                    String colorString1 = ColorUtils.normalizeColor(colorArray.get(0).toString());
                    String colorString2 = ColorUtils.normalizeColor(colorArray.get(1).toString());
                    // Color.parseColor throws on an unparseable string. The Throwable catch then
                    // keeps the items added so far and leaves initialItemCount unchanged.
                    int colorInt1 = Color.parseColor(colorString1);
                    int colorInt2 = Color.parseColor(colorString2);
                    int[] colors = new int[]{colorInt1, colorInt2};
                    int gradientType = colorJson.getInt("gradientType");
                    // Only the first ten gradients are free
                    boolean isFree = index <= 9;

                    ColorSwatch item = new ColorSwatch();
                    item.setColorArray(colors);
                    item.setGradientType(gradientType);
                    // Every gradient swatch gets the same fixed radius of 30.
                    item.setGradientRadius(30f);
                    item.setIsFree(isFree ? 1 : 0);
                    colorItems.add(item);
                }

                // With 25 gradients in the asset this is 26: the placeholder plus 25.
                initialItemCount = colorItems.size();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The adapter is built only for a valid context and an inflated list, and
        // updateSelectedColor relies on that adapter existing.
        if (ColorUtils.isValidContext(context)) {
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                adapter = new ColorPickerAdapter(context, colorItems, listener);
                recyclerView.setAdapter(adapter);
                updateSelectedColor();
            }
        }
    }

    /**
     * Syncs the adapter's selection with EditorState.swatch. A selection with fewer than
     * two colors counts as the default. Does nothing until the adapter and list exist.
     */
    public void updateSelectedColor() {
        if (colorItems != null && adapter != null && recyclerView != null) {
            final ColorSwatch colorItem =  EditorState.swatch;
            //If selected color is default
            if (colorItem == null || (colorItem.getColorArray() == null || colorItem.getColorArray().length < 2)) {
                //If custom color is added in list, then remove it from list.
                if (colorItems.size() > initialItemCount) {
                    // Removes the custom swatch at index 1. With initialItemCount 26 and size 27,
                    // the list shrinks back to 26.
                    colorItems.remove(1);
                }

                recyclerView.scrollToPosition(0);
                adapter.selectedItem = null;
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();

            } else { //If color is custom selected

                boolean isColorInList = false;
                for (int i = 0; i < colorItems.size(); i++) {
                    //check selected color in list
                    if (adapter.isSameColor(colorItem, colorItems.get(i))) {
                        isColorInList = true;
                        adapter.selectedItem = colorItem;
                        adapter.selectedPosition = i;
                        recyclerView.scrollToPosition(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                //If custom color is not found in list
                if (!isColorInList) {
                    //If custom color is already available in list then replace it
                    if (colorItems.size() > initialItemCount) {
                        // Replaces the earlier custom swatch, so at most one custom entry is ever
                        // kept.
                        colorItems.remove(1);
                        colorItems.add(1, colorItem);
                        adapter.selectedItem = colorItem;
                        adapter.selectedPosition = 1;
                        recyclerView.scrollToPosition(1);
                        adapter.notifyDataSetChanged();

                    } else if (colorItems.size() == initialItemCount) { //If there is no custom color then add it to list.
                        // Size 26 grows to 27, with the new swatch at index 1 and every built-in
                        // gradient shifted down by one.
                        colorItems.add(1, colorItem);
                        adapter.selectedItem = colorItem;
                        adapter.selectedPosition = 1;
                        recyclerView.scrollToPosition(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            // Nulling the adapter makes updateSelectedColor and onResume skip their work until a
            // new view is created.
            adapter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (colorItems != null) {
            colorItems.clear();
            // colorItems becomes null in both onDestroy and onDetach, and updateSelectedColor
            // checks for that.
            colorItems = null;
        }

        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is refreshed only when the flag really changed since the last check.
        if (isPremium != AdFreeFlagStore.getInstance().adFree) {
            isPremium = AdFreeFlagStore.getInstance().adFree;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-syncs the selection each time the fragment is shown, since EditorState.swatch may
            // have changed elsewhere.
            updateSelectedColor();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (colorItems != null) {
            colorItems.clear();
            colorItems = null;
        }

        if (context != null) {
            context = null;
        }
    }

}
