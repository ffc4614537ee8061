/*
 * Joins the items of an iterator into any Appendable and puts the fixed separator only between
 * consecutive items, never before the first or after the last.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckReturnValue;

public class ListJoiner {
  private final String separator;

  private ListJoiner(String separator) {
    this.separator = Preconditions2.checkNotNull(separator);
  }

  /**
   * Returns a joiner which automatically places {@code separator} between consecutive elements.
   */
  @CheckReturnValue
  public static ListJoiner on(String separator) {
    return new ListJoiner(separator);
  }

  /**
   * Elements are null-checked as they are reached, so a null third element throws after the first
   * two and their separator are already appended. With ", " and parts a, 1, b the result is "a, 1,
   * b"; an empty iterator appends nothing.
   */
  public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts) throws IOException {
    Objects.requireNonNull(appendable);
    if (parts.hasNext()) {
      Object first = parts.next();
      Objects.requireNonNull(first);
      appendable.append(first instanceof CharSequence ? (CharSequence) first : first.toString());
      while (parts.hasNext()) {
        appendable.append(separator);
        Object part = parts.next();
        Objects.requireNonNull(part);
        appendable.append(part instanceof CharSequence ? (CharSequence) part : part.toString());
      }
    }
    return appendable;
  }
}
