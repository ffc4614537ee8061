/*
 * Gives typed access to the alert_geodrop_info layout: a LinearLayout root with a body text view
 * and a LinearLayout row holding cancel and confirm buttons. Callers either inflate the layout,
 * which ends in bind, or call bind on a view already inflated from it. bind must find all four
 * children or it throws, and only then does the private constructor store them.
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

public final class AlertGeodropInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Must be present in the layout like the other fields; bind throws before construction if it is
   * absent.
   */
  @NonNull
  public final TextView dropPickupBody;

  private AlertGeodropInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull TextView dropPickupBody) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dropPickupBody = dropPickupBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGeodropInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and with no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGeodropInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root pointing at the layout itself, which
    // bind needs. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.alert_geodrop_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGeodropInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.drop_pickup_body;
      TextView dropPickupBody = ViewBindings.findChildViewById(rootView, id);
      if (dropPickupBody == null) {
        break missingId;
      }

      // Only reached when no lookup broke out, so every argument is non-null; the root cast fails
      // if the view is not a LinearLayout.
      return new AlertGeodropInfoBinding((LinearLayout) rootView, bottomButtonsLayout, cancelButton,
          confirmButton, dropPickupBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
