package unnamed;

/** A photo chosen in the picker: its path and its number in the order of choosing (from 1). */
public class SelectedItem {
    public final String path;
    /**
     * Unlike path, this is mutable, so the order number can be changed in place.
     */
    public int count;

    public SelectedItem(String path, int count) {
        this.path = path;
        this.count = count;
    }
}
