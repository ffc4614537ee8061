/*
 * Binds the alert_geoclaim_contest_rules layout, whose LinearLayout root holds a RelativeLayout
 * button row with cancel and confirm text buttons. inflate builds the view tree and delegates to
 * bind. bind checks that all three children exist before the private constructor stores them in
 * final fields.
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

public final class AlertGeoclaimContestRulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomButtonsLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  private AlertGeoclaimContestRulesBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomButtonsLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGeoclaimContestRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGeoclaimContestRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand, so bind receives
    // the layout's own root. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_geoclaim_contest_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGeoclaimContestRulesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottom_buttons_layout;
      // The lookup result is cast to RelativeLayout on assignment. A view with this ID of another
      // class therefore fails with ClassCastException instead of breaking out.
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

      // Reached only after all three lookups succeed; the root must itself be a LinearLayout for
      // the cast to pass.
      return new AlertGeoclaimContestRulesBinding((LinearLayout) rootView, bottomButtonsLayout,
          cancelButton, confirmButton);
    }
    // Turns the numeric ID left in id into its resource name for the message; with only
    // confirm_button absent, it names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
