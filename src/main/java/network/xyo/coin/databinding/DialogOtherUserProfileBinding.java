/*
 * Binds the dialog_other_user_profile layout and exposes its profile picture, username, two stat
 * texts, a plan text with an icon and an info image, and the done and report-user controls.
 * Control passes from inflate to bind, or straight into bind for a view inflated elsewhere. bind
 * resolves the children one by one and throws on the first id it cannot find. The root is exposed
 * twice: through getRoot() and as assetsLayout.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogOtherUserProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view itself, not a separate child.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  /**
   * Declared as a TextView rather than a Button; any click handling is set on it by callers.
   */
  @NonNull
  public final TextView buttonDone;

  @NonNull
  public final TextView buttonReportUser;

  @NonNull
  public final TextView daysold;

  @NonNull
  public final TextView geomines;

  @NonNull
  public final LinearLayout middleButtonsLayout;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView settingsPlan;

  @NonNull
  public final ImageView settingsPlanIcon;

  @NonNull
  public final ImageView settingsPlanInfo;

  @NonNull
  public final TextView username;

  /**
   * Private, so instances come only from bind, after each child has been found.
   */
  private DialogOtherUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonDone,
      @NonNull TextView buttonReportUser, @NonNull TextView daysold, @NonNull TextView geomines,
      @NonNull LinearLayout middleButtonsLayout, @NonNull ImageView profilePicture,
      @NonNull TextView settingsPlan, @NonNull ImageView settingsPlanIcon,
      @NonNull ImageView settingsPlanInfo, @NonNull TextView username) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonDone = buttonDone;
    this.buttonReportUser = buttonReportUser;
    this.daysold = daysold;
    this.geomines = geomines;
    this.middleButtonsLayout = middleButtonsLayout;
    this.profilePicture = profilePicture;
    this.settingsPlan = settingsPlan;
    this.settingsPlanIcon = settingsPlanIcon;
    this.settingsPlanInfo = settingsPlanInfo;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a view with no parent, which the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, with the add done manually below; a null parent
    // combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_other_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtherUserProfileBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed to resolve.
    int id;
    missingId: {
      // assetsLayout comes from casting the root, not from a child lookup, so it can never be the
      // reported missing id. A root that is not a RelativeLayout throws ClassCastException before
      // any child is searched.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      // The lookup order decides which id the exception reports when more than one child is
      // missing. For instance, with daysold and username both absent, the message names daysold.
      id = R.id.button_done;
      TextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_report_user;
      TextView buttonReportUser = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportUser == null) {
        break missingId;
      }

      id = R.id.daysold;
      TextView daysold = ViewBindings.findChildViewById(rootView, id);
      if (daysold == null) {
        break missingId;
      }

      id = R.id.geomines;
      TextView geomines = ViewBindings.findChildViewById(rootView, id);
      if (geomines == null) {
        break missingId;
      }

      id = R.id.middle_buttons_layout;
      LinearLayout middleButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleButtonsLayout == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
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

      // username is looked up last, so it is reported only when every earlier child was found.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // rootView and assetsLayout are passed the same object.
      return new DialogOtherUserProfileBinding((RelativeLayout) rootView, assetsLayout, buttonDone,
          buttonReportUser, daysold, geomines, middleButtonsLayout, profilePicture, settingsPlan,
          settingsPlanIcon, settingsPlanInfo, username);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
