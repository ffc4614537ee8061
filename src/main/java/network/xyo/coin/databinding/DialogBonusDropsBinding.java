/*
 * Binds the views of the bonus-drops dialog layout to typed, public final fields, so callers reach
 * each widget without their own findViewById calls or casts. Control enters through one of the
 * inflate overloads, which inflate R.layout.dialog_bonus_drops and pass its root to bind, or
 * through bind directly when a root view already exists. bind looks up every required child by
 * resource ID in a fixed order and stops at the first one that is absent, throwing with that ID's
 * resource name. Only when all are found does it call the private constructor, and the finished
 * instance holds view references and no other state.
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
 * Instances come only from the static factories because the constructor is private. Each instance
 * wraps one inflated view tree and never searches it again, so later changes to that tree, such as
 * removing a child, are not reflected in these fields.
 */
public final class DialogBonusDropsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. bind casts it to
   * RelativeLayout, so the layout's top element has to be a RelativeLayout or binding fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor. Each one is non-null because
   * bind returns an instance only after all lookups succeed, so callers need no null checks on
   * these references.
   */
  @NonNull
  public final TextView bonusOne;

  @NonNull
  public final TextView bonusTwo;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  /**
   * Declared as a plain Button, unlike doneButton and infoButton, which use StandardButton. The
   * declared type decides the cast made when bind assigns the lookup result, so the layout's
   * element must be this class or a subclass of it.
   */
  @NonNull
  public final Button closeButton;

  /**
   * Days 1 to 7 each add the same four fields in the same order: a ...Blue TextView, a
   * ...Checkmark ImageView, a ...Current TextView and a ...Layout RelativeLayout, bound from
   * day_N_blue, day_N_checkmark, day_N_current and day_N_layout. Adding or removing a day means
   * changing the fields, the constructor parameters, the assignments and the lookups in bind
   * together.
   */
  @NonNull
  public final TextView day1Blue;

  @NonNull
  public final ImageView day1Checkmark;

  @NonNull
  public final TextView day1Current;

  @NonNull
  public final RelativeLayout day1Layout;

  @NonNull
  public final TextView day2Blue;

  @NonNull
  public final ImageView day2Checkmark;

  @NonNull
  public final TextView day2Current;

  @NonNull
  public final RelativeLayout day2Layout;

  @NonNull
  public final TextView day3Blue;

  @NonNull
  public final ImageView day3Checkmark;

  @NonNull
  public final TextView day3Current;

  @NonNull
  public final RelativeLayout day3Layout;

  @NonNull
  public final TextView day4Blue;

  @NonNull
  public final ImageView day4Checkmark;

  @NonNull
  public final TextView day4Current;

  @NonNull
  public final RelativeLayout day4Layout;

  @NonNull
  public final TextView day5Blue;

  @NonNull
  public final ImageView day5Checkmark;

  @NonNull
  public final TextView day5Current;

  @NonNull
  public final RelativeLayout day5Layout;

  @NonNull
  public final TextView day6Blue;

  @NonNull
  public final ImageView day6Checkmark;

  @NonNull
  public final TextView day6Current;

  @NonNull
  public final RelativeLayout day6Layout;

  @NonNull
  public final TextView day7Blue;

  @NonNull
  public final ImageView day7Checkmark;

  @NonNull
  public final TextView day7Current;

  @NonNull
  public final RelativeLayout day7Layout;

  /**
   * StandardButton comes from network.xyo.coin.util. The layout's done_button must be a
   * StandardButton or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StandardButton doneButton;

  @NonNull
  public final TextView dropPowerAmount;

  /**
   * This is one of three ProgressBar fields, with nextLevelBar and progressBar. Each is bound from
   * its own ID, so they are separate widgets even though they share a type.
   */
  @NonNull
  public final ProgressBar dropPowerBar;

  @NonNull
  public final RelativeLayout dropPowerBarLayout;

  @NonNull
  public final RelativeLayout dropPowerBaseMaster;

  @NonNull
  public final RelativeLayout dropPowerBasePlus;

  @NonNull
  public final RelativeLayout dropPowerBasePro;

  @NonNull
  public final TextView dropPowerCurrent;

  @NonNull
  public final ImageView dropPowerIconBox;

  @NonNull
  public final RelativeLayout dropPowerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final TextView nextDropDays;

  @NonNull
  public final LinearLayout nextDropDaysLayout;

  @NonNull
  public final LinearLayout nextDropDaysLayoutNames;

  @NonNull
  public final RelativeLayout nextDropLayout;

  @NonNull
  public final TextView nextLevelAmount;

  @NonNull
  public final ProgressBar nextLevelBar;

  @NonNull
  public final RelativeLayout nextLevelBarLayout;

  @NonNull
  public final ImageView nextLevelIconBox;

  @NonNull
  public final ImageView nextLevelIconImage;

  @NonNull
  public final RelativeLayout nextLevelLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as ImageView, not CheckBox. An ImageView carries no checked state of its own, so any
   * on/off value has to be kept elsewhere and shown through the image this view displays.
   */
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

  @NonNull
  public final TextView upsellOne;

  @NonNull
  public final TextView upsellTwo;

  /**
   * Takes the root, then every view in the same alphabetical order in which the fields are
   * declared and bind looks them up. The arguments are positional and many share a type, so
   * swapping two TextViews would still compile but would wire each field to the wrong widget.
   */
  private DialogBonusDropsBinding(@NonNull RelativeLayout rootView, @NonNull TextView bonusOne,
      @NonNull TextView bonusTwo, @NonNull LinearLayout bottomButtonsLayout,
      @NonNull Button closeButton, @NonNull TextView day1Blue, @NonNull ImageView day1Checkmark,
      @NonNull TextView day1Current, @NonNull RelativeLayout day1Layout, @NonNull TextView day2Blue,
      @NonNull ImageView day2Checkmark, @NonNull TextView day2Current,
      @NonNull RelativeLayout day2Layout, @NonNull TextView day3Blue,
      @NonNull ImageView day3Checkmark, @NonNull TextView day3Current,
      @NonNull RelativeLayout day3Layout, @NonNull TextView day4Blue,
      @NonNull ImageView day4Checkmark, @NonNull TextView day4Current,
      @NonNull RelativeLayout day4Layout, @NonNull TextView day5Blue,
      @NonNull ImageView day5Checkmark, @NonNull TextView day5Current,
      @NonNull RelativeLayout day5Layout, @NonNull TextView day6Blue,
      @NonNull ImageView day6Checkmark, @NonNull TextView day6Current,
      @NonNull RelativeLayout day6Layout, @NonNull TextView day7Blue,
      @NonNull ImageView day7Checkmark, @NonNull TextView day7Current,
      @NonNull RelativeLayout day7Layout, @NonNull StandardButton doneButton,
      @NonNull TextView dropPowerAmount, @NonNull ProgressBar dropPowerBar,
      @NonNull RelativeLayout dropPowerBarLayout, @NonNull RelativeLayout dropPowerBaseMaster,
      @NonNull RelativeLayout dropPowerBasePlus, @NonNull RelativeLayout dropPowerBasePro,
      @NonNull TextView dropPowerCurrent, @NonNull ImageView dropPowerIconBox,
      @NonNull RelativeLayout dropPowerLayout, @NonNull LinearLayout headerLayout,
      @NonNull StandardButton infoButton, @NonNull TextView nextDropDays,
      @NonNull LinearLayout nextDropDaysLayout, @NonNull LinearLayout nextDropDaysLayoutNames,
      @NonNull RelativeLayout nextDropLayout, @NonNull TextView nextLevelAmount,
      @NonNull ProgressBar nextLevelBar, @NonNull RelativeLayout nextLevelBarLayout,
      @NonNull ImageView nextLevelIconBox, @NonNull ImageView nextLevelIconImage,
      @NonNull RelativeLayout nextLevelLayout, @NonNull ProgressBar progressBar,
      @NonNull ImageView receiveNotificationsCheckbox,
      @NonNull RelativeLayout receiveNotificationsLayout, @NonNull ImageView totalCollectedIcon,
      @NonNull ImageView totalCollectedInfo, @NonNull RelativeLayout totalCollectedLayout,
      @NonNull TextView totalCollectedText, @NonNull TextView upsellOne,
      @NonNull TextView upsellTwo) {
    // Each parameter goes to the field of the same name. The order of these assignments has no
    // effect, because nothing reads the fields until construction finishes.
    this.rootView = rootView;
    this.bonusOne = bonusOne;
    this.bonusTwo = bonusTwo;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.day1Blue = day1Blue;
    this.day1Checkmark = day1Checkmark;
    this.day1Current = day1Current;
    this.day1Layout = day1Layout;
    this.day2Blue = day2Blue;
    this.day2Checkmark = day2Checkmark;
    this.day2Current = day2Current;
    this.day2Layout = day2Layout;
    this.day3Blue = day3Blue;
    this.day3Checkmark = day3Checkmark;
    this.day3Current = day3Current;
    this.day3Layout = day3Layout;
    this.day4Blue = day4Blue;
    this.day4Checkmark = day4Checkmark;
    this.day4Current = day4Current;
    this.day4Layout = day4Layout;
    this.day5Blue = day5Blue;
    this.day5Checkmark = day5Checkmark;
    this.day5Current = day5Current;
    this.day5Layout = day5Layout;
    this.day6Blue = day6Blue;
    this.day6Checkmark = day6Checkmark;
    this.day6Current = day6Current;
    this.day6Layout = day6Layout;
    this.day7Blue = day7Blue;
    this.day7Checkmark = day7Checkmark;
    this.day7Current = day7Current;
    this.day7Layout = day7Layout;
    this.doneButton = doneButton;
    this.dropPowerAmount = dropPowerAmount;
    this.dropPowerBar = dropPowerBar;
    this.dropPowerBarLayout = dropPowerBarLayout;
    this.dropPowerBaseMaster = dropPowerBaseMaster;
    this.dropPowerBasePlus = dropPowerBasePlus;
    this.dropPowerBasePro = dropPowerBasePro;
    this.dropPowerCurrent = dropPowerCurrent;
    this.dropPowerIconBox = dropPowerIconBox;
    this.dropPowerLayout = dropPowerLayout;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.nextDropDays = nextDropDays;
    this.nextDropDaysLayout = nextDropDaysLayout;
    this.nextDropDaysLayoutNames = nextDropDaysLayoutNames;
    this.nextDropLayout = nextDropLayout;
    this.nextLevelAmount = nextLevelAmount;
    this.nextLevelBar = nextLevelBar;
    this.nextLevelBarLayout = nextLevelBarLayout;
    this.nextLevelIconBox = nextLevelIconBox;
    this.nextLevelIconImage = nextLevelIconImage;
    this.nextLevelLayout = nextLevelLayout;
    this.progressBar = progressBar;
    this.receiveNotificationsCheckbox = receiveNotificationsCheckbox;
    this.receiveNotificationsLayout = receiveNotificationsLayout;
    this.totalCollectedIcon = totalCollectedIcon;
    this.totalCollectedInfo = totalCollectedInfo;
    this.totalCollectedLayout = totalCollectedLayout;
    this.totalCollectedText = totalCollectedText;
    this.upsellOne = upsellOne;
    this.upsellTwo = upsellTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind. For inflate(inflater) that view is detached
    // content, which the caller still has to place into a window or parent.
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so LayoutInflater builds no LayoutParams for
   * the root and the root's layout_ attributes from XML are not applied until something adds it to
   * a parent.
   */
  @NonNull
  public static DialogBonusDropsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the dialog layout and binds it. When attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the root.
   */
  @NonNull
  public static DialogBonusDropsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's LayoutParams
    // from parent while leaving the adding to the next step. It also makes inflate return the
    // layout's own root instead of parent, which is the view bind has to cast and search.
    View root = inflater.inflate(R.layout.dialog_bonus_drops, parent, false);
    if (attachToParent) {
      // addView runs before bind. If a child lookup then fails, the root stays attached to parent
      // even though no binding is returned.
      parent.addView(root);
    }
    // Both inflate paths end here, so every binding, however it was inflated, passes the same
    // lookups.
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated tree. The lookups run in field order, so when
   * several IDs are absent the exception names only the earliest one. For example, a tree lacking
   * both bonus_one and upsell_two is reported for bonus_one.
   */
  @NonNull
  public static DialogBonusDropsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // The labelled block is left by break at the first null lookup. It cannot complete normally
    // because it ends in return, so the code after it runs only on failure, with id still set to
    // the ID that failed.
    missingId: {
      // ViewBindings.findChildViewById returns null when no view beneath rootView has the ID. The
      // result is typed by the local variable, so a view that has the ID but an incompatible class
      // causes ClassCastException at this assignment instead of a null.
      id = R.id.bonus_one;
      TextView bonusOne = ViewBindings.findChildViewById(rootView, id);
      if (bonusOne == null) {
        break missingId;
      }

      id = R.id.bonus_two;
      TextView bonusTwo = ViewBindings.findChildViewById(rootView, id);
      if (bonusTwo == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The day rows are read one row at a time, all four views of day 1 before any of day 2. This
      // matches the parameter order the constructor expects.
      id = R.id.day_1_blue;
      TextView day1Blue = ViewBindings.findChildViewById(rootView, id);
      if (day1Blue == null) {
        break missingId;
      }

      id = R.id.day_1_checkmark;
      ImageView day1Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day1Checkmark == null) {
        break missingId;
      }

      id = R.id.day_1_current;
      TextView day1Current = ViewBindings.findChildViewById(rootView, id);
      if (day1Current == null) {
        break missingId;
      }

      id = R.id.day_1_layout;
      RelativeLayout day1Layout = ViewBindings.findChildViewById(rootView, id);
      if (day1Layout == null) {
        break missingId;
      }

      id = R.id.day_2_blue;
      TextView day2Blue = ViewBindings.findChildViewById(rootView, id);
      if (day2Blue == null) {
        break missingId;
      }

      id = R.id.day_2_checkmark;
      ImageView day2Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day2Checkmark == null) {
        break missingId;
      }

      id = R.id.day_2_current;
      TextView day2Current = ViewBindings.findChildViewById(rootView, id);
      if (day2Current == null) {
        break missingId;
      }

      id = R.id.day_2_layout;
      RelativeLayout day2Layout = ViewBindings.findChildViewById(rootView, id);
      if (day2Layout == null) {
        break missingId;
      }

      id = R.id.day_3_blue;
      TextView day3Blue = ViewBindings.findChildViewById(rootView, id);
      if (day3Blue == null) {
        break missingId;
      }

      id = R.id.day_3_checkmark;
      ImageView day3Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day3Checkmark == null) {
        break missingId;
      }

      id = R.id.day_3_current;
      TextView day3Current = ViewBindings.findChildViewById(rootView, id);
      if (day3Current == null) {
        break missingId;
      }

      id = R.id.day_3_layout;
      RelativeLayout day3Layout = ViewBindings.findChildViewById(rootView, id);
      if (day3Layout == null) {
        break missingId;
      }

      id = R.id.day_4_blue;
      TextView day4Blue = ViewBindings.findChildViewById(rootView, id);
      if (day4Blue == null) {
        break missingId;
      }

      id = R.id.day_4_checkmark;
      ImageView day4Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day4Checkmark == null) {
        break missingId;
      }

      id = R.id.day_4_current;
      TextView day4Current = ViewBindings.findChildViewById(rootView, id);
      if (day4Current == null) {
        break missingId;
      }

      id = R.id.day_4_layout;
      RelativeLayout day4Layout = ViewBindings.findChildViewById(rootView, id);
      if (day4Layout == null) {
        break missingId;
      }

      id = R.id.day_5_blue;
      TextView day5Blue = ViewBindings.findChildViewById(rootView, id);
      if (day5Blue == null) {
        break missingId;
      }

      id = R.id.day_5_checkmark;
      ImageView day5Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day5Checkmark == null) {
        break missingId;
      }

      id = R.id.day_5_current;
      TextView day5Current = ViewBindings.findChildViewById(rootView, id);
      if (day5Current == null) {
        break missingId;
      }

      id = R.id.day_5_layout;
      RelativeLayout day5Layout = ViewBindings.findChildViewById(rootView, id);
      if (day5Layout == null) {
        break missingId;
      }

      id = R.id.day_6_blue;
      TextView day6Blue = ViewBindings.findChildViewById(rootView, id);
      if (day6Blue == null) {
        break missingId;
      }

      id = R.id.day_6_checkmark;
      ImageView day6Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day6Checkmark == null) {
        break missingId;
      }

      id = R.id.day_6_current;
      TextView day6Current = ViewBindings.findChildViewById(rootView, id);
      if (day6Current == null) {
        break missingId;
      }

      id = R.id.day_6_layout;
      RelativeLayout day6Layout = ViewBindings.findChildViewById(rootView, id);
      if (day6Layout == null) {
        break missingId;
      }

      id = R.id.day_7_blue;
      TextView day7Blue = ViewBindings.findChildViewById(rootView, id);
      if (day7Blue == null) {
        break missingId;
      }

      id = R.id.day_7_checkmark;
      ImageView day7Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (day7Checkmark == null) {
        break missingId;
      }

      id = R.id.day_7_current;
      TextView day7Current = ViewBindings.findChildViewById(rootView, id);
      if (day7Current == null) {
        break missingId;
      }

      id = R.id.day_7_layout;
      RelativeLayout day7Layout = ViewBindings.findChildViewById(rootView, id);
      if (day7Layout == null) {
        break missingId;
      }

      id = R.id.done_button;
      StandardButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.drop_power_amount;
      TextView dropPowerAmount = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerAmount == null) {
        break missingId;
      }

      id = R.id.drop_power_bar;
      ProgressBar dropPowerBar = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerBar == null) {
        break missingId;
      }

      id = R.id.drop_power_bar_layout;
      RelativeLayout dropPowerBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerBarLayout == null) {
        break missingId;
      }

      id = R.id.drop_power_base_master;
      RelativeLayout dropPowerBaseMaster = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerBaseMaster == null) {
        break missingId;
      }

      id = R.id.drop_power_base_plus;
      RelativeLayout dropPowerBasePlus = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerBasePlus == null) {
        break missingId;
      }

      id = R.id.drop_power_base_pro;
      RelativeLayout dropPowerBasePro = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerBasePro == null) {
        break missingId;
      }

      id = R.id.drop_power_current;
      TextView dropPowerCurrent = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerCurrent == null) {
        break missingId;
      }

      id = R.id.drop_power_icon_box;
      ImageView dropPowerIconBox = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerIconBox == null) {
        break missingId;
      }

      id = R.id.drop_power_layout;
      RelativeLayout dropPowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropPowerLayout == null) {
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

      id = R.id.next_drop_days;
      TextView nextDropDays = ViewBindings.findChildViewById(rootView, id);
      if (nextDropDays == null) {
        break missingId;
      }

      id = R.id.next_drop_days_layout;
      LinearLayout nextDropDaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextDropDaysLayout == null) {
        break missingId;
      }

      id = R.id.next_drop_days_layout_names;
      LinearLayout nextDropDaysLayoutNames = ViewBindings.findChildViewById(rootView, id);
      if (nextDropDaysLayoutNames == null) {
        break missingId;
      }

      id = R.id.next_drop_layout;
      RelativeLayout nextDropLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextDropLayout == null) {
        break missingId;
      }

      id = R.id.next_level_amount;
      TextView nextLevelAmount = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelAmount == null) {
        break missingId;
      }

      id = R.id.next_level_bar;
      ProgressBar nextLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelBar == null) {
        break missingId;
      }

      id = R.id.next_level_bar_layout;
      RelativeLayout nextLevelBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelBarLayout == null) {
        break missingId;
      }

      id = R.id.next_level_icon_box;
      ImageView nextLevelIconBox = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIconBox == null) {
        break missingId;
      }

      id = R.id.next_level_icon_image;
      ImageView nextLevelIconImage = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelIconImage == null) {
        break missingId;
      }

      id = R.id.next_level_layout;
      RelativeLayout nextLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.total_collected_text;
      TextView totalCollectedText = ViewBindings.findChildViewById(rootView, id);
      if (totalCollectedText == null) {
        break missingId;
      }

      id = R.id.upsell_one;
      TextView upsellOne = ViewBindings.findChildViewById(rootView, id);
      if (upsellOne == null) {
        break missingId;
      }

      // This is the last lookup. Passing this check means every required ID resolved to a view.
      id = R.id.upsell_two;
      TextView upsellTwo = ViewBindings.findChildViewById(rootView, id);
      if (upsellTwo == null) {
        break missingId;
      }

      // rootView is cast only after all children are found. A root that is not a RelativeLayout
      // therefore fails with ClassCastException, not with the missing-view message. The argument
      // order here must match the constructor's parameter list exactly.
      return new DialogBonusDropsBinding((RelativeLayout) rootView, bonusOne, bonusTwo,
          bottomButtonsLayout, closeButton, day1Blue, day1Checkmark, day1Current, day1Layout,
          day2Blue, day2Checkmark, day2Current, day2Layout, day3Blue, day3Checkmark, day3Current,
          day3Layout, day4Blue, day4Checkmark, day4Current, day4Layout, day5Blue, day5Checkmark,
          day5Current, day5Layout, day6Blue, day6Checkmark, day6Current, day6Layout, day7Blue,
          day7Checkmark, day7Current, day7Layout, doneButton, dropPowerAmount, dropPowerBar,
          dropPowerBarLayout, dropPowerBaseMaster, dropPowerBasePlus, dropPowerBasePro,
          dropPowerCurrent, dropPowerIconBox, dropPowerLayout, headerLayout, infoButton,
          nextDropDays, nextDropDaysLayout, nextDropDaysLayoutNames, nextDropLayout,
          nextLevelAmount, nextLevelBar, nextLevelBarLayout, nextLevelIconBox, nextLevelIconImage,
          nextLevelLayout, progressBar, receiveNotificationsCheckbox, receiveNotificationsLayout,
          totalCollectedIcon, totalCollectedInfo, totalCollectedLayout, totalCollectedText,
          upsellOne, upsellTwo);
    }
    // Runs only after a break. getResourceName turns the integer ID into the package:type/entry
    // form, such as a name ending in id/bonus_one, so the message points to the layout entry
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent required view is reported as NullPointerException. Code that wants to handle a
    // layout that does not match this binding must catch that type. The message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
