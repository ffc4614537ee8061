/*
 * Binds the views of the dialog_settings layout, a LinearLayout root holding text views for
 * version, sign-out, privacy and terms links among others, two spinners with their containers, a
 * tile color button, a list with its container, a delete-account button and a close button.
 * inflate builds the tree and passes its root to bind, which checks nineteen ids in alphabetical
 * order. bind stops with a NullPointerException naming the first missing id; otherwise it hands
 * all views to the private constructor. Each public field is final and set once there.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; no public field refers to it, and assetsHeader is a
   * separate child found by its own id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout assetsHeader;

  @NonNull
  public final StandardButton buttonDeleteAccount;

  @NonNull
  public final TextView checkForAppUpdate;

  @NonNull
  public final TextView geoclaimContestRules;

  @NonNull
  public final TextView googleAppInfo;

  @NonNull
  public final Button infoCloseButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout listviewLayout;

  /**
   * Exposed as a Spinner, so callers can read and set its selection directly; mapTracking below
   * has the same type.
   */
  @NonNull
  public final Spinner mapStyle;

  @NonNull
  public final LinearLayout mapStyleSettings;

  @NonNull
  public final Spinner mapTracking;

  @NonNull
  public final LinearLayout mapTrackingSettings;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView settingsButtonInfo;

  @NonNull
  public final TextView settingsSignout;

  @NonNull
  public final TextView settingsVersion;

  @NonNull
  public final TextView termsLink;

  /**
   * Declared as a plain Button while buttonDeleteAccount is a StandardButton; the declared type
   * here is what bind casts each found view to.
   */
  @NonNull
  public final Button tileColor;

  @NonNull
  public final LinearLayout tileColorSettings;

  private DialogSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout assetsHeader,
      @NonNull StandardButton buttonDeleteAccount, @NonNull TextView checkForAppUpdate,
      @NonNull TextView geoclaimContestRules, @NonNull TextView googleAppInfo,
      @NonNull Button infoCloseButton, @NonNull ListView listview,
      @NonNull LinearLayout listviewLayout, @NonNull Spinner mapStyle,
      @NonNull LinearLayout mapStyleSettings, @NonNull Spinner mapTracking,
      @NonNull LinearLayout mapTrackingSettings, @NonNull TextView privacyLink,
      @NonNull TextView settingsButtonInfo, @NonNull TextView settingsSignout,
      @NonNull TextView settingsVersion, @NonNull TextView termsLink, @NonNull Button tileColor,
      @NonNull LinearLayout tileColorSettings) {
    this.rootView = rootView;
    this.assetsHeader = assetsHeader;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.checkForAppUpdate = checkForAppUpdate;
    this.geoclaimContestRules = geoclaimContestRules;
    this.googleAppInfo = googleAppInfo;
    this.infoCloseButton = infoCloseButton;
    this.listview = listview;
    this.listviewLayout = listviewLayout;
    this.mapStyle = mapStyle;
    this.mapStyleSettings = mapStyleSettings;
    this.mapTracking = mapTracking;
    this.mapTrackingSettings = mapTrackingSettings;
    this.privacyLink = privacyLink;
    this.settingsButtonInfo = settingsButtonInfo;
    this.settingsSignout = settingsSignout;
    this.settingsVersion = settingsVersion;
    this.termsLink = termsLink;
    this.tileColor = tileColor;
    this.tileColorSettings = tileColorSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root is detached and must be added
    // to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attachment is done separately
    // below so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.dialog_settings, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step sets id before looking it up, so breaking out of this block leaves the failing id
    // available to the error path after it.
    missingId: {
      id = R.id.assets_header;
      // The generic lookup is cast by this assignment; a view of another class under assets_header
      // throws ClassCastException instead of being reported as missing.
      LinearLayout assetsHeader = ViewBindings.findChildViewById(rootView, id);
      if (assetsHeader == null) {
        break missingId;
      }

      id = R.id.button_delete_account;
      StandardButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.check_for_app_update;
      TextView checkForAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (checkForAppUpdate == null) {
        break missingId;
      }

      id = R.id.geoclaim_contest_rules;
      TextView geoclaimContestRules = ViewBindings.findChildViewById(rootView, id);
      if (geoclaimContestRules == null) {
        break missingId;
      }

      id = R.id.google_app_info;
      TextView googleAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (googleAppInfo == null) {
        break missingId;
      }

      id = R.id.info_close_button;
      Button infoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCloseButton == null) {
        break missingId;
      }

      // listview and listview_layout are separate ids, each checked on its own; if both are
      // absent, listview is reported because it comes first.
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.listview_layout;
      LinearLayout listviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (listviewLayout == null) {
        break missingId;
      }

      id = R.id.map_style;
      Spinner mapStyle = ViewBindings.findChildViewById(rootView, id);
      if (mapStyle == null) {
        break missingId;
      }

      id = R.id.map_style_settings;
      LinearLayout mapStyleSettings = ViewBindings.findChildViewById(rootView, id);
      if (mapStyleSettings == null) {
        break missingId;
      }

      id = R.id.map_tracking;
      Spinner mapTracking = ViewBindings.findChildViewById(rootView, id);
      if (mapTracking == null) {
        break missingId;
      }

      id = R.id.map_tracking_settings;
      LinearLayout mapTrackingSettings = ViewBindings.findChildViewById(rootView, id);
      if (mapTrackingSettings == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.settings_button_info;
      TextView settingsButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonInfo == null) {
        break missingId;
      }

      id = R.id.settings_signout;
      TextView settingsSignout = ViewBindings.findChildViewById(rootView, id);
      if (settingsSignout == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      id = R.id.tile_color;
      Button tileColor = ViewBindings.findChildViewById(rootView, id);
      if (tileColor == null) {
        break missingId;
      }

      id = R.id.tile_color_settings;
      LinearLayout tileColorSettings = ViewBindings.findChildViewById(rootView, id);
      if (tileColorSettings == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; neighbours of the same type, such
      // as the two Spinners or the many TextViews, would compile if swapped but bind the wrong
      // views.
      return new DialogSettingsBinding((LinearLayout) rootView, assetsHeader, buttonDeleteAccount,
          checkForAppUpdate, geoclaimContestRules, googleAppInfo, infoCloseButton, listview,
          listviewLayout, mapStyle, mapStyleSettings, mapTracking, mapTrackingSettings, privacyLink,
          settingsButtonInfo, settingsSignout, settingsVersion, termsLink, tileColor,
          tileColorSettings);
    }
    // For a layout lacking both map_tracking and terms_link, the chain stops at map_tracking, and
    // getResourceName turns that integer id into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
