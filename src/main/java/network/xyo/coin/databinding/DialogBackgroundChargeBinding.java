/*
 * Gives typed, direct access to the views of the dialog_background_charge layout so callers do not
 * have to look each one up by ID again. The inflate methods build the view tree from that layout
 * and hand its root to bind. bind finds each required child by ID, stops at the first one that is
 * absent, and otherwise passes all of them to the private constructor. Every field is final and
 * set once, so an instance is a fixed snapshot of one inflated tree. Callers use inflate for a
 * fresh tree, or bind for a tree that was already inflated elsewhere.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete type. The constructor is private, so instances only come from bind, directly or through
 * inflate.
 */
public final class DialogBackgroundChargeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as RelativeLayout because bind
   * casts the root to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundLocationCheckbox;

  @NonNull
  public final RelativeLayout backgroundLocationLayout;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final ProgressBar chargeBar;

  @NonNull
  public final RelativeLayout chargeBarLayout;

  @NonNull
  public final ImageView chargeIconBox;

  @NonNull
  public final ImageView chargeIconImage;

  @NonNull
  public final RelativeLayout chargeTimeLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView currentChargeAmount;

  /**
   * StandardButton is the app's own button class from its util package, not a framework widget.
   * bind resolves it with the same typed lookup as the other views.
   */
  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final RelativeLayout planMaximumLayout;

  @NonNull
  public final TextView planMaximumText;

  @NonNull
  public final RelativeLayout planMenu;

  /**
   * The numbered icon, layout and text fields come from IDs ending in _1, _2 and _3. bind resolves
   * each one separately, so a missing one fails with its own ID rather than the group's.
   */
  @NonNull
  public final ImageView planMenuTypeIcon1;

  @NonNull
  public final ImageView planMenuTypeIcon2;

  @NonNull
  public final ImageView planMenuTypeIcon3;

  @NonNull
  public final RelativeLayout planMenuTypeLayout1;

  @NonNull
  public final RelativeLayout planMenuTypeLayout2;

  @NonNull
  public final RelativeLayout planMenuTypeLayout3;

  @NonNull
  public final TextView planMenuTypeText1;

  @NonNull
  public final TextView planMenuTypeText2;

  @NonNull
  public final TextView planMenuTypeText3;

  @NonNull
  public final LinearLayout planMenuTypes;

  @NonNull
  public final RelativeLayout planRechargeLayout;

  @NonNull
  public final TextView planRechargeText;

  @NonNull
  public final RelativeLayout planRewardsLayout;

  @NonNull
  public final TextView planRewardsText;

  @NonNull
  public final TextView planSame;

  @NonNull
  public final TextView planSuperior;

  @NonNull
  public final TextView planUpgrade;

  @NonNull
  public final ImageView receiveNotificationsCheckbox;

  @NonNull
  public final RelativeLayout receiveNotificationsLayout;

  @NonNull
  public final ImageView totalCollectedIcon;

  @NonNull
  public final ImageView totalCollectedInfo;

  @NonNull
  public final RelativeLayout totalCollectedLayout;

  @NonNull
  public final TextView totalCollectedText;

  private DialogBackgroundChargeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundLocationCheckbox, @NonNull RelativeLayout backgroundLocationLayout,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull ProgressBar chargeBar,
      @NonNull RelativeLayout chargeBarLayout, @NonNull ImageView chargeIconBox,
      @NonNull ImageView chargeIconImage, @NonNull RelativeLayout chargeTimeLayout,
      @NonNull Button closeButton, @NonNull TextView currentChargeAmount,
      @NonNull StandardButton doneButton, @NonNull LinearLayout headerLayout,
      @NonNull StandardButton infoButton, @NonNull RelativeLayout planMaximumLayout,
      @NonNull TextView planMaximumText, @NonNull RelativeLayout planMenu,
      @NonNull ImageView planMenuTypeIcon1, @NonNull ImageView planMenuTypeIcon2,
      @NonNull ImageView planMenuTypeIcon3, @NonNull RelativeLayout planMenuTypeLayout1,
      @NonNull RelativeLayout planMenuTypeLayout2, @NonNull RelativeLayout planMenuTypeLayout3,
      @NonNull TextView planMenuTypeText1, @NonNull TextView planMenuTypeText2,
      @NonNull TextView planMenuTypeText3, @NonNull LinearLayout planMenuTypes,
      @NonNull RelativeLayout planRechargeLayout, @NonNull TextView planRechargeText,
      @NonNull RelativeLayout planRewardsLayout, @NonNull TextView planRewardsText,
      @NonNull TextView planSame, @NonNull TextView planSuperior, @NonNull TextView planUpgrade,
      @NonNull ImageView receiveNotificationsCheckbox,
      @NonNull RelativeLayout receiveNotificationsLayout,
      @NonNull ImageView totalCollectedIcon, @NonNull ImageView totalCollectedInfo,
      @NonNull RelativeLayout totalCollectedLayout, @NonNull TextView totalCollectedText) {
    // Plain field assignments with no checks; the null checks have already happened in bind.
    this.rootView = rootView;
    this.backgroundLocationCheckbox = backgroundLocationCheckbox;
    this.backgroundLocationLayout = backgroundLocationLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.chargeBar = chargeBar;
    this.chargeBarLayout = chargeBarLayout;
    this.chargeIconBox = chargeIconBox;
    this.chargeIconImage = chargeIconImage;
    this.chargeTimeLayout = chargeTimeLayout;
    this.closeButton = closeButton;
    this.currentChargeAmount = currentChargeAmount;
    this.doneButton = doneButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.planMaximumLayout = planMaximumLayout;
    this.planMaximumText = planMaximumText;
    this.planMenu = planMenu;
    this.planMenuTypeIcon1 = planMenuTypeIcon1;
    this.planMenuTypeIcon2 = planMenuTypeIcon2;
    this.planMenuTypeIcon3 = planMenuTypeIcon3;
    this.planMenuTypeLayout1 = planMenuTypeLayout1;
    this.planMenuTypeLayout2 = planMenuTypeLayout2;
    this.planMenuTypeLayout3 = planMenuTypeLayout3;
    this.planMenuTypeText1 = planMenuTypeText1;
    this.planMenuTypeText2 = planMenuTypeText2;
    this.planMenuTypeText3 = planMenuTypeText3;
    this.planMenuTypes = planMenuTypes;
    this.planRechargeLayout = planRechargeLayout;
    this.planRechargeText = planRechargeText;
    this.planRewardsLayout = planRewardsLayout;
    this.planRewardsText = planRewardsText;
    this.planSame = planSame;
    this.planSuperior = planSuperior;
    this.planUpgrade = planUpgrade;
    this.receiveNotificationsCheckbox = receiveNotificationsCheckbox;
    this.receiveNotificationsLayout = receiveNotificationsLayout;
    this.totalCollectedIcon = totalCollectedIcon;
    this.totalCollectedInfo = totalCollectedInfo;
    this.totalCollectedLayout = totalCollectedLayout;
    this.totalCollectedText = totalCollectedText;
  }

  /**
   * Returns the same root view that was passed to bind, narrowed to RelativeLayout through a
   * covariant return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. Without a parent, the inflater cannot build layout
   * params for the root, so the root's own layout_ attributes are not applied until something adds
   * it to a container.
   */
  @NonNull
  public static DialogBackgroundChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it
   * directly.
   */
  @NonNull
  public static DialogBackgroundChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false, even when attaching. With true it would return the
    // parent instead of the layout root, and bind would then run against the wrong view. Passing
    // the parent still lets the inflater create layout params that suit the parent's type.
    View root = inflater.inflate(R.layout.dialog_background_charge, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, after inflation, and uses the layout params that the
      // inflater made from parent.
      parent.addView(root);
    }
    // All lookups and checks happen in bind, so a layout that lacks a required ID fails here in
    // the same way as a direct bind call.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, not only on views made by inflate. The views
   * are checked in a fixed order, and the first absent one ends the search. For example, if
   * charge_bar is missing, the search stops after bottom_buttons_layout, and the exception names
   * charge_bar.
   */
  @NonNull
  public static DialogBackgroundChargeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that was
    // being looked up when the search stopped.
    int id;
    // A labeled block, not a loop. Breaking out of it skips the return at its end and falls
    // through to the exception code below.
    missingId: {
      id = R.id.background_location_checkbox;
      // findChildViewById searches beneath rootView and returns null when no view has the ID. The
      // generic return type means a view of a different class with this ID causes a
      // ClassCastException on assignment instead of reaching the null check.
      ImageView backgroundLocationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLocationCheckbox == null) {
        break missingId;
      }

      id = R.id.background_location_layout;
      RelativeLayout backgroundLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLocationLayout == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.charge_bar;
      ProgressBar chargeBar = ViewBindings.findChildViewById(rootView, id);
      if (chargeBar == null) {
        break missingId;
      }

      id = R.id.charge_bar_layout;
      RelativeLayout chargeBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeBarLayout == null) {
        break missingId;
      }

      id = R.id.charge_icon_box;
      ImageView chargeIconBox = ViewBindings.findChildViewById(rootView, id);
      if (chargeIconBox == null) {
        break missingId;
      }

      id = R.id.charge_icon_image;
      ImageView chargeIconImage = ViewBindings.findChildViewById(rootView, id);
      if (chargeIconImage == null) {
        break missingId;
      }

      id = R.id.charge_time_layout;
      RelativeLayout chargeTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargeTimeLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.current_charge_amount;
      TextView currentChargeAmount = ViewBindings.findChildViewById(rootView, id);
      if (currentChargeAmount == null) {
        break missingId;
      }

      id = R.id.done_button;
      // If done_button exists but is not a StandardButton, the failure is a ClassCastException
      // here, not the missing-view exception.
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.plan_maximum_layout;
      RelativeLayout planMaximumLayout = ViewBindings.findChildViewById(rootView, id);
      if (planMaximumLayout == null) {
        break missingId;
      }

      id = R.id.plan_maximum_text;
      TextView planMaximumText = ViewBindings.findChildViewById(rootView, id);
      if (planMaximumText == null) {
        break missingId;
      }

      id = R.id.plan_menu;
      RelativeLayout planMenu = ViewBindings.findChildViewById(rootView, id);
      if (planMenu == null) {
        break missingId;
      }

      // The three numbered icons are checked before the numbered layouts and texts, so with
      // several missing views the message names the first one in this order.
      id = R.id.plan_menu_type_icon_1;
      ImageView planMenuTypeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeIcon1 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_icon_2;
      ImageView planMenuTypeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeIcon2 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_icon_3;
      ImageView planMenuTypeIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeIcon3 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_layout_1;
      RelativeLayout planMenuTypeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeLayout1 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_layout_2;
      RelativeLayout planMenuTypeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeLayout2 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_layout_3;
      RelativeLayout planMenuTypeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeLayout3 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_text_1;
      TextView planMenuTypeText1 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeText1 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_text_2;
      TextView planMenuTypeText2 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeText2 == null) {
        break missingId;
      }

      id = R.id.plan_menu_type_text_3;
      TextView planMenuTypeText3 = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypeText3 == null) {
        break missingId;
      }

      // plan_menu_types is a separate ID from plan_menu, and each must be present on its own.
      id = R.id.plan_menu_types;
      LinearLayout planMenuTypes = ViewBindings.findChildViewById(rootView, id);
      if (planMenuTypes == null) {
        break missingId;
      }

      id = R.id.plan_recharge_layout;
      RelativeLayout planRechargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (planRechargeLayout == null) {
        break missingId;
      }

      id = R.id.plan_recharge_text;
      TextView planRechargeText = ViewBindings.findChildViewById(rootView, id);
      if (planRechargeText == null) {
        break missingId;
      }

      id = R.id.plan_rewards_layout;
      RelativeLayout planRewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (planRewardsLayout == null) {
        break missingId;
      }

      id = R.id.plan_rewards_text;
      TextView planRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (planRewardsText == null) {
        break missingId;
      }

      id = R.id.plan_same;
      TextView planSame = ViewBindings.findChildViewById(rootView, id);
      if (planSame == null) {
        break missingId;
      }

      id = R.id.plan_superior;
      TextView planSuperior = ViewBindings.findChildViewById(rootView, id);
      if (planSuperior == null) {
        break missingId;
      }

      id = R.id.plan_upgrade;
      TextView planUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (planUpgrade == null) {
        break missingId;
      }

      id = R.id.receive_notifications_checkbox;
      ImageView receiveNotificationsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (receiveNotificationsCheckbox == null) {
        break missingId;
      }

      id = R.id.receive_notifications_layout;
      RelativeLayout receiveNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.total_collected_icon;
      ImageView totalCollectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedIcon == null) {
        break missingId;
      }

      id = R.id.total_collected_info;
      ImageView totalCollectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedInfo == null) {
        break missingId;
      }

      id = R.id.total_collected_layout;
      RelativeLayout totalCollectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedLayout == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all required views were found, which is
      // what makes the constructor's @NonNull parameters true.
      id = R.id.total_collected_text;
      TextView totalCollectedText = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedText == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout only here, after every child lookup has
      // succeeded. A root of any other class therefore fails with a ClassCastException rather than
      // the missing-view exception.
      return new DialogBackgroundChargeBinding((RelativeLayout) rootView,
          backgroundLocationCheckbox, backgroundLocationLayout, bottomButtonsLayout, chargeBar,
          chargeBarLayout, chargeIconBox, chargeIconImage, chargeTimeLayout, closeButton,
          currentChargeAmount, doneButton, headerLayout, infoButton, planMaximumLayout,
          planMaximumText, planMenu, planMenuTypeIcon1, planMenuTypeIcon2, planMenuTypeIcon3,
          planMenuTypeLayout1, planMenuTypeLayout2, planMenuTypeLayout3, planMenuTypeText1,
          planMenuTypeText2, planMenuTypeText3, planMenuTypes, planRechargeLayout, planRechargeText,
          planRewardsLayout, planRewardsText, planSame, planSuperior, planUpgrade,
          receiveNotificationsCheckbox, receiveNotificationsLayout, totalCollectedIcon,
          totalCollectedInfo, totalCollectedLayout, totalCollectedText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the message reads like package:id/charge_bar instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whenever the layout is missing a required view. The
    // resource name is appended to a fixed prefix, so the message identifies exactly which ID was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
