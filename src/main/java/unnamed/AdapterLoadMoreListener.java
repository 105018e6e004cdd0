package unnamed;

/**
 * Taps in a server category list: a downloaded track opens in the trim editor, any other opens the
 * play sheet on its URL; a row's download button and the play sheet's download button ask for
 * storage permission and download the track.
 */
public class AdapterLoadMoreListener implements MusicClickHandler, DownloadListener2 {
    public ObMusicCategoryFragment fragment;

    public AdapterLoadMoreListener(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, String path, String title, boolean downloaded, String duration, CreditNote creditNote, AudioItem item) {
        // For a downloaded track, path is the local file, which the trim editor opens directly.
        if (downloaded) {
            fragment.startAudioEditor(path, title, duration, item);
        } else {
            fragment.showPlaySheet(path, item, this);
        }
    }

    @Override
    public void onButtonClick(int position, AudioItem item) {
        if (!item.isDownloaded()) {
            // A track not yet downloaded goes to the permission request, which leads to the
            // download; nothing opens.
            fragment.requestStoragePermission(item);
            return;
        }
        // updateMusicModel supplies the path of the downloaded file that the editor opens.
        onItemClick(position, fragment.updateMusicModel(item).getData(), item.getTitle(), item.isDownloaded(), item.getDuration(), item.getCreditNote(), item);
    }

    /** The play sheet's download button: closes the sheet and downloads the listed track with its URL. */
    public void onItemAction(int position, MusicModel music) {
        if (fragment.obBottomDialogPlayDownloadFragment != null) {
            // dismissAllowingStateLoss still closes the sheet after the fragment's state has been
            // saved.
            fragment.obBottomDialogPlayDownloadFragment.dismissAllowingStateLoss();
        }
        for (AudioItem item : fragment.responseArrayList) {
            // The track is matched by its audio file URL. The first match is downloaded; with no
            // match nothing happens.
            if (item != null && music != null && item.getAudioFile() != null && item.getAudioFile().equals(music.getUrl())) {
                fragment.requestStoragePermission(item);
                return;
            }
        }
    }
}
