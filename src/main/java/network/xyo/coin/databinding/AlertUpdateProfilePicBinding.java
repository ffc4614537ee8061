/*
 * Binds the alert_update_profile_pic layout: a LinearLayout root, a backgroundRewardText TextView,
 * a RelativeLayout bottomButtonsLayout, and three TextViews for cancel, continue and delete.
 * inflate produces the root and passes it to bind. bind looks up all five children by id, one
 * after another. It returns the binding only when each is found; otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertUpdateProfilePicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backgroundRewardText;

  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  @NonNull
  public final TextView buttonProfilePicCancel;

  @NonNull
  public final TextView buttonProfilePicContinue;

  @NonNull
  public final TextView buttonProfilePicDelete;

  private AlertUpdateProfilePicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backgroundRewardText, @NonNull RelativeLayout bottomButtonsLayout,
      @NonNull TextView buttonProfilePicCancel, @NonNull TextView buttonProfilePicContinue,
      @NonNull TextView buttonProfilePicDelete) {
    this.rootView = rootView;
    this.backgroundRewardText = backgroundRewardText;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonProfilePicCancel = buttonProfilePicCancel;
    this.buttonProfilePicContinue = buttonProfilePicContinue;
    this.buttonProfilePicDelete = buttonProfilePicDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertUpdateProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached, so adding it to a view hierarchy is
    // up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertUpdateProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout params here. Attaching is deferred so that
    // the value handed to bind is the layout root and not the parent.
    View root = inflater.inflate(R.layout.alert_update_profile_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertUpdateProfilePicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.background_reward_text;
      TextView backgroundRewardText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRewardText == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      RelativeLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_profile_pic_cancel;
      TextView buttonProfilePicCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfilePicCancel == null) {
        break missingId;
      }

      id = R.id.button_profile_pic_continue;
      TextView buttonProfilePicContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfilePicContinue == null) {
        break missingId;
      }

      id = R.id.button_profile_pic_delete;
      TextView buttonProfilePicDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfilePicDelete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check; a layout whose root is another type
      // fails here with ClassCastException after all children were found.
      return new AlertUpdateProfilePicBinding((LinearLayout) rootView, backgroundRewardText,
          bottomButtonsLayout, buttonProfilePicCancel, buttonProfilePicContinue,
          buttonProfilePicDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
