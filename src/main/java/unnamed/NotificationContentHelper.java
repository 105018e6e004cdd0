/*
 * Supplies no notification content text: it returns null for any adapter and player.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationContentHelper {
    public static CharSequence getContentText(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
        return null;
    }
}
