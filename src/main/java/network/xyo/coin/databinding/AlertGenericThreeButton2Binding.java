/*
 * Binds the alert_generic_three_button2 layout to typed fields. The layout is a LinearLayout root
 * with an image, a title, a message and three text buttons, plus a LinearLayout for the bottom
 * buttons under the id bottom_buttons. Inflation through either inflate overload funnels into
 * bind, which resolves seven child ids in a fixed order. The holder is constructed only if all
 * seven are found; otherwise bind throws, naming the first absent id. Once built, every field
 * keeps referring to the same views in the tree returned by getRoot.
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

public final class AlertGenericThreeButton2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertGenericImage;

  /**
   * Bound from the id bottom_buttons, not bottom_buttons_layout. A layout using the other id name
   * fails bind at this lookup.
   */
  @NonNull
  public final LinearLayout bottomButtons;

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

  private AlertGenericThreeButton2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImage, @NonNull LinearLayout bottomButtons,
      @NonNull TextView genericButtonOne, @NonNull TextView genericButtonThree,
      @NonNull TextView genericButtonTwo, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertGenericImage = alertGenericImage;
    this.bottomButtons = bottomButtons;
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
  public static AlertGenericThreeButton2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericThreeButton2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params for the root. Attaching
    // follows manually, and attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.alert_generic_three_button2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericThreeButton2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups go in alphabetical order of field names. Because each one assigns id before its null
    // test, a break leaves id on the first missing view. For example, if only message is missing,
    // the four earlier checks pass and message is reported.
    missingId: {
      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      // The found view is assigned as a LinearLayout, so the view with this id must be one.
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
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

      // Reached only when all seven lookups succeeded. The root must be a LinearLayout, or this
      // cast throws a ClassCastException.
      return new AlertGenericThreeButton2Binding((LinearLayout) rootView, alertGenericImage,
          bottomButtons, genericButtonOne, genericButtonThree, genericButtonTwo, message, title);
    }
    // Runs only after a break, so id is the missing view's id. Its full resource name is put into
    // the NullPointerException message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
