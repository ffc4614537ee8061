/*
 * Wraps the alert_background_location_intro_part1 layout, whose one required child is the
 * button_accept4 text view, in a typed object. The one-argument inflate works without a parent,
 * while the three-argument form can attach. Both hand the root to bind, which either returns the
 * binding or throws for a missing view.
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

public final class AlertBackgroundLocationIntroPart1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept4;

  private AlertBackgroundLocationIntroPart1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAccept4) {
    this.rootView = rootView;
    this.buttonAccept4 = buttonAccept4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not built for any container, so the caller must
    // place the view returned by getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own top view; the addView below attaches it
    // only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.alert_background_location_intro_part1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_accept4;
      TextView buttonAccept4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept4 == null) {
        break missingId;
      }

      // Reached only when button_accept4 was found; the root must also be a LinearLayout, or the
      // cast throws.
      return new AlertBackgroundLocationIntroPart1Binding((LinearLayout) rootView, buttonAccept4);
    }
    // Only button_accept4 is looked up, so any failure reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
