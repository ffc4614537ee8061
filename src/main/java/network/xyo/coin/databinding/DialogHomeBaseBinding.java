/*
 * Wraps the dialog_home_base layout so that callers get typed, non-null references to its child
 * views instead of looking each one up. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated view to bind directly.
 * bind looks up thirty child ids in a fixed order and throws at the first one that is absent.
 * Otherwise it passes every view to the private constructor, which stores them in final fields.
 * After construction the object only hands out these references and keeps no other state.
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
 * Only bind creates instances, because the constructor is private. Every public field is final, so
 * a binding never switches to a different view after it is built.
 */
public final class DialogHomeBaseBinding implements ViewBinding {
  /**
   * The inflated layout itself, kept private and exposed only through getRoot. Its type is
   * RelativeLayout because bind casts the root to that type before building the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the child whose snake_case id matches its name; for example,
   * bonusMinsIcon holds the view found for R.id.bonus_mins_icon.
   */
  @NonNull
  public final ImageView bonusMinsIcon;

  @NonNull
  public final ImageView bonusMinsInfo;

  @NonNull
  public final RelativeLayout bonusMinsLayout;

  @NonNull
  public final TextView bonusMinsText;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * Declared as StandardButton, so the view with id clear_base_button must be of that class. Any
   * other view type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final StandardButton clearBaseButton;

