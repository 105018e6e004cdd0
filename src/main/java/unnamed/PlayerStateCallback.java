/*
 * Callback receiving an integer level and an enabled flag.
 */
package unnamed;

public interface PlayerStateCallback {
    void setLevel(int level);
    void setEnabled(boolean enabled);
}
