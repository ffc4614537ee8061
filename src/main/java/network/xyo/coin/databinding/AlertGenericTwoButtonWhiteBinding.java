/*
 * Holds typed references to the views of the alert_generic_two_button_white layout: a LinearLayout
 * root with an image, a title, a message and a row carrying left and right text buttons. Both
 * inflate overloads end in bind. bind resolves every child by ID and passes them to the private
 * constructor, so a binding exists only once all six children have been found. The fields are
 * final and set once, so the binding stays tied to the single view tree it was built from.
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

public final class AlertGenericTwoButtonWhiteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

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

  private AlertGenericTwoButtonWhiteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull TextView genericButtonLeft, @NonNull TextView genericButtonRight,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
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
  public static AlertGenericTwoButtonWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent and no attach, so the root is inflated without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericTwoButtonWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is left to addView
    // below, so the result is the inflated root, not the parent. Passing true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.alert_generic_two_button_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericTwoButtonWhiteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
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

      // The cast demands a LinearLayout root; another root type throws ClassCastException even
      // when every child was found.
      return new AlertGenericTwoButtonWhiteBinding((LinearLayout) rootView, alertGenericImage,
          bottomButtonsLayout, genericButtonLeft, genericButtonRight, message, title);
    }
    // id still holds the failed lookup: with only message absent, the exception names the message
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
