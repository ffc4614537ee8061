/*
 * Wraps a view tree inflated from the dialog_sweepstakes_results layout so callers get typed
 * references to its seventeen child views instead of looking each one up by id. Both inflate
 * overloads build the tree and pass its root to bind. bind resolves every child in a fixed order
 * and only then calls the private constructor, so an instance exists only when all views were
 * found. A caller can also pass an already inflated root straight to bind, and getRoot returns the
 * top RelativeLayout in either case.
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
import network.xyo.coin.util.StandardButton;

public final class DialogSweepstakesResultsBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot, which returns it already
   * typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final StandardButton buttonClose;

  @NonNull
  public final StandardButton buttonReactions;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final TextView daysold;

  @NonNull
  public final TextView geomines;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView settingsPlan;

  @NonNull
  public final ImageView settingsPlanIcon;

  @NonNull
  public final ImageView settingsPlanInfo;

  @NonNull
  public final RelativeLayout shareSection;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView videoUrl;

  @NonNull
  public final TextView videoUrlLabel;

  @NonNull
  public final TextView winnerText;

  /**
   * Only bind calls this, after every lookup has succeeded, so the plain assignments below never
   * store a null view.
   */
  private DialogSweepstakesResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull StandardButton buttonClose,
      @NonNull StandardButton buttonReactions, @NonNull TextView buttonShare,
      @NonNull TextView daysold, @NonNull TextView geomines, @NonNull ImageView itemImage,
      @NonNull TextView itemName, @NonNull ImageView profilePicture, @NonNull TextView settingsPlan,
      @NonNull ImageView settingsPlanIcon, @NonNull ImageView settingsPlanInfo,
      @NonNull RelativeLayout shareSection, @NonNull TextView username, @NonNull TextView videoUrl,
      @NonNull TextView videoUrlLabel, @NonNull TextView winnerText) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonClose = buttonClose;
    this.buttonReactions = buttonReactions;
    this.buttonShare = buttonShare;
    this.daysold = daysold;
    this.geomines = geomines;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.profilePicture = profilePicture;
    this.settingsPlan = settingsPlan;
    this.settingsPlanIcon = settingsPlanIcon;
    this.settingsPlanInfo = settingsPlanInfo;
    this.shareSection = shareSection;
    this.username = username;
    this.videoUrl = videoUrl;
    this.videoUrlLabel = videoUrlLabel;
    this.winnerText = winnerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout attributes are not resolved against
   * any container and the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static DialogSweepstakesResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView; when false,
   * parent may be null and only shapes the inflated root's layout parameters.
   */
  @NonNull
  public static DialogSweepstakesResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so inflate returns the inflated layout root
    // itself; with true the inflater would return parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.dialog_sweepstakes_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path, attached or not, ends in bind, so a layout lacking any expected id fails at
    // creation rather than later at first use.
    return bind(root);
  }

  /**
   * Resolves all seventeen children under rootView and throws NullPointerException naming the
   * first id not found; rootView must also be a RelativeLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static DialogSweepstakesResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in the outer variable before searching, so breaking out of this
    // labelled block leaves id holding the view that was missing.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      // Checks stop at the first failure: if button_close and winner_text were both absent, id
      // would still hold R.id.button_close when the block is left.
      id = R.id.button_close;
      StandardButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_reactions;
      StandardButton buttonReactions = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactions == null) {
        break missingId;
      }

      id = R.id.button_share;
      TextView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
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

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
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

      id = R.id.share_section;
      RelativeLayout shareSection = ViewBindings.findChildViewById(rootView, id);
      if (shareSection == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.videoUrl;
      TextView videoUrl = ViewBindings.findChildViewById(rootView, id);
      if (videoUrl == null) {
        break missingId;
      }

      id = R.id.videoUrlLabel;
      TextView videoUrlLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoUrlLabel == null) {
        break missingId;
      }

      id = R.id.winner_text;
      TextView winnerText = ViewBindings.findChildViewById(rootView, id);
      if (winnerText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned views; the cast to RelativeLayout is the
      // one requirement the null tests do not cover.
      return new DialogSweepstakesResultsBinding((RelativeLayout) rootView, bottomButtonsLayout,
          buttonClose, buttonReactions, buttonShare, daysold, geomines, itemImage, itemName,
          profilePicture, settingsPlan, settingsPlanIcon, settingsPlanInfo, shareSection, username,
          videoUrl, videoUrlLabel, winnerText);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message ends in id/button_close for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
