package unnamed;

/** The crop screen as the background panels see it (the panels cast it to the activity). */
public interface ColorPickerListener {
}
