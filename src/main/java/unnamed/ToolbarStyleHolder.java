package unnamed;

/** Holds the toolbar style that ImagePicker was given, for the photo picker to read. */
public class ToolbarStyleHolder {
    /**
     * Static and null until set; readers must handle a missing style.
     */
    public static ToolbarStyle toolbarStyle;

    public static ToolbarStyle getToolbarStyle() {
        return toolbarStyle;
    }
}
