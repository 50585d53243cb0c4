/*
 * Copies an array into a new list, rejecting null elements with NullPointerException through
 * Objects.requireNonNull, and returns an unmodifiable view of that copy.
 */
package cn.thinkingdata.strategy.core.trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListUtils {
  public static <T extends Object> List<T> immutableListOf(final T[] array) {
    final ArrayList<T> list = new ArrayList<T>(array.length);
    for (final T item : array) {
      list.add(Objects.requireNonNull(item));
    }
    return Collections.unmodifiableList(list);
  }
}
