package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The app's one shared video player: an ExoPlayer shown in the screen's PlayerView, telling the
 * screen's PlaybackCallback about state changes and errors. setup's arguments are the view's
 * controller switch and its resize mode.
 */
public class PlayerManager {

    /** What a screen hears from the shared player. */
    public interface PlaybackCallback {
        void onPlaybackStateChanged(int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    private static PlayerManager instance;

    public SimpleExoPlayer player;
    public PlayerView playerView;
    private PlaybackCallback callback;

    /**
     * One listener for the player's whole life. It forwards to whichever callback prepare set last
     * and drops events while none is set.
     */
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (callback != null) {
                callback.onPlaybackStateChanged(playbackState);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (callback != null) {
                callback.onPlayerError(error);
            }
        }
    };

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Makes the player if there is none and shows it in playerView. */
    public void setup(boolean useController, int resizeMode) {
        // The player is reused across screens; a later setup only rebinds the view and its
        // options.
        if (player == null) {
            // Built on the application context, so the shared player keeps no screen's activity
            // alive.
            player = new SimpleExoPlayer.Builder(playerView.getContext().getApplicationContext()).build();
            player.addListener(listener);
        }
        // playerView must be set before setup, as preparePlayer does, or these calls throw.
        playerView.setUseController(useController);
        playerView.setResizeMode(resizeMode);
        playerView.setPlayer(player);
    }

    /** Sets the media, the callback, the repeat mode and whether playback starts once ready. */
    public void prepare(Uri uri, PlaybackCallback callback, int repeatMode, boolean playWhenReady) {
        // Replaces the earlier screen's callback, so only the latest screen hears events.
        this.callback = callback;
        // player must exist here: call setup first.
        player.setMediaItem(MediaItem.fromUri(uri));
        player.setRepeatMode(repeatMode);
        player.setPlayWhenReady(playWhenReady);
    }

    /** Starts loading the media set by prepare. */
    public void start() {
        // Nothing loads until this runs; prepare only sets the media.
        player.prepare();
    }

    public void preparePlayer(PlayerView view, boolean useController, int resizeMode, String path,
                              PlaybackCallback callback, int repeatMode, boolean playWhenReady) {
        playerView = view;
        setup(useController, resizeMode);
        prepare(MediaUtils.toMediaUri(path), callback, repeatMode, playWhenReady);
        start();
    }

    public boolean isPlaying() {
        // False, not an exception, when no player exists, e.g. after releasePlayer.
        return player != null && player.isPlaying();
    }

    /**
     * This and play and pause do nothing after releasePlayer.
     */
    public void setPlaying(boolean playing) {
        if (player != null) {
            player.setPlayWhenReady(playing);
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Frees the decoder; the next setup makes a new player. */
    public void releasePlayer() {
        if (playerView != null) {
            // The view is unbound first, so it no longer refers to a player that is about to be
            // released.
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared so that no screen hears from a later player until prepare sets a new callback.
        callback = null;
    }
}