  /**
   * Declared as a plain Button, unlike doneButton, clearBaseButton and infoButton, so any Button
   * or subclass of it satisfies the lookup.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView currentBonus;

  @NonNull
  public final ProgressBar currentBonusBar;

  @NonNull
  public final RelativeLayout currentBonusBarLayout;

  @NonNull
  public final ImageView currentBonusIconBox;

  @NonNull
  public final ImageView currentBonusIconImage;

  @NonNull
  public final RelativeLayout currentBonusLayout;

  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final ImageView expireDaysIcon;

  @NonNull
  public final ImageView expireDaysInfo;

  @NonNull
  public final RelativeLayout expireDaysLayout;

  @NonNull
  public final TextView expireDaysText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView homeBaseBonusIndicator;

  @NonNull
  public final ImageView homeBaseBonusInfo;

  @NonNull
  public final RelativeLayout homeBaseBonusLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final ImageView preventResetCheckbox;

  @NonNull
  public final RelativeLayout preventResetLayout;

  @NonNull
  public final ImageView shieldInfo;

  @NonNull
  public final ImageView timeHereIcon;

  @NonNull
  public final ImageView timeHereInfo;

  @NonNull
  public final RelativeLayout timeHereLayout;

  @NonNull
  public final TextView timeHereText;

  private DialogHomeBaseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bonusMinsIcon,
      @NonNull ImageView bonusMinsInfo, @NonNull RelativeLayout bonusMinsLayout,
      @NonNull TextView bonusMinsText, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull StandardButton clearBaseButton, @NonNull Button closeButton,
      @NonNull TextView currentBonus, @NonNull ProgressBar currentBonusBar,
      @NonNull RelativeLayout currentBonusBarLayout, @NonNull ImageView currentBonusIconBox,
      @NonNull ImageView currentBonusIconImage, @NonNull RelativeLayout currentBonusLayout,
      @NonNull StandardButton doneButton, @NonNull ImageView expireDaysIcon,
      @NonNull ImageView expireDaysInfo, @NonNull RelativeLayout expireDaysLayout,
      @NonNull TextView expireDaysText, @NonNull LinearLayout headerLayout,
      @NonNull ImageView homeBaseBonusIndicator, @NonNull ImageView homeBaseBonusInfo,
      @NonNull RelativeLayout homeBaseBonusLayout, @NonNull StandardButton infoButton,
      @NonNull ImageView preventResetCheckbox, @NonNull RelativeLayout preventResetLayout,
      @NonNull ImageView shieldInfo, @NonNull ImageView timeHereIcon, @NonNull ImageView timeHereInfo,
      @NonNull RelativeLayout timeHereLayout, @NonNull TextView timeHereText) {
    this.rootView = rootView;
    this.bonusMinsIcon = bonusMinsIcon;
    this.bonusMinsInfo = bonusMinsInfo;
    this.bonusMinsLayout = bonusMinsLayout;
    this.bonusMinsText = bonusMinsText;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.clearBaseButton = clearBaseButton;
    this.closeButton = closeButton;
    this.currentBonus = currentBonus;
    this.currentBonusBar = currentBonusBar;
    this.currentBonusBarLayout = currentBonusBarLayout;
    this.currentBonusIconBox = currentBonusIconBox;
    this.currentBonusIconImage = currentBonusIconImage;
    this.currentBonusLayout = currentBonusLayout;
    this.doneButton = doneButton;
    this.expireDaysIcon = expireDaysIcon;
    this.expireDaysInfo = expireDaysInfo;
    this.expireDaysLayout = expireDaysLayout;
    this.expireDaysText = expireDaysText;
    this.headerLayout = headerLayout;
    this.homeBaseBonusIndicator = homeBaseBonusIndicator;
    this.homeBaseBonusInfo = homeBaseBonusInfo;
    this.homeBaseBonusLayout = homeBaseBonusLayout;
    this.infoButton = infoButton;
    this.preventResetCheckbox = preventResetCheckbox;
    this.preventResetLayout = preventResetLayout;
    this.shieldInfo = shieldInfo;
    this.timeHereIcon = timeHereIcon;
    this.timeHereInfo = timeHereInfo;
    this.timeHereLayout = timeHereLayout;
    this.timeHereText = timeHereText;
  }

  /**
   * Returns the view given to bind itself, not a copy. Adding it to a window or parent is up to
   * the caller, unless inflate attached it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root element are not turned into
    // LayoutParams and nothing is attached. The caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent without attaching lets the inflater build root LayoutParams that suit that
   * parent, while the caller still decides when to add the view. When attachToParent is true,
   * parent must not be null, because addView is called on it.
   */
  @NonNull
  public static DialogHomeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here whatever attachToParent is. With true, LayoutInflater would return the
    // parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.dialog_home_base, parent, false);
    if (attachToParent) {
      // addView keeps the LayoutParams the inflater already set on root and appends it as the last
      // child of parent.
      parent.addView(root);
    }
    // bind throws if any required child is missing, so a layout whose ids do not match this class
    // fails here, at inflation time.
    return bind(root);
  }

  /**
   * Builds a binding around a view that already holds the dialog_home_base hierarchy. rootView
   * must be a RelativeLayout, or the cast near the end throws ClassCastException, but that cast
   * only runs after all thirty lookups have passed.
   */
  @NonNull
  public static DialogHomeBaseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error message.
    int id;
    // id is declared outside the labeled block so that it is still in scope after a break.
    // Definite assignment allows reading it there because every break follows an assignment. The
    // success path returns from inside the block, so the lines after it run only on failure.
    missingId: {
      // Lookups run in field order, and that order decides which id is reported. If both
      // close_button and done_button are missing, the error names close_button, because it is
      // checked first.
      id = R.id.bonus_mins_icon;
      ImageView bonusMinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusMinsIcon == null) {
        break missingId;
      }

      id = R.id.bonus_mins_info;
      ImageView bonusMinsInfo = ViewBindings.findChildViewById(rootView, id);
      if (bonusMinsInfo == null) {
        break missingId;
      }

      id = R.id.bonus_mins_layout;
      RelativeLayout bonusMinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusMinsLayout == null) {
        break missingId;
      }

      id = R.id.bonus_mins_text;
      TextView bonusMinsText = ViewBindings.findChildViewById(rootView, id);
      if (bonusMinsText == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.clear_base_button;
      StandardButton clearBaseButton = ViewBindings.findChildViewById(rootView, id);
      if (clearBaseButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.current_bonus;
      TextView currentBonus = ViewBindings.findChildViewById(rootView, id);
      if (currentBonus == null) {
        break missingId;
      }

      id = R.id.current_bonus_bar;
      ProgressBar currentBonusBar = ViewBindings.findChildViewById(rootView, id);
      if (currentBonusBar == null) {
        break missingId;
      }

      id = R.id.current_bonus_bar_layout;
      RelativeLayout currentBonusBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBonusBarLayout == null) {
        break missingId;
      }

      id = R.id.current_bonus_icon_box;
      ImageView currentBonusIconBox = ViewBindings.findChildViewById(rootView, id);
      if (currentBonusIconBox == null) {
        break missingId;
      }

      id = R.id.current_bonus_icon_image;
      ImageView currentBonusIconImage = ViewBindings.findChildViewById(rootView, id);
      if (currentBonusIconImage == null) {
        break missingId;
      }

      id = R.id.current_bonus_layout;
      RelativeLayout currentBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentBonusLayout == null) {
        break missingId;
      }

      id = R.id.done_button;
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.expire_days_icon;
      ImageView expireDaysIcon = ViewBindings.findChildViewById(rootView, id);
      if (expireDaysIcon == null) {
        break missingId;
      }

      id = R.id.expire_days_info;
      ImageView expireDaysInfo = ViewBindings.findChildViewById(rootView, id);
      if (expireDaysInfo == null) {
        break missingId;
      }

      id = R.id.expire_days_layout;
      RelativeLayout expireDaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (expireDaysLayout == null) {
        break missingId;
      }

      id = R.id.expire_days_text;
      TextView expireDaysText = ViewBindings.findChildViewById(rootView, id);
      if (expireDaysText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.home_base_bonus_indicator;
      ImageView homeBaseBonusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseBonusIndicator == null) {
        break missingId;
      }

      id = R.id.home_base_bonus_info;
      ImageView homeBaseBonusInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseBonusInfo == null) {
        break missingId;
      }

      id = R.id.home_base_bonus_layout;
      RelativeLayout homeBaseBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeBaseBonusLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.prevent_reset_checkbox;
      ImageView preventResetCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (preventResetCheckbox == null) {
        break missingId;
      }

      id = R.id.prevent_reset_layout;
      RelativeLayout preventResetLayout = ViewBindings.findChildViewById(rootView, id);
      if (preventResetLayout == null) {
        break missingId;
      }

      id = R.id.shield_info;
      ImageView shieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (shieldInfo == null) {
        break missingId;
      }

      id = R.id.time_here_icon;
      ImageView timeHereIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeHereIcon == null) {
        break missingId;
      }

      id = R.id.time_here_info;
      ImageView timeHereInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeHereInfo == null) {
        break missingId;
      }

      id = R.id.time_here_layout;
      RelativeLayout timeHereLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeHereLayout == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor call below means all thirty views were
      // found.
      id = R.id.time_here_text;
      TextView timeHereText = ViewBindings.findChildViewById(rootView, id);
      if (timeHereText == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a missing child is reported before a wrong
      // root type would be.
      return new DialogHomeBaseBinding((RelativeLayout) rootView, bonusMinsIcon, bonusMinsInfo,
          bonusMinsLayout, bonusMinsText, bottomButtonsLayout, clearBaseButton, closeButton,
          currentBonus, currentBonusBar, currentBonusBarLayout, currentBonusIconBox,
          currentBonusIconImage, currentBonusLayout, doneButton, expireDaysIcon, expireDaysInfo,
          expireDaysLayout, expireDaysText, headerLayout, homeBaseBonusIndicator,
          homeBaseBonusInfo, homeBaseBonusLayout, infoButton, preventResetCheckbox,
          preventResetLayout, shieldInfo, timeHereIcon, timeHereInfo, timeHereLayout, timeHereText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. A missing
    // time_here_text therefore shows up in the message as an entry under id/, not as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never get a partial binding, and no field of
    // any instance can be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
