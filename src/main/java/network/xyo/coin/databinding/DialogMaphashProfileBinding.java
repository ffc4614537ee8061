/*
 * Collects the views of the dialog_maphash_profile layout into final fields. inflate builds the
 * tree and passes its root to bind. bind takes the root itself for assetsLayout, looks up the
 * eleven remaining children by id, and either constructs the binding or throws with the name of
 * the first id it could not find. getRoot and assetsLayout return the same RelativeLayout, and
 * nothing in the class changes after construction.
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

/**
 * Maps to a layout XML file.
 */
public final class DialogMaphashProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view, not a separate child, so hiding or resizing it affects the entire
   * layout.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonClearTile;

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
  public final TextView tileid;

  @NonNull
  public final TextView username;

  /**
   * Many arguments share the TextView or ImageView type, so the order must match the call in bind.
   * A swapped pair would still compile and leave fields pointing at the wrong views.
   */
  private DialogMaphashProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonClearTile,
      @NonNull TextView buttonReportUser, @NonNull TextView daysold, @NonNull TextView geomines,
      @NonNull LinearLayout middleButtonsLayout, @NonNull ImageView profilePicture,
      @NonNull TextView settingsPlan, @NonNull ImageView settingsPlanIcon,
      @NonNull ImageView settingsPlanInfo, @NonNull TextView tileid, @NonNull TextView username) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonClearTile = buttonClearTile;
    this.buttonReportUser = buttonReportUser;
    this.daysold = daysold;
    this.geomines = geomines;
    this.middleButtonsLayout = middleButtonsLayout;
    this.profilePicture = profilePicture;
    this.settingsPlan = settingsPlan;
    this.settingsPlanIcon = settingsPlanIcon;
    this.settingsPlanInfo = settingsPlanInfo;
    this.tileid = tileid;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaphashProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is inflated unattached and then
   * added, so the returned binding always wraps the layout root rather than the parent.
   */
  @NonNull
  public static DialogMaphashProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_maphash_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaphashProfileBinding bind(@NonNull View rootView) {
    // The first child that is not found leaves the block with its id for the error below.
    int id;
    // The assetsLayout step sets no id, but every later step sets id before its lookup. So id is
    // assigned before the first possible break, and the thrown message matches the child that was
    // missing.
    missingId: {
      // The root itself fills this field with no lookup, so it cannot cause the missing-view
      // error. The cast throws ClassCastException unless the root is a RelativeLayout.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_clear_tile;
      // The lookup's generic return is cast to TextView at this assignment, so a view found under
      // this id but of another class throws ClassCastException rather than reporting a missing
      // view.
      TextView buttonClearTile = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearTile == null) {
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

      id = R.id.tileid;
      TextView tileid = ViewBindings.findChildViewById(rootView, id);
      if (tileid == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; rootView is passed both as the root
      // and, through assetsLayout, again as a field.
      return new DialogMaphashProfileBinding((RelativeLayout) rootView, assetsLayout,
          buttonClearTile, buttonReportUser, daysold, geomines, middleButtonsLayout,
          profilePicture, settingsPlan, settingsPlanIcon, settingsPlanInfo, tileid, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops construction, so a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
