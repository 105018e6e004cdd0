/*
 * Callback that receives lists of strings added or removed.
 */
package unnamed;

import java.util.List;

public interface ListChangeListener {
    void onItemsAdded(List<String> list);

    void onItemsRemoved(List<String> list);
}
