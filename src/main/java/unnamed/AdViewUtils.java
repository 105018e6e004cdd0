package unnamed;

import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

/** Utilities for working with {@link AdViewProvider} instances. */
public final class AdViewUtils {

  /** Always returns an empty list, whatever the provider. */
  public static List getEmptyAdViews(AdViewProvider adViewProvider) {
    // A new immutable empty list; callers cannot add views to it.
    return ImmutableList.of();
  }
}
