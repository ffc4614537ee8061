/*
 * Wraps the dialog_nearby_users layout in a typed holder with a RelativeLayout root and ten child
 * views: a SwipeRefreshLayout, a ListView, a ProgressBar, a Button, four TextView views and two
 * LinearLayout containers. inflate produces the root and passes it to bind, which can also be
 * called on a view already built. bind resolves the children in a fixed order and calls the
 * private constructor only when each lookup returns a view; otherwise it throws, naming the absent
 * ID.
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

public final class DialogNearbyUsersBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts to RelativeLayout only after every child is found, so a
   * wrong root class surfaces as ClassCastException rather than the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView infoButton;

  /**
   * SwipeRefreshLayout comes from the AndroidX swiperefreshlayout library, so that dependency must
   * be present for this class to load.
   */
  @NonNull
  public final SwipeRefreshLayout nearbyLayout;

  @NonNull
  public final ListView nearbyListview;

  @NonNull
  public final TextView nearbyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView topText;

  private DialogNearbyUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull Button closeButton,
      @NonNull TextView doneButton, @NonNull LinearLayout headerLayout,
      @NonNull TextView infoButton, @NonNull SwipeRefreshLayout nearbyLayout,
      @NonNull ListView nearbyListview, @NonNull TextView nearbyText,
      @NonNull ProgressBar progressBar, @NonNull TextView topText) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.headerLayout = headerLayout;
    this.infoButton = infoButton;
    this.nearbyLayout = nearbyLayout;
    this.nearbyListview = nearbyListview;
    this.nearbyText = nearbyText;
    this.progressBar = progressBar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNearbyUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, leaving the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNearbyUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself. With true it would return the
    // parent, and bind would search the wrong view.
    final View root = inflater.inflate(R.layout.dialog_nearby_users, parent, false);
    // True with a null parent would call addView on null, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNearbyUsersBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookup order sets the reported ID: with bottom_buttons_layout and top_text both absent,
      // only bottom_buttons_layout is named.
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.nearby_layout;
      SwipeRefreshLayout nearbyLayout = ViewBindings.findChildViewById(rootView, id);
      if (nearbyLayout == null) {
        break missingId;
      }

      // findChildViewById searches at any depth below rootView, so the list is found whether or
      // not it sits inside another container.
      id = R.id.nearby_listview;
      ListView nearbyListview = ViewBindings.findChildViewById(rootView, id);
      if (nearbyListview == null) {
        break missingId;
      }

      id = R.id.nearby_text;
      TextView nearbyText = ViewBindings.findChildViewById(rootView, id);
      if (nearbyText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded.
      return new DialogNearbyUsersBinding((RelativeLayout) rootView, bottomButtonsLayout, closeButton,
          doneButton, headerLayout, infoButton, nearbyLayout, nearbyListview, nearbyText,
          progressBar, topText);
    }
    // id still holds the value set just before the failed lookup, which is how the message names
    // the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
