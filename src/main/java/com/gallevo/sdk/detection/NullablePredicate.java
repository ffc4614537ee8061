/*
 * Declares a one-method boolean test whose input may be null.
 */
package com.gallevo.sdk.detection;

import javax.annotation.Nullable;

public interface NullablePredicate<T> {
  boolean test(@Nullable T input);
}
