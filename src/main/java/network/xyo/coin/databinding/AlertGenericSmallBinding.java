/*
 * Binds the alert_generic_small layout to a holder with a LinearLayout root, a title, a body, an
 * image and one big button. It uses the same child id names as the alert_generic binding but
 * inflates a separate layout resource. The inflate overloads build the tree and delegate to bind.
 * bind requires all four children and throws, naming the first missing one, when any is absent.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertGenericSmallBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance that bind received, after the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertGenericBody;

  @NonNull
  public final TextView alertGenericButtonBig;

  @NonNull
  public final ImageView alertGenericImage;

  @NonNull
  public final TextView alertGenericTitle;

  private AlertGenericSmallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertGenericBody, @NonNull TextView alertGenericButtonBig,
      @NonNull ImageView alertGenericImage, @NonNull TextView alertGenericTitle) {
    this.rootView = rootView;
    this.alertGenericBody = alertGenericBody;
    this.alertGenericButtonBig = alertGenericButtonBig;
    this.alertGenericImage = alertGenericImage;
    this.alertGenericTitle = alertGenericTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGenericSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root itself rather than the
    // parent. When attachToParent is set, the root is added by hand, which fails if parent is
    // null.
    View root = inflater.inflate(R.layout.alert_generic_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericSmallBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out leaves id naming the first view in this
    // sequence that could not be found beneath the root.
    missingId: {
      id = R.id.alert_generic_body;
      TextView alertGenericBody = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericBody == null) {
        break missingId;
      }

      id = R.id.alert_generic_button_big;
      TextView alertGenericButtonBig = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericButtonBig == null) {
        break missingId;
      }

      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.alert_generic_title;
      TextView alertGenericTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericTitle == null) {
        break missingId;
      }

      // Only reached when body, button, image and title were all found. A root of any type other
      // than LinearLayout fails this cast.
      return new AlertGenericSmallBinding((LinearLayout) rootView, alertGenericBody,
          alertGenericButtonBig, alertGenericImage, alertGenericTitle);
    }
    // Converts the id into its full resource name so the error names the missing view. For
    // example, a layout lacking alert_generic_image reports that name after the body and button
    // checks pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
