/*
 * Gives typed access to the eleven child views of the dialog_sweepstakes_winners layout, with a
 * RelativeLayout as root. Either inflate overload creates the tree and delegates to bind. bind
 * looks up each required child by id and builds the instance only after all of them are present.
 * If any child is absent, bind throws instead of returning a partly filled binding, so every
 * public field can be used without null checks.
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

public final class DialogSweepstakesWinnersBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view a caller attaches or displays, while the public fields
   * point into its subtree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView freeEntries;

  @NonNull
  public final ImageView freeEntriesIcon;

  @NonNull
  public final ImageView freeEntriesInfo;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final LinearLayout layoutSweepstakes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StandardButton resultsButton;

  @NonNull
  public final ListView sweepstakesOptionsListview;

  @NonNull
  public final StandardButton useFreeEntries;

  /**
   * Called from bind alone, once each of the eleven lookups has produced a view, so none of these
   * arguments is null.
   */
  private DialogSweepstakesWinnersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button closeButton, @NonNull TextView freeEntries,
      @NonNull ImageView freeEntriesIcon, @NonNull ImageView freeEntriesInfo,
      @NonNull LinearLayout headerLayout, @NonNull StandardButton infoButton,
      @NonNull LinearLayout layoutSweepstakes, @NonNull ProgressBar progressBar,
      @NonNull StandardButton resultsButton, @NonNull ListView sweepstakesOptionsListview,
      @NonNull StandardButton useFreeEntries) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.freeEntries = freeEntries;
    this.freeEntriesIcon = freeEntriesIcon;
    this.freeEntriesInfo = freeEntriesInfo;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.layoutSweepstakes = layoutSweepstakes;
    this.progressBar = progressBar;
    this.resultsButton = resultsButton;
    this.sweepstakesOptionsListview = sweepstakesOptionsListview;
    this.useFreeEntries = useFreeEntries;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attach; layout attributes on the root are
   * then ignored and the caller places getRoot itself.
   */
  @NonNull
  public static DialogSweepstakesWinnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static DialogSweepstakesWinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value the layout root rather than
    // parent, which bind needs; attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.dialog_sweepstakes_winners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when any of the eleven ids is absent, and with
   * ClassCastException when rootView is not a RelativeLayout.
   */
  @NonNull
  public static DialogSweepstakesWinnersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is updated before each lookup, so leaving this block early reports exactly
    // the id whose lookup failed, e.g. R.id.progress_bar if that is the first absent view.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.free_entries;
      TextView freeEntries = ViewBindings.findChildViewById(rootView, id);
      if (freeEntries == null) {
        break missingId;
      }

      id = R.id.free_entries_icon;
      ImageView freeEntriesIcon = ViewBindings.findChildViewById(rootView, id);
      if (freeEntriesIcon == null) {
        break missingId;
      }

      id = R.id.free_entries_info;
      ImageView freeEntriesInfo = ViewBindings.findChildViewById(rootView, id);
      if (freeEntriesInfo == null) {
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

      id = R.id.layout_sweepstakes;
      LinearLayout layoutSweepstakes = ViewBindings.findChildViewById(rootView, id);
      if (layoutSweepstakes == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.results_button;
      StandardButton resultsButton = ViewBindings.findChildViewById(rootView, id);
      if (resultsButton == null) {
        break missingId;
      }

      id = R.id.sweepstakes_options_listview;
      ListView sweepstakesOptionsListview = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesOptionsListview == null) {
        break missingId;
      }

      id = R.id.use_free_entries;
      StandardButton useFreeEntries = ViewBindings.findChildViewById(rootView, id);
      if (useFreeEntries == null) {
        break missingId;
      }

      // Only reached when no lookup broke out of the block.
      return new DialogSweepstakesWinnersBinding((RelativeLayout) rootView, closeButton,
          freeEntries, freeEntriesIcon, freeEntriesInfo, headerLayout, infoButton,
          layoutSweepstakes, progressBar, resultsButton, sweepstakesOptionsListview,
          useFreeEntries);
    }
    // getResourceName yields a name such as package:id/progress_bar, making the exception message
    // identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
