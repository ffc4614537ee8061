/*
 * Binds the alert_redeem_url_reward layout to its two required TextViews under a LinearLayout
 * root. Callers inflate or bind an existing root, and bind throws a NullPointerException naming
 * the first id it cannot find, so both fields are non-null on return.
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

public final class AlertRedeemUrlRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView redeemMessage;

  @NonNull
  public final TextView withdrawalSubmittedDone;

  /**
   * Private; bind is the only caller, and only after both lookups succeed.
   */
  private AlertRedeemUrlRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView redeemMessage, @NonNull TextView withdrawalSubmittedDone) {
    this.rootView = rootView;
    this.redeemMessage = redeemMessage;
    this.withdrawalSubmittedDone = withdrawalSubmittedDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRedeemUrlRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRedeemUrlRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added manually below, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.alert_redeem_url_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRedeemUrlRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // redeem_message is checked before withdrawal_submitted_done, so if both are missing the error
    // names redeem_message; if only the second is missing, id holds R.id.withdrawal_submitted_done
    // when the break fires.
    missingId: {
      id = R.id.redeem_message;
      TextView redeemMessage = ViewBindings.findChildViewById(rootView, id);
      if (redeemMessage == null) {
        break missingId;
      }

      id = R.id.withdrawal_submitted_done;
      TextView withdrawalSubmittedDone = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalSubmittedDone == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new AlertRedeemUrlRewardBinding((LinearLayout) rootView, redeemMessage,
          withdrawalSubmittedDone);
    }
    // Resolves the leftover id to a readable resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
