/*
 * Holds typed references to the views of the dialog_rewarded_verifications layout, so callers can
 * reach each one without their own lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up all seventeen child views by id and hands them, with the
 * root, to the private constructor. bind can also be called directly on a tree inflated elsewhere.
 * Every reference is final and set once, so an instance stays tied to the single tree it was built
 * from. A missing view makes bind throw rather than return a partial binding.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class DialogRewardedVerificationsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind casts the view it is given
   * to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView buttonBottom;

  @NonNull
  public final StandardButton buttonLeft;

  @NonNull
  public final StandardButton buttonRight;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView pendingRewards;

  @NonNull
  public final ImageView pendingRewardsInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout topArea;

  @NonNull
  public final RelativeLayout topSearchLayout;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout topTextLayout;

  @NonNull
  public final ListView venuesListview;

  /**
   * Private, so bind is the only way to get an instance, and its null checks guarantee that every
   * argument here is non-null.
   */
  private DialogRewardedVerificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView buttonBottom,
      @NonNull StandardButton buttonLeft, @NonNull StandardButton buttonRight,
      @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull TextView pendingRewards, @NonNull ImageView pendingRewardsInfo,
      @NonNull ProgressBar progressBar, @NonNull ImageView searchButton,
      @NonNull ImageView searchClear, @NonNull EditText searchInput,
      @NonNull LinearLayout topArea, @NonNull RelativeLayout topSearchLayout,
      @NonNull TextView topText, @NonNull RelativeLayout topTextLayout,
      @NonNull ListView venuesListview) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonBottom = buttonBottom;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.pendingRewards = pendingRewards;
    this.pendingRewardsInfo = pendingRewardsInfo;
    this.progressBar = progressBar;
    this.searchButton = searchButton;
    this.searchClear = searchClear;
    this.searchInput = searchInput;
    this.topArea = topArea;
    this.topSearchLayout = topSearchLayout;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
    this.venuesListview = venuesListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardedVerificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardedVerificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rewarded_verifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardedVerificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. When a null check breaks out of this block, id
    // names the first missing view. Lookups run in field order and stop at that first miss, so
    // later views are never searched.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_bottom;
      TextView buttonBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottom == null) {
        break missingId;
      }

      id = R.id.button_left;
      StandardButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      StandardButton buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.pending_rewards;
      TextView pendingRewards = ViewBindings.findChildViewById(rootView, id);
      if (pendingRewards == null) {
        break missingId;
      }

      id = R.id.pending_rewards_info;
      ImageView pendingRewardsInfo = ViewBindings.findChildViewById(rootView, id);
      if (pendingRewardsInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.top_area;
      LinearLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.top_search_layout;
      RelativeLayout topSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (topSearchLayout == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.top_text_layout;
      RelativeLayout topTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTextLayout == null) {
        break missingId;
      }

      id = R.id.venues_listview;
      ListView venuesListview = ViewBindings.findChildViewById(rootView, id);
      if (venuesListview == null) {
        break missingId;
      }

      // Requires the given root to be a RelativeLayout; any other view type fails here with a
      // ClassCastException, even after all lookups succeed.
      return new DialogRewardedVerificationsBinding((RelativeLayout) rootView, bottomButtonsLayout,
          buttonBottom, buttonLeft, buttonRight, closeButton, headerLayout, pendingRewards,
          pendingRewardsInfo, progressBar, searchButton, searchClear, searchInput, topArea,
          topSearchLayout, topText, topTextLayout, venuesListview);
    }
    // Reached only through a break. For example, if button_left is absent, the four earlier
    // lookups succeed and id still holds R.id.button_left. The message then ends with that view's
    // full resource name, in the form package:id/button_left.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a binding with an
    // unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
