package unnamed;

/**
 * Stand-in for the media-for-mobile library's media URI (not served): names the media file a
 * DurationReader reads, as a path, a file:// URL or a content:// URI.
 */
public class AudioSource {
    public final String path;

    public AudioSource(String path) {
        this.path = path;
    }
}
