/*
 * Binds the intro_home_base layout to its root LinearLayout and three TextViews, looked up by id.
 * Each inflate overload inflates the layout, optionally adds it to a parent, and then delegates to
 * bind. bind either returns a fully populated binding or throws, so none of the final fields is
 * ever null.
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

public final class IntroHomeBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  @NonNull
  public final TextView alertButtonInfo;

  @NonNull
  public final TextView text1;

  private IntroHomeBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView alertButtonDone,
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
  public static IntroHomeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the inflated root stays detached, and its layout params are
    // not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroHomeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params here. Attaching happens in the step below,
    // so attachToParent set to true with a null parent cannot work.
    View root = inflater.inflate(R.layout.intro_home_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroHomeBaseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. The first failed lookup breaks out with id still
    // holding that view's id, and the lookups after it never run.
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

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new IntroHomeBaseBinding((LinearLayout) rootView, alertButtonDone, alertButtonInfo,
          text1);
    }
    // The failing id is resolved to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
