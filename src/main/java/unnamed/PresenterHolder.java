/*
 * Keeps a reference to a VideoPresenter while serving as a LoadVideoTask listener.
 */
package unnamed;

public class PresenterHolder implements LoadVideoTask.Listener {

    public final VideoPresenter presenter;

    public PresenterHolder(VideoPresenter presenter) {
        this.presenter = presenter;
    }
}
