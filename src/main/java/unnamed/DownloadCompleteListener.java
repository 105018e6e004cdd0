package unnamed;

import java.io.File;

/**
 * End of a server track's download: a finished file is stored in the downloads list, its row
 * marked downloaded and the trim editor opened on it; a failed one shows the error.
 */
public class DownloadCompleteListener implements DownloadListener {
    public ObMusicCategoryFragment fragment;
    public String dirPath;
    public String fileName;
    public AudioItem audioItem;

    public DownloadCompleteListener(ObMusicCategoryFragment fragment, String dirPath, String fileName, AudioItem audioItem) {
        this.fragment = fragment;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.audioItem = audioItem;
    }

    @Override
    public void onComplete() {
        // The progress dialog closes first on both success and failure.
        fragment.dismissDownloadDialog();
        // The saved file is dirPath/fileName; the same path goes to the downloads list and to the
        // editor.
        String path = new File(dirPath, fileName).getPath();
        MusicModel music = new MusicModel();
        music.setTitle(audioItem.getTitle());
        music.setAlbum_name(audioItem.getTag());
        music.setData(path);
        music.setDuration(audioItem.getDuration());
        music.setUrl(audioItem.getAudioFile());
        // Without a DAO the file is not stored in the downloads list, but the editor still opens.
        if (fragment.audioDAO != null) {
            fragment.audioDAO.insert(music);
        }
        // Marked downloaded before the refresh, so the row shows it.
        audioItem.setDownloaded(true);
        if (fragment.obCategoryMusicListAdapter != null) {
            fragment.obCategoryMusicListAdapter.notifyDataSetChanged();
        }
        fragment.startAudioEditor(path, audioItem.getTitle(), audioItem.getDuration(), audioItem);
    }

    @Override
    public void onError(DownloadError2 error) {
        fragment.dismissDownloadDialog();
        // String.valueOf prints "null" for a null error.
        fragment.showSnackbar(String.valueOf(error));
    }
}
