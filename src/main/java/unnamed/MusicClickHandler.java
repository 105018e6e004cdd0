package unnamed;

/** Taps on a server music row (AudioListAdapter): the row itself, or its download / use button. */
public interface MusicClickHandler {
    /**
     * Passes the row's details one by one and the whole AudioItem too.
     */
    void onItemClick(int position, String path, String title, boolean downloaded, String duration, CreditNote creditNote, AudioItem item);

    void onButtonClick(int position, AudioItem item);
}
