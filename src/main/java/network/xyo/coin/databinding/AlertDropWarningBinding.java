/*
 * Wraps the alert_drop_warning layout as three typed views: a button, a body text and a title
 * text. Both inflate overloads inflate the root and then go through bind. bind checks the views in
 * the order agree_button, alert_generic_body, alert_generic_title and gives up at the first one
 * missing.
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

public final class AlertDropWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView alertGenericBody;

  @NonNull
  public final TextView alertGenericTitle;

  /**
   * Private so that only bind, after a successful lookup of all three views, can construct the
   * object.
   */
  private AlertDropWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView agreeButton,
      @NonNull TextView alertGenericBody, @NonNull TextView alertGenericTitle) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.alertGenericBody = alertGenericBody;
    this.alertGenericTitle = alertGenericTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  @NonNull
  public static AlertDropWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDropWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the parent only supplies layout params; it is added to parent
    // afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.alert_drop_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDropWarningBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.alert_generic_body;
      TextView alertGenericBody = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericBody == null) {
        break missingId;
      }

      id = R.id.alert_generic_title;
      TextView alertGenericTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast requires a LinearLayout root.
      return new AlertDropWarningBinding((LinearLayout) rootView, agreeButton, alertGenericBody,
          alertGenericTitle);
    }
    // For example, if alert_generic_body is missing, agree_button has already been found, the
    // title lookup is skipped, and the message names alert_generic_body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
