/*
 * Binds the intro_user_profile layout to its root LinearLayout and three TextViews obtained by id.
 * Both inflate overloads funnel into bind, which validates every required child before it
 * constructs the binding. A missing child produces an exception naming it instead of a partly
 * filled binding.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class IntroUserProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonCustomize;

  @NonNull
  public final TextView alertButtonLater;

  @NonNull
  public final TextView text1;

  private IntroUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertButtonCustomize, @NonNull TextView alertButtonLater,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonCustomize = alertButtonCustomize;
    this.alertButtonLater = alertButtonLater;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives parent-appropriate layout params.
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.intro_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id set to the first lookup that returned null. The checks run in order:
    // customize, later, then text1.
    missingId: {
      id = R.id.alert_button_customize;
      TextView alertButtonCustomize = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonCustomize == null) {
        break missingId;
      }

      id = R.id.alert_button_later;
      TextView alertButtonLater = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonLater == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new IntroUserProfileBinding((LinearLayout) rootView, alertButtonCustomize,
          alertButtonLater, text1);
    }
    // The raw id is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
