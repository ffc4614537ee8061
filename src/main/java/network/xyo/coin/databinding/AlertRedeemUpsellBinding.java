/*
 * Wraps the alert_redeem_upsell layout in typed references to its seven required child views, two
 * images and several text views, under a LinearLayout root. Both inflate overloads delegate to
 * bind, which resolves the ids one by one and throws a NullPointerException naming the first
 * missing view, so a returned binding is always complete. The fields are final and set once by the
 * private constructor.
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

public final class AlertRedeemUpsellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of two ImageView fields; bind resolves it first, from R.id.alert_generic_image_big.
   */
  @NonNull
  public final ImageView alertGenericImageBig;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * Second ImageView, resolved from R.id.premium_upsell_image after bottomButtonsLayout.
   */
  @NonNull
  public final ImageView premiumUpsellImage;

  @NonNull
  public final TextView premiumUpsellMessage;

  @NonNull
  public final TextView premiumUpsellTitle;

  @NonNull
  public final TextView redeemUpsellNo;

  @NonNull
  public final TextView redeemUpsellYes;

  /**
   * Private, so every instance comes from bind with all seven views already verified non-null.
   */
  private AlertRedeemUpsellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertGenericImageBig, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull ImageView premiumUpsellImage, @NonNull TextView premiumUpsellMessage,
      @NonNull TextView premiumUpsellTitle, @NonNull TextView redeemUpsellNo,
      @NonNull TextView redeemUpsellYes) {
    this.rootView = rootView;
    this.alertGenericImageBig = alertGenericImageBig;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.premiumUpsellImage = premiumUpsellImage;
    this.premiumUpsellMessage = premiumUpsellMessage;
    this.premiumUpsellTitle = premiumUpsellTitle;
    this.redeemUpsellNo = redeemUpsellNo;
    this.redeemUpsellYes = redeemUpsellYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRedeemUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached binding: no parent, no attachment, and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRedeemUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and uses the parent only for layout params; the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_redeem_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRedeemUpsellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so the break carries the failing id out. For example,
    // if alert_generic_image_big and bottom_buttons_layout are found but premium_upsell_image is
    // not, the four later lookups never run and the error names premium_upsell_image.
    missingId: {
      id = R.id.alert_generic_image_big;
      ImageView alertGenericImageBig = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImageBig == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.premium_upsell_image;
      ImageView premiumUpsellImage = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpsellImage == null) {
        break missingId;
      }

      id = R.id.premium_upsell_message;
      TextView premiumUpsellMessage = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpsellMessage == null) {
        break missingId;
      }

      id = R.id.premium_upsell_title;
      TextView premiumUpsellTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpsellTitle == null) {
        break missingId;
      }

      id = R.id.redeem_upsell_no;
      TextView redeemUpsellNo = ViewBindings.findChildViewById(rootView, id);
      if (redeemUpsellNo == null) {
        break missingId;
      }

      id = R.id.redeem_upsell_yes;
      TextView redeemUpsellYes = ViewBindings.findChildViewById(rootView, id);
      if (redeemUpsellYes == null) {
        break missingId;
      }

      // Reached only after all seven lookups return views; the cast needs a LinearLayout root, or
      // a ClassCastException is thrown.
      return new AlertRedeemUpsellBinding((LinearLayout) rootView, alertGenericImageBig,
          bottomButtonsLayout, premiumUpsellImage, premiumUpsellMessage, premiumUpsellTitle,
          redeemUpsellNo, redeemUpsellYes);
    }
    // Turns the failing numeric id into a name of the form package:id/entry for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
