/*
 * Callback that receives a selected int position from its caller.
 */
package unnamed;

public interface PositionListener {
    void onPositionSelected(int position);
}
