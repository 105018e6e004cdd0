package unnamed;

/** What the font screens ask of the editor's font panel (ObFontConfig.fontCallback). */
public interface FontPickerCallback {
    /**
     * Reports a failed load, with its code and URL.
     */
    void logLoadError(int errorCode, String url, String description);

    void openSignupScreen();

    void saveSessionToken(String sessionToken);

    void refreshFonts(boolean calledFromDownload);
}
