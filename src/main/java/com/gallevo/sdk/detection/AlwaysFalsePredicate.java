/*
 * Single-constant enum predicate that rejects every input, null included; toString reports it as
 * Predicates.alwaysFalse().
 */
package com.gallevo.sdk.detection;

import javax.annotation.Nullable;

enum AlwaysFalsePredicate implements NullablePredicate<Object> {
  ALWAYS_FALSE {

    @Override
    public boolean test(@Nullable Object o) {
      return false;
    }

    @Override
    public String toString() {
      return "Predicates.alwaysFalse()";
    }
  };
}
