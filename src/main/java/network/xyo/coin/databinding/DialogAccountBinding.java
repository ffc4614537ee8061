/*
 * Exposes the views of the dialog_account layout as typed final fields. The two inflate methods
 * build the view tree and pass its root to bind, which fetches 34 children by id in a fixed order
 * and hands them, with the root, to the private constructor. The root is stored twice, as rootView
 * and as assetsLayout. Binding either succeeds with every field set or throws with the name of the
 * first id not found, so a partly filled binding is never returned.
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

public final class DialogAccountBinding implements ViewBinding {
  /**
   * Same object as assetsLayout. getRoot returns it typed as RelativeLayout, which bind obtains by
   * casting the plain View it receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the five achievement images is paired with a background ImageView that is looked up
   * separately. bind requires all ten, so a layout with fewer achievement slots cannot be bound.
   */
  @NonNull
  public final ImageView achievement1;

  @NonNull
  public final ImageView achievement1Background;

  @NonNull
  public final ImageView achievement2;

  @NonNull
  public final ImageView achievement2Background;

  @NonNull
  public final ImageView achievement3;

  @NonNull
  public final ImageView achievement3Background;

  @NonNull
  public final ImageView achievement4;

  @NonNull
  public final ImageView achievement4Background;

  @NonNull
  public final ImageView achievement5;

  @NonNull
  public final ImageView achievement5Background;

  @NonNull
  public final RelativeLayout achievements;

  @NonNull
  public final LinearLayout achievementsLayout;

  @NonNull
  public final TextView achievementsShowAll;

  @NonNull
  public final TextView achievementsTitle;

  @NonNull
  public final LinearLayout assetsHeader;

  /**
   * Not looked up by id in bind: this is the root view itself. Changing visibility or layout
   * through this field affects the whole tree that getRoot returns.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  /**
   * bind assigns the looked-up view to this StandardButton type, as it does for the four buttons
   * that follow. A view with this id but of another class throws ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final StandardButton buttonAccountDetails;

  @NonNull
  public final StandardButton buttonAppSettings;

  @NonNull
  public final StandardButton buttonCoinDashboard;

  @NonNull
  public final StandardButton buttonContactSupport;

  @NonNull
  public final StandardButton buttonEnhancements;

  @NonNull
  public final TextView daysold;

  @NonNull
  public final ImageView emailEdit;

  @NonNull
  public final TextView geomines;

  @NonNull
  public final RelativeLayout middleButtonsLayout;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final Button settingsCloseButton;

  @NonNull
  public final TextView settingsPlan;

  @NonNull
  public final ImageView settingsPlanIcon;

  @NonNull
  public final ImageView settingsPlanInfo;

  /**
   * Its id is R.id.settingsProgress, written in camel case unlike its neighbours, so the lookup in
   * bind must match that exact spelling in the layout.
   */
  @NonNull
  public final ProgressBar settingsProgress;

  @NonNull
  public final TextView settingsUser;

  @NonNull
  public final TextView settingsUsername;

  @NonNull
  public final ImageView usernameEdit;

  /**
   * Parameters are positional and many share a type (fifteen ImageView parameters alone). Swapping
   * two arguments here or in the call inside bind still compiles but wires a field to the wrong
   * view, so the order must match the field list.
   */
  private DialogAccountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView achievement1,
      @NonNull ImageView achievement1Background, @NonNull ImageView achievement2,
      @NonNull ImageView achievement2Background, @NonNull ImageView achievement3,
      @NonNull ImageView achievement3Background, @NonNull ImageView achievement4,
      @NonNull ImageView achievement4Background, @NonNull ImageView achievement5,
      @NonNull ImageView achievement5Background, @NonNull RelativeLayout achievements,
      @NonNull LinearLayout achievementsLayout, @NonNull TextView achievementsShowAll,
      @NonNull TextView achievementsTitle, @NonNull LinearLayout assetsHeader,
      @NonNull RelativeLayout assetsLayout, @NonNull RelativeLayout bottomButtonsLayout,
      @NonNull StandardButton buttonAccountDetails, @NonNull StandardButton buttonAppSettings,
      @NonNull StandardButton buttonCoinDashboard, @NonNull StandardButton buttonContactSupport,
      @NonNull StandardButton buttonEnhancements, @NonNull TextView daysold,
      @NonNull ImageView emailEdit, @NonNull TextView geomines,
      @NonNull RelativeLayout middleButtonsLayout, @NonNull ImageView profilePicture,
      @NonNull Button settingsCloseButton, @NonNull TextView settingsPlan,
      @NonNull ImageView settingsPlanIcon, @NonNull ImageView settingsPlanInfo,
      @NonNull ProgressBar settingsProgress, @NonNull TextView settingsUser,
      @NonNull TextView settingsUsername, @NonNull ImageView usernameEdit) {
    this.rootView = rootView;
    this.achievement1 = achievement1;
    this.achievement1Background = achievement1Background;
    this.achievement2 = achievement2;
    this.achievement2Background = achievement2Background;
    this.achievement3 = achievement3;
    this.achievement3Background = achievement3Background;
    this.achievement4 = achievement4;
    this.achievement4Background = achievement4Background;
    this.achievement5 = achievement5;
    this.achievement5Background = achievement5Background;
    this.achievements = achievements;
    this.achievementsLayout = achievementsLayout;
    this.achievementsShowAll = achievementsShowAll;
    this.achievementsTitle = achievementsTitle;
    this.assetsHeader = assetsHeader;
    this.assetsLayout = assetsLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonAccountDetails = buttonAccountDetails;
    this.buttonAppSettings = buttonAppSettings;
    this.buttonCoinDashboard = buttonCoinDashboard;
    this.buttonContactSupport = buttonContactSupport;
    this.buttonEnhancements = buttonEnhancements;
    this.daysold = daysold;
    this.emailEdit = emailEdit;
    this.geomines = geomines;
    this.middleButtonsLayout = middleButtonsLayout;
    this.profilePicture = profilePicture;
    this.settingsCloseButton = settingsCloseButton;
    this.settingsPlan = settingsPlan;
    this.settingsPlanIcon = settingsPlanIcon;
    this.settingsPlanInfo = settingsPlanInfo;
    this.settingsProgress = settingsProgress;
    this.settingsUser = settingsUser;
    this.settingsUsername = settingsUsername;
    this.usernameEdit = usernameEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root element are not turned into layout
    // parameters until some container adds the view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. When attachToParent is true, addView appends the root to parent and
   * needs a non-null parent. bind runs only afterwards, so if a view is missing the exception is
   * thrown after the root is already inside parent.
   */
  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written and stop at the first failure. The root must be a
   * RelativeLayout, because it is cast twice: once at the assetsLayout step and again for the
   * constructor.
   */
  @NonNull
  public static DialogAccountBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id held in "id".
    int id;
    missingId: {
      id = R.id.achievement_1;
      // findChildViewById returns null both when no child has this id and when rootView is not a
      // ViewGroup; either case breaks out with achievement_1 named.
      ImageView achievement1 = ViewBindings.findChildViewById(rootView, id);
      if (achievement1 == null) {
        break missingId;
      }

      id = R.id.achievement_1_background;
      ImageView achievement1Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement1Background == null) {
        break missingId;
      }

      id = R.id.achievement_2;
      ImageView achievement2 = ViewBindings.findChildViewById(rootView, id);
      if (achievement2 == null) {
        break missingId;
      }

      id = R.id.achievement_2_background;
      ImageView achievement2Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement2Background == null) {
        break missingId;
      }

      id = R.id.achievement_3;
      ImageView achievement3 = ViewBindings.findChildViewById(rootView, id);
      if (achievement3 == null) {
        break missingId;
      }

      id = R.id.achievement_3_background;
      ImageView achievement3Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement3Background == null) {
        break missingId;
      }

      id = R.id.achievement_4;
      ImageView achievement4 = ViewBindings.findChildViewById(rootView, id);
      if (achievement4 == null) {
        break missingId;
      }

      id = R.id.achievement_4_background;
      ImageView achievement4Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement4Background == null) {
        break missingId;
      }

      id = R.id.achievement_5;
      ImageView achievement5 = ViewBindings.findChildViewById(rootView, id);
      if (achievement5 == null) {
        break missingId;
      }

      id = R.id.achievement_5_background;
      ImageView achievement5Background = ViewBindings.findChildViewById(rootView, id);
      if (achievement5Background == null) {
        break missingId;
      }

      id = R.id.achievements;
      RelativeLayout achievements = ViewBindings.findChildViewById(rootView, id);
      if (achievements == null) {
        break missingId;
      }

      id = R.id.achievements_layout;
      LinearLayout achievementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (achievementsLayout == null) {
        break missingId;
      }

      id = R.id.achievements_show_all;
      TextView achievementsShowAll = ViewBindings.findChildViewById(rootView, id);
      if (achievementsShowAll == null) {
        break missingId;
      }

      id = R.id.achievements_title;
      TextView achievementsTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementsTitle == null) {
        break missingId;
      }

      id = R.id.assets_header;
      LinearLayout assetsHeader = ViewBindings.findChildViewById(rootView, id);
      if (assetsHeader == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only below the root; the root itself is
      // cast and reused instead. A root that is not a RelativeLayout throws ClassCastException at
      // this point, once the fifteen earlier lookups have passed and before the remaining nineteen
      // ids are checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.bottom_buttons_layout;
      RelativeLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_account_details;
      StandardButton buttonAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccountDetails == null) {
        break missingId;
      }

      id = R.id.button_app_settings;
      StandardButton buttonAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppSettings == null) {
        break missingId;
      }

      id = R.id.button_coin_dashboard;
      StandardButton buttonCoinDashboard = ViewBindings.findChildViewById(rootView, id);
      if (buttonCoinDashboard == null) {
        break missingId;
      }

      id = R.id.button_contact_support;
      StandardButton buttonContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactSupport == null) {
        break missingId;
      }

      id = R.id.button_enhancements;
      StandardButton buttonEnhancements = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnhancements == null) {
        break missingId;
      }

      id = R.id.daysold;
      TextView daysold = ViewBindings.findChildViewById(rootView, id);
      if (daysold == null) {
        break missingId;
      }

      id = R.id.email_edit;
      ImageView emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.geomines;
      TextView geomines = ViewBindings.findChildViewById(rootView, id);
      if (geomines == null) {
        break missingId;
      }

      id = R.id.middle_buttons_layout;
      RelativeLayout middleButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleButtonsLayout == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.settings_close_button;
      Button settingsCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsCloseButton == null) {
        break missingId;
      }

      id = R.id.settings_plan;
      TextView settingsPlan = ViewBindings.findChildViewById(rootView, id);
      if (settingsPlan == null) {
        break missingId;
      }

      id = R.id.settings_plan_icon;
      ImageView settingsPlanIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsPlanIcon == null) {
        break missingId;
      }

      id = R.id.settings_plan_info;
      ImageView settingsPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsPlanInfo == null) {
        break missingId;
      }

      id = R.id.settingsProgress;
      ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgress == null) {
        break missingId;
      }

      id = R.id.settings_user;
      TextView settingsUser = ViewBindings.findChildViewById(rootView, id);
      if (settingsUser == null) {
        break missingId;
      }

      id = R.id.settings_username;
      TextView settingsUsername = ViewBindings.findChildViewById(rootView, id);
      if (settingsUsername == null) {
        break missingId;
      }

      id = R.id.username_edit;
      ImageView usernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdit == null) {
        break missingId;
      }

      // Every local is non-null by the checks above. rootView is cast again here, and assetsLayout
      // passes that same object a second time.
      return new DialogAccountBinding((RelativeLayout) rootView, achievement1, achievement1Background,
          achievement2, achievement2Background, achievement3, achievement3Background, achievement4,
          achievement4Background, achievement5, achievement5Background, achievements,
          achievementsLayout, achievementsShowAll, achievementsTitle, assetsHeader, assetsLayout,
          bottomButtonsLayout, buttonAccountDetails, buttonAppSettings, buttonCoinDashboard,
          buttonContactSupport, buttonEnhancements, daysold, emailEdit, geomines,
          middleButtonsLayout, profilePicture, settingsCloseButton, settingsPlan, settingsPlanIcon,
          settingsPlanInfo, settingsProgress, settingsUser, settingsUsername, usernameEdit);
    }
    // For example, if daysold is missing, getResourceName yields its "package:id/daysold" form and
    // the thrown NullPointerException carries that name. Even if later ids such as email_edit are
    // also missing, only daysold is reported, so correcting one layout id can expose the next
    // failure on the following bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
