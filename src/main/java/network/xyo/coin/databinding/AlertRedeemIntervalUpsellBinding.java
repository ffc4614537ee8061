/*
 * Binds the alert_redeem_interval_upsell layout to four typed child views under a LinearLayout
 * root. Both inflate overloads lead into bind, which checks each required id in turn and throws a
 * NullPointerException naming the first missing one, so any binding it returns has every field
 * set.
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

public final class AlertRedeemIntervalUpsellBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose top element has another type ends in a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView premiumRedeemUpsellMessage;

  @NonNull
  public final TextView premiumRedeemUpsellNo;

  @NonNull
  public final TextView premiumRedeemUpsellYes;

  private AlertRedeemIntervalUpsellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView premiumRedeemUpsellMessage,
      @NonNull TextView premiumRedeemUpsellNo, @NonNull TextView premiumRedeemUpsellYes) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.premiumRedeemUpsellMessage = premiumRedeemUpsellMessage;
    this.premiumRedeemUpsellNo = premiumRedeemUpsellNo;
    this.premiumRedeemUpsellYes = premiumRedeemUpsellYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRedeemIntervalUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: with no parent, no layout params are taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRedeemIntervalUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the view is added below only when attachToParent is
    // true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_redeem_interval_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRedeemIntervalUpsellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being searched, so a break leaves the culprit in it; if only
    // premium_redeem_upsell_yes is absent, the three earlier lookups pass and the error names that
    // id.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.premium_redeem_upsell_message;
      TextView premiumRedeemUpsellMessage = ViewBindings.findChildViewById(rootView, id);
      if (premiumRedeemUpsellMessage == null) {
        break missingId;
      }

      id = R.id.premium_redeem_upsell_no;
      TextView premiumRedeemUpsellNo = ViewBindings.findChildViewById(rootView, id);
      if (premiumRedeemUpsellNo == null) {
        break missingId;
      }

      id = R.id.premium_redeem_upsell_yes;
      TextView premiumRedeemUpsellYes = ViewBindings.findChildViewById(rootView, id);
      if (premiumRedeemUpsellYes == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned non-null views.
      return new AlertRedeemIntervalUpsellBinding((LinearLayout) rootView, bottomButtonsLayout,
          premiumRedeemUpsellMessage, premiumRedeemUpsellNo, premiumRedeemUpsellYes);
    }
    // getResourceName turns the numeric id back into a readable name of the form package:id/entry
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
