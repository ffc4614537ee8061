/*
 * Binds the dialog_generic_two_button layout: a title, a message, two images, left and right text
 * buttons, and the layouts that hold the buttons and the share controls. inflate creates the view
 * tree and forwards its root to bind. bind resolves all eight child ids in order and builds the
 * binding only when every one exists; otherwise it throws with the name of the first absent id. No
 * field refers to the root, so the root RelativeLayout is reachable only through getRoot.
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

public final class DialogGenericTwoButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView buttonLeft;

  @NonNull
  public final TextView buttonRight;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBig;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Each argument is stored as given. Code outside this class cannot build an instance with
   * missing views because the constructor is private.
   */
  private DialogGenericTwoButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView buttonLeft,
      @NonNull TextView buttonRight, @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull ImageView image, @NonNull ImageView imageBig, @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.image = image;
    this.imageBig = imageBig;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately means bind always receives the inflated layout
    // root. When attachToParent is true, a null parent makes addView fail.
    View root = inflater.inflate(R.layout.dialog_generic_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericTwoButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in field order from bottom_buttons_layout to share_layout. If both button_right
    // and image were missing, the exception would name button_right because it is reached first.
    missingId: {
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

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_big;
      ImageView imageBig = ViewBindings.findChildViewById(rootView, id);
      if (imageBig == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point. A root of another type therefore
      // passes every lookup and then fails here with ClassCastException.
      return new DialogGenericTwoButtonBinding((RelativeLayout) rootView, bottomButtonsLayout,
          buttonLeft, buttonRight, dialogMessage, dialogTitle, image, imageBig, shareLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
