/*
 * Binds the alert_users_nearby layout, a LinearLayout root with two TextViews, alertUsersDone and
 * alertUsersMessage. Both inflate overloads inflate the layout and call bind. bind finds each
 * TextView by id and throws a NullPointerException naming the first one missing.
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

public final class AlertUsersNearbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertUsersDone;

  @NonNull
  public final TextView alertUsersMessage;

  /**
   * Private; bind is its only caller and passes views already checked for null.
   */
  private AlertUsersNearbyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertUsersDone, @NonNull TextView alertUsersMessage) {
    this.rootView = rootView;
    this.alertUsersDone = alertUsersDone;
    this.alertUsersMessage = alertUsersMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertUsersNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertUsersNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_users_nearby, parent, false);
    // root is the inflated layout root, not the parent, because the inflater was not asked to
    // attach. Adding it here keeps that behaviour but needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertUsersNearbyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.alert_users_done;
      TextView alertUsersDone = ViewBindings.findChildViewById(rootView, id);
      if (alertUsersDone == null) {
        break missingId;
      }

      // Checked only after alert_users_done was found; if both views are missing, the message
      // names alert_users_done alone.
      id = R.id.alert_users_message;
      TextView alertUsersMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertUsersMessage == null) {
        break missingId;
      }

      return new AlertUsersNearbyBinding((LinearLayout) rootView, alertUsersDone,
          alertUsersMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
