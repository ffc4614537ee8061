/*
 * Binds the alert_earn_more layout to a learn-more text view and a title text view under a
 * LinearLayout root. The inflate methods create the root and pass it to bind, which looks up both
 * views by ID and throws if either is absent.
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

public final class AlertEarnMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertEarnMoreLearnMore;

  @NonNull
  public final TextView earnMoreTitle;

  /**
   * Only bind calls this, once both views are known to be non-null.
   */
  private AlertEarnMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertEarnMoreLearnMore, @NonNull TextView earnMoreTitle) {
    this.rootView = rootView;
    this.alertEarnMoreLearnMore = alertEarnMoreLearnMore;
    this.earnMoreTitle = earnMoreTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root is detached and has no container layout params.
   */
  @NonNull
  public static AlertEarnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertEarnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation. attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.alert_earn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertEarnMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.alert_earn_more_learn_more;
      TextView alertEarnMoreLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (alertEarnMoreLearnMore == null) {
        break missingId;
      }

      id = R.id.earn_more_title;
      TextView earnMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (earnMoreTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new AlertEarnMoreBinding((LinearLayout) rootView, alertEarnMoreLearnMore,
          earnMoreTitle);
    }
    // If alert_earn_more_learn_more is missing, the title lookup never runs and the message names
    // the first ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
