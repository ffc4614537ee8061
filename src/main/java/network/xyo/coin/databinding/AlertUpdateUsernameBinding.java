/*
 * Binds the alert_update_username layout to a LinearLayout root and five children:
 * backgroundRewardText, a RelativeLayout bottomButtonsLayout, and TextViews for username cancel,
 * continue and delete. Its shape matches AlertUpdateProfilePicBinding; only the layout and the
 * button ids differ. Construction runs inflate, then bind. bind resolves each child by id in field
 * order and throws a NullPointerException naming the first id not found, so every field of a
 * returned binding is non-null.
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

public final class AlertUpdateUsernameBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backgroundRewardText;

  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  @NonNull
  public final TextView buttonUsernameCancel;

  @NonNull
  public final TextView buttonUsernameContinue;

  @NonNull
  public final TextView buttonUsernameDelete;

  private AlertUpdateUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backgroundRewardText, @NonNull RelativeLayout bottomButtonsLayout,
      @NonNull TextView buttonUsernameCancel, @NonNull TextView buttonUsernameContinue,
      @NonNull TextView buttonUsernameDelete) {
    this.rootView = rootView;
    this.backgroundRewardText = backgroundRewardText;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonUsernameCancel = buttonUsernameCancel;
    this.buttonUsernameContinue = buttonUsernameContinue;
    this.buttonUsernameDelete = buttonUsernameDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's LayoutParams apply to the root without
    // adding it. With true, the inflater would return the parent instead of the layout root that
    // bind expects.
    View root = inflater.inflate(R.layout.alert_update_username, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertUpdateUsernameBinding bind(@NonNull View rootView) {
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

      id = R.id.button_username_cancel;
      TextView buttonUsernameCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsernameCancel == null) {
        break missingId;
      }

      id = R.id.button_username_continue;
      TextView buttonUsernameContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsernameContinue == null) {
        break missingId;
      }

      id = R.id.button_username_delete;
      TextView buttonUsernameDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsernameDelete == null) {
        break missingId;
      }

      return new AlertUpdateUsernameBinding((LinearLayout) rootView, backgroundRewardText,
          bottomButtonsLayout, buttonUsernameCancel, buttonUsernameContinue, buttonUsernameDelete);
    }
    // getResourceName gives the package-qualified name in package:id/entry form, for example one
    // ending in id/button_username_delete when that view is absent, so the message points at the
    // XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
