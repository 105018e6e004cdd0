package unnamed;

/** The downloads tab's settings holder (kept by DownloadFontFragment; it has no settings of its own yet). */
public class FontSettings {
}
