/*
 * Holds the alert_confirm_redeem_cancel layout's LinearLayout root, a nested LinearLayout and four
 * TextViews, with message in place of confirm_message. inflate builds the tree and hands it to
 * bind. bind searches the root for each id and calls the private constructor only when all five
 * are present.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertConfirmRedeemCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only with non-null views, matching the NonNull annotations.
   */
  private AlertConfirmRedeemCancelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmRedeemCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmRedeemCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; false keeps the returned view the
    // layout's own root.
    View root = inflater.inflate(R.layout.alert_confirm_redeem_cancel, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmRedeemCancelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step sets id before searching, so on a break id names the view that failed. For
    // example, a missing message view leaves id equal to R.id.message.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw.
      return new AlertConfirmRedeemCancelBinding((LinearLayout) rootView, bottomButtonsLayout,
          cancelButton, confirmButton, message, title);
    }
    // Converts the recorded id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
