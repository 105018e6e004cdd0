/*
 * Sets the global DebouncingOnClickListener.enabled flag to true each time it runs; the stateless
 * INSTANCE can be reused.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;

public final class EnableDebouncingRunnable implements Runnable {
  public static final EnableDebouncingRunnable INSTANCE = new EnableDebouncingRunnable();

  @Override
  public final void run() {
    DebouncingOnClickListener.enabled = true;
  }
}
