/*
 * Wraps a Context and an Intent so that ServiceStarter's startMessagingService can run later as a
 * Callable, returning whatever that call returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.ServiceStarter;

import java.util.concurrent.Callable;

public final class StartMessagingServiceCallable implements Callable {

  public final Context context;
  public final Intent intent;

  public StartMessagingServiceCallable(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public final Object call() {
    return ServiceStarter.getInstance().startMessagingService(context, intent);
  }
}
