/*
 * Wraps one ClipSource, which the constructor builds from the given config and coordinate
 * listener.
 */
package unnamed;

public class ClipSourceHolder {

    public ClipSource source;

    public ClipSourceHolder(SourceConfig config, AnimationCoordinator.CoordinateListener coordinateListener) {
        this.source = new ClipSource(config, coordinateListener);
    }
}
