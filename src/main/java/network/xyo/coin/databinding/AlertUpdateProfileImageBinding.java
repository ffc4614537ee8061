/*
 * Binds the alert_update_profile_image layout: a LinearLayout root holding a title TextView, a
 * profilePicture ImageView, a ProgressBar, a RelativeLayout bottomButtonsLayout, and cancel and
 * confirm TextViews. Callers either use an inflate overload, each of which passes the new root to
 * bind, or call bind on a root they already have. bind fetches the six children by id in field
 * order. It returns a binding only when all six are present; otherwise it throws a
 * NullPointerException with the first missing resource name.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertUpdateProfileImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout here, unlike the LinearLayout bound to the same id in
   * AlertSignoutConfirmBinding; each binding casts to its own layout's type.
   */
  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private AlertUpdateProfileImageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomButtonsLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull ImageView profilePicture,
      @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertUpdateProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertUpdateProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_update_profile_image, parent, false);
    // Requires a non-null parent when attachToParent is true. root stays the inflated layout root
    // because the inflater was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertUpdateProfileImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom_buttons_layout;
      RelativeLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Each lookup overwrites id before its null check, so after a break id holds exactly the
      // view that was absent. For example, if progress_bar is missing, bottom_buttons_layout
      // through profile_picture were found and the message names progress_bar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AlertUpdateProfileImageBinding((LinearLayout) rootView, bottomButtonsLayout,
          cancelButton, confirmButton, profilePicture, progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
