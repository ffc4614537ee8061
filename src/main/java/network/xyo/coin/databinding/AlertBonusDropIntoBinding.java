/*
 * Binds the alert_bonus_drop_into layout, exposing four TextViews from under a LinearLayout root:
 * done, spacer, upsell and text1. The inflate overloads build the view tree and then defer to
 * bind, which is also callable on an existing root. bind resolves each ID in turn and gives up at
 * the first miss with a NullPointerException carrying that ID's resource name. Since the
 * constructor is private and only reached after every lookup succeeds, all public fields of an
 * instance are non-null.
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

public final class AlertBonusDropIntoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonDone;

  @NonNull
  public final TextView alertButtonSpacer;

  @NonNull
  public final TextView alertButtonUpsell;

  @NonNull
  public final TextView text1;

  private AlertBonusDropIntoBinding(@NonNull LinearLayout rootView,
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
  public static AlertBonusDropIntoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBonusDropIntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the parent's addView does it, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.alert_bonus_drop_into, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBonusDropIntoBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups are in a fixed order (done, spacer, upsell, text1), and the first null ends the
    // block. For example, if spacer and text1 are both missing, the exception names
    // alert_button_spacer because its lookup comes first.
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

      // text1 is the last check; passing it means every required child was found.
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new AlertBonusDropIntoBinding((LinearLayout) rootView, alertButtonDone,
          alertButtonSpacer, alertButtonUpsell, text1);
    }
    // Because every break immediately follows the assignment to id, id holds exactly the ID that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
