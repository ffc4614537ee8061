// Stand-in for the view-binding runtime (androidx.databinding:viewbinding), which Maven Central
// does not serve: the interface every generated binding class in network/xyo/coin/databinding
// implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  /** The outermost view of the bound layout. */
  @NonNull
  View getRoot();
}
