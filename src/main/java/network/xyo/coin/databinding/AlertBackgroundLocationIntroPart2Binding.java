/*
 * Binds the alert_background_location_intro_part2 layout to an object holding its accept and deny
 * text views, button_accept2 and button_deny2. inflate creates the root and defers to bind, which
 * looks up both views in that order. The binding is constructed only if both exist; otherwise bind
 * throws.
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

public final class AlertBackgroundLocationIntroPart2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonAccept2;

  @NonNull
  public final TextView buttonDeny2;

  private AlertBackgroundLocationIntroPart2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAccept2, @NonNull TextView buttonDeny2) {
    this.rootView = rootView;
    this.buttonAccept2 = buttonAccept2;
    this.buttonDeny2 = buttonDeny2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root stays the inflated layout because attaching is left to the addView below; with
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.alert_background_location_intro_part2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackgroundLocationIntroPart2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_accept2;
      TextView buttonAccept2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept2 == null) {
        break missingId;
      }

      // Checked second, so if both buttons are missing, the error names button_accept2, not this
      // one.
      id = R.id.button_deny2;
      TextView buttonDeny2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeny2 == null) {
        break missingId;
      }

      // The cast throws if the root is not a LinearLayout.
      return new AlertBackgroundLocationIntroPart2Binding((LinearLayout) rootView, buttonAccept2,
          buttonDeny2);
    }
    // id here is button_accept2 or button_deny2, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
