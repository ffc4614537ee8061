/*
 * Binds the alert_dont_spoof layout, which has one required child view. That view is looked up
 * with the ID alert_dont_drive_done, the same ID AlertDontDriveBinding uses for its own layout.
 * Both inflate paths pass the root to bind, which builds the object only after the lookup
 * succeeds.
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

public final class AlertDontSpoofBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertDontDriveDone;

  private AlertDontSpoofBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertDontDriveDone) {
    this.rootView = rootView;
    this.alertDontDriveDone = alertDontDriveDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDontSpoofBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDontSpoofBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so passing true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.alert_dont_spoof, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDontSpoofBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.alert_dont_drive_done;
      TextView alertDontDriveDone = ViewBindings.findChildViewById(rootView, id);
      if (alertDontDriveDone == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AlertDontSpoofBinding((LinearLayout) rootView, alertDontDriveDone);
    }
    // Only one ID is tried, so any failure reports alert_dont_drive_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
