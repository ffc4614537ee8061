/*
 * Binds the larger subscription dialog layout to typed fields for its tabs, list view, buttons,
 * icons and text, so callers reach each widget directly. Both inflate methods end in bind, and
 * bind can also be given a root inflated elsewhere. bind checks that the root is a RelativeLayout,
 * looks up 22 required children by id in a fixed order, and throws naming the first missing id;
 * only when all are found does it call the private constructor. The fields are final, so one
 * binding keeps pointing at the same views of one tree.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogSubscriptionMenuNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; assetsLayout refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final StandardButton buttonOfferCheck;

  @NonNull
  public final Button closeButton;

  /**
   * Found by id like the rest; nothing here sets an adapter or fills the list.
   */
  @NonNull
  public final ListView enhancementsListview;

  @NonNull
  public final LinearLayout header;

  /**
   * infoButton, purchaseButton and buttonOfferCheck must each be a StandardButton in the layout,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final ImageView planIcon;

  @NonNull
  public final ImageView planMenuTypeIcon1;

  @NonNull
  public final ImageView planTabTwoIcon;

  @NonNull
  public final TextView planTabTwoText;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView privacyLink2;

  @NonNull
  public final StandardButton purchaseButton;

  @NonNull
  public final RelativeLayout restorePurchases;

  @NonNull
  public final TextView restorePurchasesText;

  @NonNull
  public final RelativeLayout tabPlus;

  @NonNull
  public final RelativeLayout tabPro;

  @NonNull
  public final TextView termsLink2;

  @NonNull
  public final RelativeLayout termsPrivacy;

  @NonNull
  public final RelativeLayout trialInfo;

  @NonNull
  public final TextView trialInfoText;

  /**
   * Private, so every instance has passed all of bind's checks first; it only stores the
   * references it is given.
   */
  private DialogSubscriptionMenuNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull StandardButton buttonOfferCheck, @NonNull Button closeButton,
      @NonNull ListView enhancementsListview, @NonNull LinearLayout header,
      @NonNull StandardButton infoButton, @NonNull TextView planDescription,
      @NonNull ImageView planIcon, @NonNull ImageView planMenuTypeIcon1,
      @NonNull ImageView planTabTwoIcon, @NonNull TextView planTabTwoText,
      @NonNull TextView planTitle, @NonNull TextView privacyLink2,
      @NonNull StandardButton purchaseButton, @NonNull RelativeLayout restorePurchases,
      @NonNull TextView restorePurchasesText, @NonNull RelativeLayout tabPlus,
      @NonNull RelativeLayout tabPro, @NonNull TextView termsLink2,
      @NonNull RelativeLayout termsPrivacy, @NonNull RelativeLayout trialInfo,
      @NonNull TextView trialInfoText) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonOfferCheck = buttonOfferCheck;
    this.closeButton = closeButton;
    this.enhancementsListview = enhancementsListview;
    this.header = header;
    this.infoButton = infoButton;
    this.planDescription = planDescription;
    this.planIcon = planIcon;
    this.planMenuTypeIcon1 = planMenuTypeIcon1;
    this.planTabTwoIcon = planTabTwoIcon;
    this.planTabTwoText = planTabTwoText;
    this.planTitle = planTitle;
    this.privacyLink2 = privacyLink2;
    this.purchaseButton = purchaseButton;
    this.restorePurchases = restorePurchases;
    this.restorePurchasesText = restorePurchasesText;
    this.tabPlus = tabPlus;
    this.tabPro = tabPro;
    this.termsLink2 = termsLink2;
    this.termsPrivacy = termsPrivacy;
    this.trialInfo = trialInfo;
    this.trialInfoText = trialInfoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params derived from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static DialogSubscriptionMenuNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionMenuNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root; parent only lets the inflater give it
    // layout params suited to that container.
    View root = inflater.inflate(R.layout.dialog_subscription_menu_new, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent.
    return bind(root);
  }

  /**
   * The cast of rootView below runs before any lookup, so a root that is not a RelativeLayout
   * fails with ClassCastException first.
   */
  @NonNull
  public static DialogSubscriptionMenuNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that, when this block is left early, it names the
    // missing view.
    missingId: {
      // The assets layout is the root view itself.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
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

      // E.g. if the first three views exist but enhancements_listview is absent, control leaves
      // the block with id equal to R.id.enhancements_listview and the 18 later lookups never run.
      id = R.id.enhancements_listview;
      ListView enhancementsListview = ViewBindings.findChildViewById(rootView, id);
      if (enhancementsListview == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.infoButton;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.planDescription;
      TextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.planIcon;
      ImageView planIcon = ViewBindings.findChildViewById(rootView, id);
      if (planIcon == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_icon_1;
      ImageView planMenuTypeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeIcon1 == null) {
        break missingId;
      }

      id = R.id.planTabTwoIcon;
      ImageView planTabTwoIcon = ViewBindings.findChildViewById(rootView, id);
      if (planTabTwoIcon == null) {
        break missingId;
      }

      id = R.id.planTabTwoText;
      TextView planTabTwoText = ViewBindings.findChildViewById(rootView, id);
      if (planTabTwoText == null) {
        break missingId;
      }

      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.privacy_link2;
      TextView privacyLink2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink2 == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      StandardButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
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

      id = R.id.tabPlus;
      RelativeLayout tabPlus = ViewBindings.findChildViewById(rootView, id);
      if (tabPlus == null) {
        break missingId;
      }

      id = R.id.tabPro;
      RelativeLayout tabPro = ViewBindings.findChildViewById(rootView, id);
      if (tabPro == null) {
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

      id = R.id.trial_info;
      RelativeLayout trialInfo = ViewBindings.findChildViewById(rootView, id);
      if (trialInfo == null) {
        break missingId;
      }

      id = R.id.trial_info_text;
      TextView trialInfoText = ViewBindings.findChildViewById(rootView, id);
      if (trialInfoText == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed; passing the root twice means getRoot and
      // assetsLayout return the same view.
      return new DialogSubscriptionMenuNewBinding((RelativeLayout) rootView, assetsLayout,
          bottomButtonsLayout, buttonOfferCheck, closeButton, enhancementsListview, header,
          infoButton, planDescription, planIcon, planMenuTypeIcon1, planTabTwoIcon, planTabTwoText,
          planTitle, privacyLink2, purchaseButton, restorePurchases, restorePurchasesText, tabPlus,
          tabPro, termsLink2, termsPrivacy, trialInfo, trialInfoText);
    }
    // getResourceName gives the full name of the failed id, so the message identifies the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never hands back a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
