/*
 * Gives typed access to the alert_background_rewards_into layout's four text views: the done,
 * spacer and upsell buttons plus text1. Creation runs through bind, either directly on an existing
 * view or after one of the inflate methods builds it. bind searches for the four ids in order and
 * returns a binding only when every one is found.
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

public final class AlertBackgroundRewardsIntoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  /**
   * bind requires this view like the others, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final TextView alertButtonSpacer;

  @NonNull
  public final TextView alertButtonUpsell;

  @NonNull
  public final TextView text1;

  private AlertBackgroundRewardsIntoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertButtonDone, @NonNull TextView alertButtonSpacer,
      @NonNull TextView alertButtonUpsell, @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonDone = alertButtonDone;
    this.alertButtonSpacer = alertButtonSpacer;
    this.alertButtonUpsell = alertButtonUpsell;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBackgroundRewardsIntoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBackgroundRewardsIntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; it joins parent below only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_background_rewards_into, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBackgroundRewardsIntoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.alert_button_done;
      TextView alertButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonDone == null) {
        break missingId;
      }

      id = R.id.alert_button_spacer;
      TextView alertButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonSpacer == null) {
        break missingId;
      }

      id = R.id.alert_button_upsell;
      TextView alertButtonUpsell = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonUpsell == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // All four views have been found by this point; the cast still throws if the root is not a
      // LinearLayout.
      return new AlertBackgroundRewardsIntoBinding((LinearLayout) rootView, alertButtonDone,
          alertButtonSpacer, alertButtonUpsell, text1);
    }
    // With the spacer and text1 both absent, the lookups stop at alert_button_spacer and only that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
