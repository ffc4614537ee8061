/*
 * Binds the alert_bigwin_info2 layout, a LinearLayout root whose single required child is the
 * TextView alertButtonDone. Callers reach bind either directly or through the two inflate
 * overloads, which inflate R.layout.alert_bigwin_info2 and optionally add the root to a parent. If
 * the child is absent, bind throws a NullPointerException naming its resource ID.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertBigwinInfo2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  private AlertBigwinInfo2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView alertButtonDone) {
    this.rootView = rootView;
    this.alertButtonDone = alertButtonDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBigwinInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBigwinInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, which lets the attachToParent branch do it
    // and still hand bind the inflated root itself.
    View root = inflater.inflate(R.layout.alert_bigwin_info2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBigwinInfo2Binding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alert_button_done;
      // alert_button_done is the only lookup, so it is the only ID the exception at the end can
      // name.
      TextView alertButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonDone == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException rather than the
      // missing-view exception.
      return new AlertBigwinInfo2Binding((LinearLayout) rootView, alertButtonDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
