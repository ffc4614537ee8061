/*
 * Binds the alert_bigwin layout to typed fields: three TextViews for the amount, done and share
 * controls, an inner share LinearLayout, and the root itself exposed again as bigwinLayout.
 * Inflation goes through the two inflate overloads, which share one path into bind. bind looks up
 * each required child in a fixed order and stops at the first miss, turning its ID into a resource
 * name for a NullPointerException. Because bigwinLayout is the root cast rather than a looked-up
 * child, getRoot() and bigwinLayout return the same object.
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

public final class AlertBigwinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bigwinLayout;

  @NonNull
  public final LinearLayout bigwinShareLayout;

  @NonNull
  public final TextView alertBigwinAmount;

  @NonNull
  public final TextView alertBigwinDone;

  @NonNull
  public final TextView alertBigwinShare;

  private AlertBigwinBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bigwinLayout,
      @NonNull LinearLayout bigwinShareLayout, @NonNull TextView alertBigwinAmount,
      @NonNull TextView alertBigwinDone, @NonNull TextView alertBigwinShare) {
    this.rootView = rootView;
    this.bigwinLayout = bigwinLayout;
    this.bigwinShareLayout = bigwinShareLayout;
    this.alertBigwinAmount = alertBigwinAmount;
    this.alertBigwinDone = alertBigwinDone;
    this.alertBigwinShare = alertBigwinShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBigwinBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds the returned root
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBigwinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so bind always receives the
    // inflated layout's own root.
    View root = inflater.inflate(R.layout.alert_bigwin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBigwinBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in this order, so when several views are missing, the message names the
    // earliest. For example, with both alert_bigwin_done and bigwin_share_layout absent, it
    // reports alert_bigwin_done.
    missingId: {
      id = R.id.alert_bigwin_amount;
      TextView alertBigwinAmount = ViewBindings.findChildViewById(rootView, id);
      if (alertBigwinAmount == null) {
        break missingId;
      }

      id = R.id.alert_bigwin_done;
      TextView alertBigwinDone = ViewBindings.findChildViewById(rootView, id);
      if (alertBigwinDone == null) {
        break missingId;
      }

      id = R.id.alert_bigwin_share;
      TextView alertBigwinShare = ViewBindings.findChildViewById(rootView, id);
      if (alertBigwinShare == null) {
        break missingId;
      }

      // No lookup is made here: bigwinLayout is the root cast, so this step cannot fail by
      // returning null. id is left at alert_bigwin_share, but it is overwritten before the next
      // break can happen.
      LinearLayout bigwinLayout = (LinearLayout) rootView;

      id = R.id.bigwin_share_layout;
      LinearLayout bigwinShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigwinShareLayout == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so a root that is not a LinearLayout fails with
      // ClassCastException at the earlier cast.
      return new AlertBigwinBinding((LinearLayout) rootView, bigwinLayout, bigwinShareLayout,
          alertBigwinAmount, alertBigwinDone, alertBigwinShare);
    }
    // getResourceName resolves the numeric id recorded before the failed lookup into its
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
