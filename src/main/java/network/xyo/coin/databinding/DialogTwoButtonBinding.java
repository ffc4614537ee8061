/*
 * Binds the views of the dialog_two_button layout to typed, non-null fields: two images, a button
 * row, two button labels, a message and a title. The inflate overloads build the tree from the
 * layout and hand it to bind. bind looks up each child by id and either builds the binding or
 * throws, naming the first missing id. Because the constructor is private, every instance passes
 * those checks.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogTwoButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private DialogTwoButtonBinding(@NonNull RelativeLayout rootView,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root, while the parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.dialog_two_button, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoButtonBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first view id that was not found.
    int id;
    // The seven lookups stop at the first missing view. For example, if message and title are both
    // absent, message is reported because it is checked first.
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

      // This cast requires the layout's root to be a RelativeLayout, and otherwise throws a
      // ClassCastException.
      return new DialogTwoButtonBinding((RelativeLayout) rootView, alertGenericImage,
          alertGenericImageBig, bottomButtonsLayout, genericButtonLeft, genericButtonRight, message,
          title);
    }
    // The name has the form package:id/entry. A missing title yields "Missing required view with
    // ID: " followed by a name ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
