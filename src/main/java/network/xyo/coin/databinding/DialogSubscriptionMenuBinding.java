/*
 * Wraps one inflated subscription-menu view tree so callers reach its widgets through typed final
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass a root inflated elsewhere straight to bind.
 * bind resolves every required child by id in a fixed order and builds the binding only when all
 * of them are present; the first absent id aborts with an exception naming that id. The fields are
 * final, so one binding keeps pointing at the same views of one tree for its whole life.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

/**
 * Instances come only from bind, since the constructor is private; each one holds references into
 * a single view tree and owns no other state.
 */
public final class DialogSubscriptionMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; assetsLayout holds the very same object, so both names refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView bottomNotes;

  /**
   * The view under button_get_plus must be a StandardButton, or the typed assignment in bind
   * throws ClassCastException; the same holds for the other two StandardButton fields.
   */
  @NonNull
  public final StandardButton buttonGetPlus;

  @NonNull
  public final StandardButton buttonGetPro;

  @NonNull
  public final StandardButton buttonOfferCheck;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView privacyLink2;

  @NonNull
  public final RelativeLayout restorePurchases;

  @NonNull
  public final TextView restorePurchasesText;

  @NonNull
  public final RelativeLayout subscriptionPlusLayout;

  @NonNull
  public final TextView subscriptionPlusPrice;

  @NonNull
  public final TextView subscriptionPlusText;

  @NonNull
  public final RelativeLayout subscriptionProLayout;

  @NonNull
  public final TextView subscriptionProPrice;

  @NonNull
  public final TextView subscriptionProText;

  @NonNull
  public final TextView termsLink2;

  @NonNull
  public final RelativeLayout termsPrivacy;

  /**
   * Only stores the views bind has already found and does no lookups or checks of its own, so
   * every argument must be non-null, as the annotations state.
   */
  private DialogSubscriptionMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView bottomNotes,
      @NonNull StandardButton buttonGetPlus, @NonNull StandardButton buttonGetPro,
      @NonNull StandardButton buttonOfferCheck, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull TextView privacyLink2,
      @NonNull RelativeLayout restorePurchases, @NonNull TextView restorePurchasesText,
      @NonNull RelativeLayout subscriptionPlusLayout, @NonNull TextView subscriptionPlusPrice,
      @NonNull TextView subscriptionPlusText, @NonNull RelativeLayout subscriptionProLayout,
      @NonNull TextView subscriptionProPrice, @NonNull TextView subscriptionProText,
      @NonNull TextView termsLink2, @NonNull RelativeLayout termsPrivacy) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.bottomNotes = bottomNotes;
    this.buttonGetPlus = buttonGetPlus;
    this.buttonGetPro = buttonGetPro;
    this.buttonOfferCheck = buttonOfferCheck;
    this.closeButton = closeButton;
    this.header = header;
    this.privacyLink2 = privacyLink2;
    this.restorePurchases = restorePurchases;
    this.restorePurchasesText = restorePurchasesText;
    this.subscriptionPlusLayout = subscriptionPlusLayout;
    this.subscriptionPlusPrice = subscriptionPlusPrice;
    this.subscriptionPlusText = subscriptionPlusText;
    this.subscriptionProLayout = subscriptionProLayout;
    this.subscriptionProPrice = subscriptionProPrice;
    this.subscriptionProText = subscriptionProText;
    this.termsLink2 = termsLink2;
    this.termsPrivacy = termsPrivacy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params derived from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static DialogSubscriptionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent; a non-null parent still lets the inflater build layout params suited to that
    // container.
    View root = inflater.inflate(R.layout.dialog_subscription_menu, parent, false);
    // Attaching is done by hand after inflation; calling with attachToParent true and a null
    // parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout; the root must be a RelativeLayout, or the cast
   * just below throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static DialogSubscriptionMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup fails and control leaves this block, the code
    // after it knows which view was missing.
    missingId: {
      // The assets layout is the root view itself.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // Lookups run in this fixed order and stop at the first null; e.g. if bottom_notes and
      // button_get_plus exist but button_get_pro does not, id equals R.id.button_get_pro on
      // leaving the block and the 14 later views are never searched.
      id = R.id.bottom_notes;
      TextView bottomNotes = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotes == null) {
        break missingId;
      }

      id = R.id.button_get_plus;
      StandardButton buttonGetPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetPlus == null) {
        break missingId;
      }

      id = R.id.button_get_pro;
      StandardButton buttonGetPro = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetPro == null) {
        break missingId;
      }

      id = R.id.button_offer_check;
      StandardButton buttonOfferCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonOfferCheck == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.privacy_link2;
      TextView privacyLink2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink2 == null) {
        break missingId;
      }

      id = R.id.restore_purchases;
      RelativeLayout restorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchases == null) {
        break missingId;
      }

      id = R.id.restore_purchases_text;
      TextView restorePurchasesText = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesText == null) {
        break missingId;
      }

      id = R.id.subscription_plus_layout;
      RelativeLayout subscriptionPlusLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlusLayout == null) {
        break missingId;
      }

      id = R.id.subscription_plus_price;
      TextView subscriptionPlusPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlusPrice == null) {
        break missingId;
      }

      id = R.id.subscription_plus_text;
      TextView subscriptionPlusText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlusText == null) {
        break missingId;
      }

      id = R.id.subscription_pro_layout;
      RelativeLayout subscriptionProLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProLayout == null) {
        break missingId;
      }

      id = R.id.subscription_pro_price;
      TextView subscriptionProPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProPrice == null) {
        break missingId;
      }

      id = R.id.subscription_pro_text;
      TextView subscriptionProText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProText == null) {
        break missingId;
      }

      id = R.id.terms_link2;
      TextView termsLink2 = ViewBindings.findChildViewById(rootView, id);
      if (termsLink2 == null) {
        break missingId;
      }

      id = R.id.terms_privacy;
      RelativeLayout termsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termsPrivacy == null) {
        break missingId;
      }

      // Reached only when all 17 lookups returned non-null; rootView is cast again, which yields
      // the same object already held as assetsLayout.
      return new DialogSubscriptionMenuBinding((RelativeLayout) rootView, assetsLayout, bottomNotes,
          buttonGetPlus, buttonGetPro, buttonOfferCheck, closeButton, header, privacyLink2,
          restorePurchases, restorePurchasesText, subscriptionPlusLayout, subscriptionPlusPrice,
          subscriptionPlusText, subscriptionProLayout, subscriptionProPrice, subscriptionProText,
          termsLink2, termsPrivacy);
    }
    // Turns the numeric id into its full resource name, one ending in id/button_get_pro for the
    // example above, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
