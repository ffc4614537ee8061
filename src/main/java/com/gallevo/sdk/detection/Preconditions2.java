/*
 * Small precondition helpers: a shared always-false predicate, a state check that builds its
 * message only when the check fails, and a non-null check that delegates to
 * Objects.requireNonNull.
 */
package com.gallevo.sdk.detection;

import java.util.Objects;

import javax.annotation.Nullable;

public final class Preconditions2 {
  /**
   * Returns a predicate that always evaluates to {@code false}.
   */
  public static <T> NullablePredicate<T> alwaysFalse() {
    return (NullablePredicate<T>) AlwaysFalsePredicate.ALWAYS_FALSE;
  }

  public static void checkState(
      boolean expression,
      @Nullable String errorMessageTemplate,
      @Nullable Object... errorMessageArgs) {
    if (!expression) {
      // start substituting the arguments into the '%s' placeholders
      StringBuilder builder =
          new StringBuilder(errorMessageTemplate.length() + 16 * errorMessageArgs.length);
      int templateStart = 0;
      int i = 0;
      while (i < errorMessageArgs.length) {
        // Each %s takes the next argument in order, e.g. "a %s b %s" with args (1) gives "a 1 b
        // %s", the unmatched placeholder kept as text.
        int placeholderStart = errorMessageTemplate.indexOf("%s", templateStart);
        if (placeholderStart == -1) {
          break;
        }
        builder.append(errorMessageTemplate.substring(templateStart, placeholderStart));
        builder.append(errorMessageArgs[i++]);
        templateStart = placeholderStart + 2;
      }
      builder.append(errorMessageTemplate.substring(templateStart));

      // if we run out of placeholders, append the extra args in square braces
      if (i < errorMessageArgs.length) {
        builder.append(" [");
        builder.append(errorMessageArgs[i++]);
        while (i < errorMessageArgs.length) {
          builder.append(", ");
          builder.append(errorMessageArgs[i++]);
        }
        builder.append(']');
      }

      String actualMessage = builder.toString();
      throw new IllegalStateException(actualMessage);
    }
  }

  public static <T> T checkNotNull(T reference) {
    return Objects.requireNonNull(reference);
  }
}
