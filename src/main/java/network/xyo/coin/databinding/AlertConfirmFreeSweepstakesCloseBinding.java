/*
 * Wraps the alert_confirm_free_sweepstakes_close layout. Inflation yields a LinearLayout root,
 * bind finds a nested LinearLayout and two TextViews inside it by id, and the private constructor
 * stores all four in final fields. getRoot hands back the root within which bind found the other
 * three views.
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

public final class AlertConfirmFreeSweepstakesCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView confirmNo;

  @NonNull
  public final TextView confirmYes;

  /**
   * Reached only from bind after all three lookups succeeded, so no field here is ever null.
   */
  private AlertConfirmFreeSweepstakesCloseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView confirmNo,
      @NonNull TextView confirmYes) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.confirmNo = confirmNo;
    this.confirmYes = confirmYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmFreeSweepstakesCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmFreeSweepstakesCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_confirm_free_sweepstakes_close, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true; addView is the only step that
      // attaches the root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmFreeSweepstakesCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order fixes which id is reported: if both confirm_no and confirm_yes are missing, the
    // exception names confirm_no because the block exits at the first null.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.confirm_no;
      TextView confirmNo = ViewBindings.findChildViewById(rootView, id);
      if (confirmNo == null) {
        break missingId;
      }

      id = R.id.confirm_yes;
      TextView confirmYes = ViewBindings.findChildViewById(rootView, id);
      if (confirmYes == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after all
      // lookups pass.
      return new AlertConfirmFreeSweepstakesCloseBinding((LinearLayout) rootView,
          bottomButtonsLayout, confirmNo, confirmYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
