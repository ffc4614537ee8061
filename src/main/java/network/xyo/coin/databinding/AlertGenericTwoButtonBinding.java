/*
 * Binds the alert_generic_two_button layout to final typed fields. The layout is a LinearLayout
 * root with a small and a big image, a title, a message, and left and right text buttons inside a
 * LinearLayout for the bottom buttons. Both inflate overloads inflate the layout and delegate to
 * bind. bind requires all seven children and constructs the holder only when they are all present.
 * A missing child makes bind throw a NullPointerException naming the first absent id.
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

public final class AlertGenericTwoButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both images are required: if either alert_generic_image or alert_generic_image_big is absent,
   * bind throws.
   */
  @NonNull
  public final ImageView alertGenericImage;

  @NonNull
  public final ImageView alertGenericImageBig;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView genericButtonLeft;

  @NonNull
  public final TextView genericButtonRight;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private AlertGenericTwoButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull ImageView alertGenericImageBig,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView genericButtonLeft,
      @NonNull TextView genericButtonRight, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
    this.alertGenericImageBig = alertGenericImageBig;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.genericButtonLeft = genericButtonLeft;
    this.genericButtonRight = genericButtonRight;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGenericTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute the root's layout params, not to attach. Attaching happens
    // below when requested, so attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.alert_generic_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericTwoButtonBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow alphabetical field order, which puts alert_generic_image before
    // alert_generic_image_big. Since id is set before each test, a break leaves it naming the
    // first missing view.
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.alert_generic_image_big;
      ImageView alertGenericImageBig = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImageBig == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      // The view under bottom_buttons_layout must be a LinearLayout to fit this variable.
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.generic_button_left;
      TextView genericButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonLeft == null) {
        break missingId;
      }

      id = R.id.generic_button_right;
      TextView genericButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonRight == null) {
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

      // Reached only after all seven lookups returned views. The root must be a LinearLayout, or
      // the cast throws a ClassCastException.
      return new AlertGenericTwoButtonBinding((LinearLayout) rootView, alertGenericImage,
          alertGenericImageBig, bottomButtonsLayout, genericButtonLeft, genericButtonRight, message,
          title);
    }
    // id still holds the failed lookup's id. For example, a layout missing generic_button_right
    // gets through four checks and reports that full resource name in the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
