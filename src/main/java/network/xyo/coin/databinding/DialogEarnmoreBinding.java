/*
 * Holds typed references to the views of the dialog_earnmore layout, so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child by id, casts the root to RelativeLayout and
 * passes everything to the private constructor. The constructor only stores references, so every
 * field is final and set once. If any required child is absent, bind builds no object and throws
 * with the resource name of the first missing id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Instances come only from bind, since the constructor is private. The views they point to stay
 * owned by the view hierarchy, and the binding adds no listeners or state of its own.
 */
public final class DialogEarnmoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View type that ViewBinding
   * declares to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind passes the root itself here, so assetsLayout and getRoot() refer to
   * the same object.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final RelativeLayout backgroundRewards;

  @NonNull
  public final ImageView backgroundRewardsIcon;

  @NonNull
  public final TextView backgroundRewardsText;

  @NonNull
  public final TextView backgroundRewardsTitle;

  @NonNull
  public final RelativeLayout bonusDrops;

  @NonNull
  public final ImageView bonusDropsIcon;

  @NonNull
  public final Button closeButton;

  /**
   * Typed as LinearLayout, unlike the RelativeLayout sections around it, so changing the element's
   * type in the layout means changing this field, the constructor parameter and the lookup in bind
   * together.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RelativeLayout hodlRewards;

  @NonNull
  public final ImageView hodlRewardsIcon;

  @NonNull
  public final TextView hodlRewardsText;

  @NonNull
  public final TextView hodlRewardsTitle;

  /**
   * Each click area and pin image has its own id lookup, so all of them must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final TextView pinBackgroundRewardsClickArea;

  @NonNull
  public final ImageView pinBackgroundRewardsImage;

  @NonNull
  public final TextView pinBonusDropsClickArea;

  @NonNull
  public final ImageView pinBonusDropsImage;

  @NonNull
  public final ImageView pinExtensionDevicesImage;

  @NonNull
  public final TextView pinHodlClickArea;

  @NonNull
  public final ImageView pinHodlImage;

  @NonNull
  public final TextView pinRewardedTasksClickArea;

  @NonNull
  public final ImageView pinRewardedTasksImage;

  @NonNull
  public final TextView pinSpecialDevicesClickArea;

  @NonNull
  public final RelativeLayout premiumPlans;

  @NonNull
  public final ImageView premiumPlansIcon;

  @NonNull
  public final TextView premiumPlansText;

  @NonNull
  public final TextView premiumPlansTitle;

  @NonNull
  public final RelativeLayout referralRewards;

  @NonNull
  public final ImageView referralRewardsIcon;

  @NonNull
  public final RelativeLayout rewardedTasks;

  @NonNull
  public final ImageView rewardedTasksIcon;

  @NonNull
  public final TextView rewardedTasksText;

  @NonNull
  public final TextView rewardedTasksTitle;

  @NonNull
  public final TextView sentinelSharingText;

  @NonNull
  public final TextView sentinelSharingTitle;

  @NonNull
  public final RelativeLayout specialDevices;

  @NonNull
  public final ImageView specialDevicesIcon;

  @NonNull
  public final TextView specialDevicesText;

  @NonNull
  public final TextView specialDevicesTitle;

  @NonNull
  public final TextView surveysText;

  @NonNull
  public final TextView surveysTitle;

  /**
   * Parameter order must match the argument order in bind exactly. Many adjacent parameters share
   * a type, so a swap there still compiles but binds the wrong view to a field.
   */
  private DialogEarnmoreBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout assetsLayout,
      @NonNull RelativeLayout backgroundRewards, @NonNull ImageView backgroundRewardsIcon,
      @NonNull TextView backgroundRewardsText, @NonNull TextView backgroundRewardsTitle,
      @NonNull RelativeLayout bonusDrops, @NonNull ImageView bonusDropsIcon,
      @NonNull Button closeButton, @NonNull LinearLayout header, @NonNull RelativeLayout hodlRewards,
      @NonNull ImageView hodlRewardsIcon, @NonNull TextView hodlRewardsText,
      @NonNull TextView hodlRewardsTitle, @NonNull TextView pinBackgroundRewardsClickArea,
      @NonNull ImageView pinBackgroundRewardsImage, @NonNull TextView pinBonusDropsClickArea,
      @NonNull ImageView pinBonusDropsImage, @NonNull ImageView pinExtensionDevicesImage,
      @NonNull TextView pinHodlClickArea, @NonNull ImageView pinHodlImage,
      @NonNull TextView pinRewardedTasksClickArea, @NonNull ImageView pinRewardedTasksImage,
      @NonNull TextView pinSpecialDevicesClickArea, @NonNull RelativeLayout premiumPlans,
      @NonNull ImageView premiumPlansIcon, @NonNull TextView premiumPlansText,
      @NonNull TextView premiumPlansTitle, @NonNull RelativeLayout referralRewards,
      @NonNull ImageView referralRewardsIcon, @NonNull RelativeLayout rewardedTasks,
      @NonNull ImageView rewardedTasksIcon, @NonNull TextView rewardedTasksText,
      @NonNull TextView rewardedTasksTitle, @NonNull TextView sentinelSharingText,
      @NonNull TextView sentinelSharingTitle, @NonNull RelativeLayout specialDevices,
      @NonNull ImageView specialDevicesIcon, @NonNull TextView specialDevicesText,
      @NonNull TextView specialDevicesTitle, @NonNull TextView surveysText,
      @NonNull TextView surveysTitle) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.backgroundRewards = backgroundRewards;
    this.backgroundRewardsIcon = backgroundRewardsIcon;
    this.backgroundRewardsText = backgroundRewardsText;
    this.backgroundRewardsTitle = backgroundRewardsTitle;
    this.bonusDrops = bonusDrops;
    this.bonusDropsIcon = bonusDropsIcon;
    this.closeButton = closeButton;
    this.header = header;
    this.hodlRewards = hodlRewards;
    this.hodlRewardsIcon = hodlRewardsIcon;
    this.hodlRewardsText = hodlRewardsText;
    this.hodlRewardsTitle = hodlRewardsTitle;
    this.pinBackgroundRewardsClickArea = pinBackgroundRewardsClickArea;
    this.pinBackgroundRewardsImage = pinBackgroundRewardsImage;
    this.pinBonusDropsClickArea = pinBonusDropsClickArea;
    this.pinBonusDropsImage = pinBonusDropsImage;
    this.pinExtensionDevicesImage = pinExtensionDevicesImage;
    this.pinHodlClickArea = pinHodlClickArea;
    this.pinHodlImage = pinHodlImage;
    this.pinRewardedTasksClickArea = pinRewardedTasksClickArea;
    this.pinRewardedTasksImage = pinRewardedTasksImage;
    this.pinSpecialDevicesClickArea = pinSpecialDevicesClickArea;
    this.premiumPlans = premiumPlans;
    this.premiumPlansIcon = premiumPlansIcon;
    this.premiumPlansText = premiumPlansText;
    this.premiumPlansTitle = premiumPlansTitle;
    this.referralRewards = referralRewards;
    this.referralRewardsIcon = referralRewardsIcon;
    this.rewardedTasks = rewardedTasks;
    this.rewardedTasksIcon = rewardedTasksIcon;
    this.rewardedTasksText = rewardedTasksText;
    this.rewardedTasksTitle = rewardedTasksTitle;
    this.sentinelSharingText = sentinelSharingText;
    this.sentinelSharingTitle = sentinelSharingTitle;
    this.specialDevices = specialDevices;
    this.specialDevicesIcon = specialDevicesIcon;
    this.specialDevicesText = specialDevicesText;
    this.specialDevicesTitle = specialDevicesTitle;
    this.surveysText = surveysText;
    this.surveysTitle = surveysTitle;
  }

  /**
   * Returns the RelativeLayout stored at construction, which is the same object as assetsLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no container to build LayoutParams from, so
   * its sizing comes from whatever later adds the root.
   */
  @NonNull
  public static DialogEarnmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEarnmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // LayoutParams for the root, and the call returns the layout root itself rather than the
    // parent, which bind needs in order to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.dialog_earnmore, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from dialog_earnmore, not only one returned by inflate. rootView
   * must itself be a RelativeLayout, or the cast throws ClassCastException before any lookup.
   * Lookups run in a fixed order and stop at the first miss, so each call reports only one missing
   * id even when several are absent.
   */
  @NonNull
  public static DialogEarnmoreBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break it names the view that was not found.
    int id;
    // Leaves the block with id set to the first view that is missing.
    missingId: {
      // This cast result becomes assetsLayout. The constructor also receives rootView cast again
      // as the root, so the two fields hold one object.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.background_rewards;
      // findChildViewById searches the views beneath rootView, not rootView itself. Its result
      // type is inferred from the variable, so a view with the right id but a different class
      // throws ClassCastException here instead of taking the missing-view path.
      RelativeLayout backgroundRewards = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewards == null) {
        break missingId;
      }

      id = R.id.background_rewards_icon;
      ImageView backgroundRewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardsIcon == null) {
        break missingId;
      }

      id = R.id.background_rewards_text;
      TextView backgroundRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardsText == null) {
        break missingId;
      }

      id = R.id.background_rewards_title;
      TextView backgroundRewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardsTitle == null) {
        break missingId;
      }

      id = R.id.bonus_drops;
      RelativeLayout bonusDrops = ViewBindings.findChildViewById(rootView, id);
      if (bonusDrops == null) {
        break missingId;
      }

      id = R.id.bonus_drops_icon;
      ImageView bonusDropsIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusDropsIcon == null) {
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

      id = R.id.hodl_rewards;
      RelativeLayout hodlRewards = ViewBindings.findChildViewById(rootView, id);
      if (hodlRewards == null) {
        break missingId;
      }

      id = R.id.hodl_rewards_icon;
      ImageView hodlRewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (hodlRewardsIcon == null) {
        break missingId;
      }

      id = R.id.hodl_rewards_text;
      TextView hodlRewardsText = ViewBindings.findChildViewById(rootView, id);
      if (hodlRewardsText == null) {
        break missingId;
      }

      id = R.id.hodl_rewards_title;
      TextView hodlRewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (hodlRewardsTitle == null) {
        break missingId;
      }

      id = R.id.pin_background_rewards_click_area;
      TextView pinBackgroundRewardsClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pinBackgroundRewardsClickArea == null) {
        break missingId;
      }

      id = R.id.pin_background_rewards_image;
      ImageView pinBackgroundRewardsImage = ViewBindings.findChildViewById(rootView, id);
      if (pinBackgroundRewardsImage == null) {
        break missingId;
      }

      id = R.id.pin_bonus_drops_click_area;
      TextView pinBonusDropsClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pinBonusDropsClickArea == null) {
        break missingId;
      }

      id = R.id.pin_bonus_drops_image;
      ImageView pinBonusDropsImage = ViewBindings.findChildViewById(rootView, id);
      if (pinBonusDropsImage == null) {
        break missingId;
      }

      id = R.id.pin_extension_devices_image;
      ImageView pinExtensionDevicesImage = ViewBindings.findChildViewById(rootView, id);
      if (pinExtensionDevicesImage == null) {
        break missingId;
      }

      id = R.id.pin_hodl_click_area;
      TextView pinHodlClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pinHodlClickArea == null) {
        break missingId;
      }

      id = R.id.pin_hodl_image;
      ImageView pinHodlImage = ViewBindings.findChildViewById(rootView, id);
      if (pinHodlImage == null) {
        break missingId;
      }

      id = R.id.pin_rewarded_tasks_click_area;
      TextView pinRewardedTasksClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pinRewardedTasksClickArea == null) {
        break missingId;
      }

      id = R.id.pin_rewarded_tasks_image;
      ImageView pinRewardedTasksImage = ViewBindings.findChildViewById(rootView, id);
      if (pinRewardedTasksImage == null) {
        break missingId;
      }

      id = R.id.pin_special_devices_click_area;
      TextView pinSpecialDevicesClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pinSpecialDevicesClickArea == null) {
        break missingId;
      }

      id = R.id.premium_plans;
      RelativeLayout premiumPlans = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlans == null) {
        break missingId;
      }

      id = R.id.premium_plans_icon;
      ImageView premiumPlansIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlansIcon == null) {
        break missingId;
      }

      id = R.id.premium_plans_text;
      TextView premiumPlansText = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlansText == null) {
        break missingId;
      }

      id = R.id.premium_plans_title;
      TextView premiumPlansTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlansTitle == null) {
        break missingId;
      }

      id = R.id.referral_rewards;
      RelativeLayout referralRewards = ViewBindings.findChildViewById(rootView, id);
      if (referralRewards == null) {
        break missingId;
      }

      id = R.id.referral_rewards_icon;
      ImageView referralRewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (referralRewardsIcon == null) {
        break missingId;
      }

      id = R.id.rewarded_tasks;
      RelativeLayout rewardedTasks = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTasks == null) {
        break missingId;
      }

      id = R.id.rewarded_tasks_icon;
      ImageView rewardedTasksIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTasksIcon == null) {
        break missingId;
      }

      id = R.id.rewarded_tasks_text;
      TextView rewardedTasksText = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTasksText == null) {
        break missingId;
      }

      id = R.id.rewarded_tasks_title;
      TextView rewardedTasksTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTasksTitle == null) {
        break missingId;
      }

      id = R.id.sentinel_sharing_text;
      TextView sentinelSharingText = ViewBindings.findChildViewById(rootView, id);
      if (sentinelSharingText == null) {
        break missingId;
      }

      id = R.id.sentinel_sharing_title;
      TextView sentinelSharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (sentinelSharingTitle == null) {
        break missingId;
      }

      id = R.id.special_devices;
      RelativeLayout specialDevices = ViewBindings.findChildViewById(rootView, id);
      if (specialDevices == null) {
        break missingId;
      }

      id = R.id.special_devices_icon;
      ImageView specialDevicesIcon = ViewBindings.findChildViewById(rootView, id);
      if (specialDevicesIcon == null) {
        break missingId;
      }

      id = R.id.special_devices_text;
      TextView specialDevicesText = ViewBindings.findChildViewById(rootView, id);
      if (specialDevicesText == null) {
        break missingId;
      }

      id = R.id.special_devices_title;
      TextView specialDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialDevicesTitle == null) {
        break missingId;
      }

      id = R.id.surveys_text;
      TextView surveysText = ViewBindings.findChildViewById(rootView, id);
      if (surveysText == null) {
        break missingId;
      }

      id = R.id.surveys_title;
      TextView surveysTitle = ViewBindings.findChildViewById(rootView, id);
      if (surveysTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so every argument is non-null, as the
      // constructor's annotations require. Argument order must line up with the constructor's
      // parameter list.
      return new DialogEarnmoreBinding((RelativeLayout) rootView, relativeLayout,
          backgroundRewards, backgroundRewardsIcon, backgroundRewardsText, backgroundRewardsTitle,
          bonusDrops, bonusDropsIcon, closeButton, header, hodlRewards, hodlRewardsIcon,
          hodlRewardsText, hodlRewardsTitle, pinBackgroundRewardsClickArea, pinBackgroundRewardsImage,
          pinBonusDropsClickArea, pinBonusDropsImage, pinExtensionDevicesImage, pinHodlClickArea,
          pinHodlImage, pinRewardedTasksClickArea, pinRewardedTasksImage, pinSpecialDevicesClickArea,
          premiumPlans, premiumPlansIcon, premiumPlansText, premiumPlansTitle, referralRewards,
          referralRewardsIcon, rewardedTasks, rewardedTasksIcon, rewardedTasksText,
          rewardedTasksTitle, sentinelSharingText, sentinelSharingTitle, specialDevices,
          specialDevicesIcon, specialDevicesText, specialDevicesTitle, surveysText, surveysTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its
    // package:type/entry name. For example, if the six views before close_button are found but
    // close_button is not, id is still R.id.close_button here and the message ends with a name of
    // the form package:id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract: bind never returns null and never returns a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
