package unnamed;

/** The crop screen as its background panel sees it: shows and hides its progress dialog. */
public interface ProgressAdListener extends ColorPickerListener {
    /**
     * Also carries the colour picker callbacks through ColorPickerListener.
     */
    void showProgressDialog();

    void hideProgressDialog();
}
