/*
 * Binds the alert_generic_three_button layout: a LinearLayout root holding an image, a title, a
 * message and three text buttons, with their container found under the id bottom_buttons_layout.
 * Either inflate overload creates the tree and passes its root to bind. bind resolves seven child
 * ids in turn and constructs the holder only when every one resolves. Otherwise it throws a
 * NullPointerException carrying the first missing view's resource name. The final fields all point
 * into the one tree that getRoot returns.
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

public final class AlertGenericThreeButtonBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; its type is enforced by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

  /**
   * Bound from bottom_buttons_layout, so this layout must use that id for the container, unlike
   * the three_button2 layout's bottom_buttons.
   */
  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView genericButtonOne;

  @NonNull
  public final TextView genericButtonThree;

  @NonNull
  public final TextView genericButtonTwo;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private AlertGenericThreeButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull TextView genericButtonOne, @NonNull TextView genericButtonThree,
      @NonNull TextView genericButtonTwo, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.genericButtonOne = genericButtonOne;
    this.genericButtonThree = genericButtonThree;
    this.genericButtonTwo = genericButtonTwo;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGenericThreeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params, ready for a dialog or a container
    // chosen by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout's own root, which is
    // what bind needs. Attaching is then done by hand, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.alert_generic_three_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericThreeButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before checking the lookup result. A null result breaks out with id
    // still set, so the error reports only the first absent view in this alphabetical-by-field
    // order.
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      // Must resolve to a LinearLayout, since the result is held in a LinearLayout variable.
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.generic_button_one;
      TextView genericButtonOne = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonOne == null) {
        break missingId;
      }

      id = R.id.generic_button_three;
      TextView genericButtonThree = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonThree == null) {
        break missingId;
      }

      id = R.id.generic_button_two;
      TextView genericButtonTwo = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonTwo == null) {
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

      // Reached after all seven views were found. The cast requires the root handed to bind to be
      // a LinearLayout.
      return new AlertGenericThreeButtonBinding((LinearLayout) rootView, alertGenericImage,
          bottomButtonsLayout, genericButtonOne, genericButtonThree, genericButtonTwo, message,
          title);
    }
    // Only a break reaches this, so id names the missing child. For example, a layout without
    // generic_button_two passes the first four checks and reports that name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
