/*
 * Wraps the alert_expired_coin layout as six typed views: a large image, a button container, left
 * and right buttons, and message and title texts. Both inflate variants produce a root and hand it
 * to bind. bind checks each view by ID in declaration order and creates the object only when all
 * six are found, so a caller never gets a partly filled binding.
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

public final class AlertExpiredCoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImageBig;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView buttonLeft;

  @NonNull
  public final TextView buttonRight;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private: bind is the only caller, and it passes only views it has found.
   */
  private AlertExpiredCoinBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImageBig, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull TextView buttonLeft, @NonNull TextView buttonRight, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImageBig = alertGenericImageBig;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root is returned detached.
   */
  @NonNull
  public static AlertExpiredCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertExpiredCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the root is added to parent afterwards only when requested. A
    // null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.alert_expired_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertExpiredCoinBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The image view is looked up first, so a layout missing both the image and the buttons
      // reports alert_generic_image_big.
      id = R.id.alert_generic_image_big;
      ImageView alertGenericImageBig = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImageBig == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_left;
      TextView buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      TextView buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six lookups succeeded by this point. The cast still requires the root to be a
      // LinearLayout.
      return new AlertExpiredCoinBinding((LinearLayout) rootView, alertGenericImageBig,
          bottomButtonsLayout, buttonLeft, buttonRight, message, title);
    }
    // For example, if button_right is missing, the image, container and button_left are found
    // first, message and title are never searched, and the exception names button_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
