/*
 * Gives a typed handle to the alert_background_location_approved layout and its single required
 * text view, button_accept3. Instances come only from bind, reached directly or through inflate,
 * and bind throws when that view cannot be found under the root.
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

public final class AlertBackgroundLocationApprovedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept3;

  private AlertBackgroundLocationApprovedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAccept3) {
    this.rootView = rootView;
    this.buttonAccept3 = buttonAccept3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackgroundLocationApprovedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackgroundLocationApprovedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout rather than the parent. It is added to
    // parent on the next lines only if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_background_location_approved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackgroundLocationApprovedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_accept3;
      TextView buttonAccept3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept3 == null) {
        break missingId;
      }

      // The root has to be a LinearLayout for this cast to succeed.
      return new AlertBackgroundLocationApprovedBinding((LinearLayout) rootView, buttonAccept3);
    }
    // There is only one lookup, so the message can name only button_accept3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
