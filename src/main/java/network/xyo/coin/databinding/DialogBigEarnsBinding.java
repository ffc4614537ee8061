/*
 * Wraps the inflated dialog_big_earns layout with one typed, non-null field for each required
 * child: a list view, a swipe-refresh layout, a progress bar, top text, the info and open buttons,
 * a close button and their container layouts. inflate hands the new root to bind, which looks up
 * each child in a fixed order. bind then builds the object or throws, naming the first missing id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogBigEarnsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * infoButton and openButton are held as StandardButton, so the views with these ids must be of
   * that class or a subclass; a plain Button there makes bind fail with a ClassCastException.
   */
  @NonNull
  public final StandardButton infoButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final StandardButton openButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the reference is kept; nothing here sets a refresh listener or a list adapter, so that is
   * left to the binding's owner.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView topText;

  @NonNull
  public final RelativeLayout topTextLayout;

  /**
   * Private; bind is the only caller, and it passes the ten children in this parameter order.
   */
  private DialogBigEarnsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull LinearLayout headerLayout, @NonNull StandardButton infoButton,
      @NonNull ListView listview, @NonNull StandardButton openButton,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView topText, @NonNull RelativeLayout topTextLayout) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.listview = listview;
    this.openButton = openButton;
    this.progressBar = progressBar;
    this.swipeLayout = swipeLayout;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBigEarnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBigEarnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the new root instead of the parent; if
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.dialog_big_earns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBigEarnsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      // Children are checked in field order, starting with bottomButtonsLayout; the first null
      // ends the search, so each call reports only one missing id.
      id = R.id.bottomButtonsLayout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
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

      id = R.id.info_button;
      StandardButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.openButton;
      StandardButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.top_text_layout;
      RelativeLayout topTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTextLayout == null) {
        break missingId;
      }

      // The root is cast only after all ten children are found; a root that is not a
      // RelativeLayout but has every child fails here with a ClassCastException.
      return new DialogBigEarnsBinding((RelativeLayout) rootView, bottomButtonsLayout, closeButton,
          headerLayout, infoButton, listview, openButton, progressBar, swipeLayout, topText,
          topTextLayout);
    }
    // Maps the id left at the break to its resource name, such as one ending in id/progressBar,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
