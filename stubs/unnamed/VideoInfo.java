package unnamed;

/** Stand-in for the media-for-mobile library's video format (not served): the frame size of the video track. */
public class VideoInfo {
    private final Size size;

    public VideoInfo(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return size;
    }
}
