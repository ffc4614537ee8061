/*
 * Binds the alert_withdrawal layout, whose LinearLayout root holds one TextView,
 * withdrawalSubmittedDone. inflate builds the view tree and calls bind. bind looks up that single
 * child by id and either returns the binding or throws a NullPointerException with the id's
 * resource name.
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

public final class AlertWithdrawalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView withdrawalSubmittedDone;

  private AlertWithdrawalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView withdrawalSubmittedDone) {
    this.rootView = rootView;
    this.withdrawalSubmittedDone = withdrawalSubmittedDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_withdrawal, parent, false);
    // Attaching by hand keeps root as the layout's own LinearLayout for bind; attachToParent true
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertWithdrawalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.withdrawal_submitted_done;
      TextView withdrawalSubmittedDone = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalSubmittedDone == null) {
        break missingId;
      }

      // With one required child, there is only one way to reach the error below:
      // withdrawal_submitted_done is absent under rootView.
      return new AlertWithdrawalBinding((LinearLayout) rootView, withdrawalSubmittedDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
