/*
 * Immutable holder pairing a notification id, a foreground service type and the Notification to
 * show, with value-based equality across all three fields.
 */
package unnamed;

import android.app.Notification;

import androidx.annotation.NonNull;

public final class ForegroundInfo {

  public final int notificationId;
  public final int foregroundServiceType;

  @NonNull public final Notification notification;

  public ForegroundInfo(int notificationId, @NonNull Notification notification, int foregroundServiceType) {
    this.notificationId = notificationId;
    this.notification = notification;
    this.foregroundServiceType = foregroundServiceType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ForegroundInfo that = (ForegroundInfo) o;

    if (this.notificationId != that.notificationId) {
      return false;
    }
    if (this.foregroundServiceType != that.foregroundServiceType) {
      return false;
    }
    // The id and type are compared first because they are cheap; the notification is compared
    // last, using its own equals.
    return this.notification.equals(that.notification);
  }

  @Override
  public int hashCode() {
    // Built with multiplier 31 in the same field order that equals checks. For example, id 1 and
    // type 0 give 31*1+0 = 31, and the final result is 31*31 + notification.hashCode().
    int result = this.notificationId;
    result = 31 * result + this.foregroundServiceType;
    result = 31 * result + this.notification.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "ForegroundInfo{"
        + "mNotificationId=" + this.notificationId
        + ", mForegroundServiceType=" + this.foregroundServiceType
        + ", mNotification=" + this.notification
        + '}';
  }

}
