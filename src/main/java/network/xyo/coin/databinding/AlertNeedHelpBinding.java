/*
 * Binds the alert_need_help layout: a LinearLayout root with an image, a title, a message and a
 * button row of four text buttons. Both inflate overloads finish in bind, which must resolve all
 * eight children before the private constructor stores them; any absent one makes bind throw
 * instead. The fields are final, so one binding serves the single view tree it was created for.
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

public final class AlertNeedHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * The button fields are declared in alphabetical order of name, so their order does not follow
   * the one-to-four numbering.
   */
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

  private AlertNeedHelpBinding(@NonNull LinearLayout rootView,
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
  public static AlertNeedHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertNeedHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding manually keeps root as the layout's own root for bind. An
    // attachToParent of true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.alert_need_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertNeedHelpBinding bind(@NonNull View rootView) {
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

      // Buttons are checked in the order four, one, three, two. If both generic_button_one and
      // generic_button_two are absent, the break happens at one, so the exception names
      // generic_button_one.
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

      // Reached only when all eight lookups succeeded; the cast still fails if the root view is
      // not a LinearLayout.
      return new AlertNeedHelpBinding((LinearLayout) rootView, alertGenericImage, bottomButtonsLayout,
          genericButtonFour, genericButtonOne, genericButtonThree, genericButtonTwo, message, title);
    }
    // id holds the ID whose lookup just failed, turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
