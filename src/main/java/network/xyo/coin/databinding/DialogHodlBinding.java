/*
 * Binds the views of the dialog_hodl layout to fifteen typed public fields, including the app's
 * own StandardButton for the collect button. inflate builds the tree from the layout and hands it
 * to bind; bind can also be called directly on an existing tree. bind checks each required id in
 * declaration order and stops at the first one that is absent. It reports that id by resource name
 * in a NullPointerException, and otherwise passes every found view to the private constructor.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogHodlBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the root view to RelativeLayout before
   * storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeButton;

  /**
   * Typed as the app's StandardButton rather than a platform widget, so the view with id
   * collect_button must be that class or a subclass of it.
   */
  @NonNull
  public final StandardButton collectButton;

  @NonNull
  public final ImageView dailyRewardIcon;

  @NonNull
  public final ImageView fhrBonusIndicator;

  @NonNull
  public final ImageView fhrBonusInfo;

  /**
   * A nested RelativeLayout found below the root, separate from rootView itself.
   */
  @NonNull
  public final RelativeLayout fhrBonusLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView hodlTodaysReward;

  @NonNull
  public final ImageView hodlTodaysRewardInfo;

  @NonNull
  public final TextView hodlTotalCollected;

  @NonNull
  public final ImageView hodlTotalCollectedInfo;

  @NonNull
  public final ImageView hodlTotalIcon;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ListView verifiedAddresses;

  /**
   * Private, so instances only come from bind after every view has been found non-null.
   */
  private DialogHodlBinding(@NonNull RelativeLayout rootView,
      @NonNull Button closeButton, @NonNull StandardButton collectButton,
      @NonNull ImageView dailyRewardIcon, @NonNull ImageView fhrBonusIndicator,
      @NonNull ImageView fhrBonusInfo,
      @NonNull RelativeLayout fhrBonusLayout, @NonNull LinearLayout header,
      @NonNull TextView hodlTodaysReward, @NonNull ImageView hodlTodaysRewardInfo,
      @NonNull TextView hodlTotalCollected, @NonNull ImageView hodlTotalCollectedInfo,
      @NonNull ImageView hodlTotalIcon, @NonNull TextView infoButton,
      @NonNull ProgressBar progressBar, @NonNull ListView verifiedAddresses) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.collectButton = collectButton;
    this.dailyRewardIcon = dailyRewardIcon;
    this.fhrBonusIndicator = fhrBonusIndicator;
    this.fhrBonusInfo = fhrBonusInfo;
    this.fhrBonusLayout = fhrBonusLayout;
    this.header = header;
    this.hodlTodaysReward = hodlTodaysReward;
    this.hodlTodaysRewardInfo = hodlTodaysRewardInfo;
    this.hodlTotalCollected = hodlTotalCollected;
    this.hodlTotalCollectedInfo = hodlTotalCollectedInfo;
    this.hodlTotalIcon = hodlTotalIcon;
    this.infoButton = infoButton;
    this.progressBar = progressBar;
    this.verifiedAddresses = verifiedAddresses;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHodlBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHodlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added afterwards with
    // addView, which needs a non-null parent, and bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_hodl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHodlBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that comes back null breaks out of this block with id still set to the id that
    // failed, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collect_button;
      // findChildViewById infers its return type from this assignment, so a view of another class
      // with this id would fail with ClassCastException instead of the missing-view error.
      StandardButton collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.daily_reward_icon;
      ImageView dailyRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardIcon == null) {
        break missingId;
      }

      id = R.id.fhr_bonus_indicator;
      ImageView fhrBonusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fhrBonusIndicator == null) {
        break missingId;
      }

      id = R.id.fhr_bonus_info;
      ImageView fhrBonusInfo = ViewBindings.findChildViewById(rootView, id);
      if (fhrBonusInfo == null) {
        break missingId;
      }

      id = R.id.fhr_bonus_layout;
      RelativeLayout fhrBonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (fhrBonusLayout == null) {
        break missingId;
      }

      // R.id.header is one shared constant for every layout that declares an id named header. The
      // search only covers this root's descendants, so it returns this dialog's header.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hodl_todays_reward;
      TextView hodlTodaysReward = ViewBindings.findChildViewById(rootView, id);
      if (hodlTodaysReward == null) {
        break missingId;
      }

      id = R.id.hodl_todays_reward_info;
      ImageView hodlTodaysRewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (hodlTodaysRewardInfo == null) {
        break missingId;
      }

      id = R.id.hodl_total_collected;
      TextView hodlTotalCollected = ViewBindings.findChildViewById(rootView, id);
      if (hodlTotalCollected == null) {
        break missingId;
      }

      id = R.id.hodl_total_collected_info;
      ImageView hodlTotalCollectedInfo = ViewBindings.findChildViewById(rootView, id);
      if (hodlTotalCollectedInfo == null) {
        break missingId;
      }

      id = R.id.hodl_total_icon;
      ImageView hodlTotalIcon = ViewBindings.findChildViewById(rootView, id);
      if (hodlTotalIcon == null) {
        break missingId;
      }

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.verified_addresses;
      ListView verifiedAddresses = ViewBindings.findChildViewById(rootView, id);
      if (verifiedAddresses == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root view must be a RelativeLayout
      // for this cast to succeed.
      return new DialogHodlBinding((RelativeLayout) rootView, closeButton,
          collectButton, dailyRewardIcon, fhrBonusIndicator, fhrBonusInfo, fhrBonusLayout, header,
          hodlTodaysReward, hodlTodaysRewardInfo, hodlTotalCollected, hodlTotalCollectedInfo,
          hodlTotalIcon, infoButton, progressBar, verifiedAddresses);
    }
    // For example, if progress_bar is missing, the first thirteen lookups succeed, and the
    // fourteenth breaks out with id equal to R.id.progress_bar. The message then ends with that
    // id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
