package cn.thinkingdata.strategy.core.trigger;

import java.util.List;

public final class ListUtils {
  /**
   * Returns an unmodifiable list containing only the specified object.
   *
   * @param o the sole object to be stored in the returned list; must not be null.
   * @return an unmodifiable list containing only the specified object.
   */
  public static List singletonList(final Object o) {
    // A null argument throws NullPointerException; no list is returned.
    return ImmutableListUtils.immutableListOf(new Object[]{o});
  }
}
