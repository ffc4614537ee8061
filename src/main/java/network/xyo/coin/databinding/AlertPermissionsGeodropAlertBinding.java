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

/**
 * Binds the views of alert_permissions_geodrop_alert, the accept and deny buttons.
 */
public final class AlertPermissionsGeodropAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept;

  @NonNull
  public final TextView buttonDeny;

  private AlertPermissionsGeodropAlertBinding(@NonNull LinearLayout rootView,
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
  public static AlertPermissionsGeodropAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPermissionsGeodropAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching, so the returned view is the layout root, not the
    // parent. bind needs that root. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.alert_permissions_geodrop_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPermissionsGeodropAlertBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    missingId: {
      id = R.id.button_accept;
      TextView buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_deny;
      TextView buttonDeny = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeny == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, as when a view of another
      // layout is passed in.
      return new AlertPermissionsGeodropAlertBinding((LinearLayout) rootView, buttonAccept,
          buttonDeny);
    }
    // For example "network.xyo.coin:id/button_deny" when only the deny button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
