/*
 * Binds the alert_generic_four_button layout to final typed fields. The layout is a LinearLayout
 * root holding an image, a title, a message and four text buttons, with a LinearLayout for the
 * bottom buttons. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated root to bind. Both paths end in bind, which resolves eight child ids and
 * constructs the holder only if every one of them exists. The fields never change after
 * construction and point into the same tree that getRoot returns.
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

public final class AlertGenericFourButtonBinding implements ViewBinding {
  /**
   * The tree's top view; the cast in bind guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

  /**
   * Looked up on its own, separately from the four buttons. A layout without this container makes
   * bind throw, even when all the buttons are present.
   */
  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView genericButtonFour;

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

  private AlertGenericFourButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull TextView genericButtonFour, @NonNull TextView genericButtonOne,
      @NonNull TextView genericButtonThree, @NonNull TextView genericButtonTwo,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.genericButtonFour = genericButtonFour;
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
  public static AlertGenericFourButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericFourButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_generic_four_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericFourButtonBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of the field names. With several views missing, the
    // error names the earliest in this sequence: with both generic_button_four and message absent,
    // generic_button_four is reported.
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      // Typed as LinearLayout, so this id must belong to a LinearLayout in the layout for the
      // assignment to hold.
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.generic_button_four;
      TextView genericButtonFour = ViewBindings.findChildViewById(rootView, id);
      if (genericButtonFour == null) {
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

      // Reached only after all eight lookups returned non-null values. If the root passed to bind
      // is not a LinearLayout, the cast throws a ClassCastException.
      return new AlertGenericFourButtonBinding((LinearLayout) rootView, alertGenericImage,
          bottomButtonsLayout, genericButtonFour, genericButtonOne, genericButtonThree,
          genericButtonTwo, message, title);
    }
    // Reached only through a break, so id still holds the id of the missing view. Its full
    // resource name goes into the message of the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
