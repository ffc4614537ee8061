/*
 * Binds the intro_hodl layout to typed references: its root LinearLayout and three TextViews found
 * by id. Both inflate overloads build the view tree and pass it to bind, which does every lookup
 * and calls the private constructor only when all of them succeed. The fields are final, so a
 * binding always points at one fixed tree.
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

public final class IntroHodlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  @NonNull
  public final TextView alertButtonInfo;

  @NonNull
  public final TextView text1;

  private IntroHodlBinding(@NonNull LinearLayout rootView, @NonNull TextView alertButtonDone,
      @NonNull TextView alertButtonInfo, @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonDone = alertButtonDone;
    this.alertButtonInfo = alertButtonInfo;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroHodlBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroHodlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching with false lets the inflater build layout params for that
    // parent without adding the view. Because of this, a true attachToParent needs a non-null
    // parent for the addView call below.
    View root = inflater.inflate(R.layout.intro_hodl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroHodlBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view that
    // was not found. Only that one view is reported.
    missingId: {
      id = R.id.alert_button_done;
      TextView alertButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonDone == null) {
        break missingId;
      }

      id = R.id.alert_button_info;
      TextView alertButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonInfo == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a LinearLayout.
      return new IntroHodlBinding((LinearLayout) rootView, alertButtonDone, alertButtonInfo, text1);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
