/*
 * Base for ByteStream wrappers that keep a non-null delegate, report the delegate's timeout as
 * their own, and print as WrapperName(delegate).
 */
package unnamed;

public abstract class DelegatingSink implements ByteStream {
  public final ByteStream delegate;

  public DelegatingSink(ByteStream delegate) {
    if (delegate == null) throw new IllegalArgumentException("delegate == null");
    this.delegate = delegate;
  }

  @Override public StreamTimeout timeout() {
    return delegate.timeout();
  }

  @Override public String toString() {
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
