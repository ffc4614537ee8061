/*
 * Binds the alert_already_geomined layout, whose only required child is the done_button text view,
 * to a typed object. The inflate methods build the view and pass it to bind, which returns a
 * binding or throws if that view is missing.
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

public final class AlertAlreadyGeominedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneButton;

  private AlertAlreadyGeominedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAlreadyGeominedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAlreadyGeominedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so root stays the inflated view; attaching to parent happens next only
    // when requested.
    View root = inflater.inflate(R.layout.alert_already_geomined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAlreadyGeominedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new AlertAlreadyGeominedBinding((LinearLayout) rootView, doneButton);
    }
    // Only the done_button id can reach here, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
