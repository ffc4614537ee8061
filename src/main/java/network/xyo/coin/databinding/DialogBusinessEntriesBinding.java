/*
 * Binds the dialog_business_entries layout to typed references to its RelativeLayout root and
 * nineteen required child views. Callers use either inflate overload, which inflates the layout
 * resource and passes the resulting view to bind, or call bind on a view that is already inflated.
 * bind looks up each view by id in a fixed order. It then either builds the instance through the
 * private constructor or throws an exception naming the first id it could not find.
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

public final class DialogBusinessEntriesBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns it as the RelativeLayout that
   * bind cast it to.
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
  public final RelativeLayout noResults;

  @NonNull
  public final TextView noResultsText;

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

  private DialogBusinessEntriesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView buttonBottom,
      @NonNull StandardButton buttonLeft, @NonNull StandardButton buttonRight,
      @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull RelativeLayout noResults, @NonNull TextView noResultsText,
      @NonNull TextView pendingRewards, @NonNull ImageView pendingRewardsInfo,
      @NonNull ProgressBar progressBar, @NonNull ImageView searchButton,
      @NonNull ImageView searchClear, @NonNull EditText searchInput, @NonNull LinearLayout topArea,
      @NonNull RelativeLayout topSearchLayout, @NonNull TextView topText,
      @NonNull RelativeLayout topTextLayout, @NonNull ListView venuesListview) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonBottom = buttonBottom;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.noResults = noResults;
    this.noResultsText = noResultsText;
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
  public static DialogBusinessEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams for the root, so the root's
    // layout_ attributes only matter once it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBusinessEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root. Attaching
    // waits for the next step because inflate with attachToRoot true would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_business_entries, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBusinessEntriesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup can still be read by the
    // throw after a break.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so a break leaves id naming exactly the view
      // that was not found. The order of these steps decides which id is reported when several are
      // missing: if both button_left and top_text are absent, button_left is reported.
      id = R.id.bottom_buttons_layout;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null instead of throwing when nothing matches.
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

      id = R.id.no_results;
      RelativeLayout noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.no_results_text;
      TextView noResultsText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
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

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the view given to bind is not a RelativeLayout.
      return new DialogBusinessEntriesBinding((RelativeLayout) rootView, bottomButtonsLayout,
          buttonBottom, buttonLeft, buttonRight, closeButton, headerLayout, noResults,
          noResultsText, pendingRewards, pendingRewardsInfo, progressBar, searchButton,
          searchClear, searchInput, topArea, topSearchLayout, topText, topTextLayout,
          venuesListview);
    }
    // Turns the numeric id into its full resource name in the package:id/entry form, for example
    // one ending in id/venues_listview when the list is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails here at bind time, not later when a field
    // would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
