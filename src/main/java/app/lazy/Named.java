/*
 * Exposes a non-null name for an implementing object.
 */
package app.lazy;

import androidx.annotation.NonNull;

public interface Named {

    @NonNull
    String getName();
}
