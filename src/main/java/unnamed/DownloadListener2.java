package unnamed;

/** The play sheet's download button handler (an AdapterLoadMoreListener). */
public interface DownloadListener2 {
}
