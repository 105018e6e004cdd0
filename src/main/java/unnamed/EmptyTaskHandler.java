/*
 * Implements TaskHandler with a callback that does nothing; the fragment argument is ignored.
 */
package unnamed;

public class EmptyTaskHandler implements TaskHandler {
    public EmptyTaskHandler(CardEditorFragment cardEditorFragment) {
    }

    @Override
    public void onTaskDone() {
    }
}
