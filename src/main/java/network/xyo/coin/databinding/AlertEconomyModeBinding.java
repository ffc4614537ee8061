/*
 * Binds the alert_economy_mode layout to its done text view and its message text view. Each
 * inflate overload ends in bind, which looks up both views in a fixed order and creates the object
 * only when both exist.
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

public final class AlertEconomyModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertDone;

  @NonNull
  public final TextView alertMessage;

  /**
   * Private, so instances come only from bind with both views present.
   */
  private AlertEconomyModeBinding(@NonNull LinearLayout rootView, @NonNull TextView alertDone,
      @NonNull TextView alertMessage) {
    this.rootView = rootView;
    this.alertDone = alertDone;
    this.alertMessage = alertMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the result is a detached root.
   */
  @NonNull
  public static AlertEconomyModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertEconomyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. It receives the root
    // later, and only if attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.alert_economy_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertEconomyModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.alert_done;
      TextView alertDone = ViewBindings.findChildViewById(rootView, id);
      if (alertDone == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      // The cast assumes the root of alert_economy_mode is a LinearLayout.
      return new AlertEconomyModeBinding((LinearLayout) rootView, alertDone, alertMessage);
    }
    // id names whichever of alert_done or alert_message failed, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
