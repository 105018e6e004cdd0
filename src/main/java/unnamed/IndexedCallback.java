/*
 * Callback that receives a position and a selected list item holder.
 */
package unnamed;

/** @noinspection ALL*/
public interface IndexedCallback {
    void setIndex(int position);

    void onItemSelected(ListItemHolder<?> itemHolder);
}
