/*
 * Binds the alert_permissions_geoclaim_alert layout, a LinearLayout root with accept and deny text
 * buttons. inflate creates the view and delegates to bind. bind finds both buttons by ID and only
 * then calls the private constructor; otherwise it throws.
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

public final class AlertPermissionsGeoclaimAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept;

  @NonNull
  public final TextView buttonDeny;

  private AlertPermissionsGeoclaimAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAccept, @NonNull TextView buttonDeny) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDeny = buttonDeny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPermissionsGeoclaimAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPermissionsGeoclaimAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_permissions_geoclaim_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPermissionsGeoclaimAlertBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.button_accept;
      TextView buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      // Checked after button_accept, so when both are absent the exception names button_accept.
      id = R.id.button_deny;
      TextView buttonDeny = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeny == null) {
        break missingId;
      }

      // Casting requires the bound view to be a LinearLayout; otherwise ClassCastException
      // follows.
      return new AlertPermissionsGeoclaimAlertBinding((LinearLayout) rootView, buttonAccept,
          buttonDeny);
    }
    // getResourceName turns the stored numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
