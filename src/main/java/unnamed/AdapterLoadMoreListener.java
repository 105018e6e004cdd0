package unnamed;

/**
 * Taps in a server category list: a downloaded track opens in the trim editor, any other asks for
 * storage permission and downloads it; the play sheet's download button downloads its track.
 */
public class AdapterLoadMoreListener implements MusicClickHandler, DownloadListener2 {
    public ObMusicCategoryFragment fragment;

    public AdapterLoadMoreListener(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, String path, String title, boolean downloaded, String duration, CreditNote creditNote, AudioItem item) {
        if (downloaded) {
            fragment.startAudioEditor(path, title, duration, item);
        } else {
            fragment.requestStoragePermission(item);
        }
    }

    @Override
    public void onButtonClick(int position, AudioItem item) {
        onItemClick(position, fragment.updateMusicModel(item).getData(), item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);
    }

    /** The play sheet's download button: downloads the listed track with the sheet's URL. */
    public void onItemAction(int position, MusicModel music) {
        for (AudioItem item : fragment.responseArrayList) {
            if (item != null && music != null && item.getAudioFile() != null && item.getAudioFile().equals(music.getUrl())) {
                fragment.requestStoragePermission(item);
                return;
            }
        }
    }
}
