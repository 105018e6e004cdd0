package unnamed;

/** The background screen's placeholder colour palette (made, not used further). */
public class ColorPalette {
}
