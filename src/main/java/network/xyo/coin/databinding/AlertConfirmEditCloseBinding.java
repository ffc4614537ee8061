/*
 * Inflates the alert_confirm_edit_close layout and keeps its LinearLayout root, a nested
 * LinearLayout and two TextViews as final fields. Both inflate overloads hand the new view to
 * bind, which alone builds instances, so the fields are set once and are all non-null.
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

public final class AlertConfirmEditCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView confirmNo;

  @NonNull
  public final TextView confirmYes;

  private AlertConfirmEditCloseBinding(@NonNull LinearLayout rootView,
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
  public static AlertConfirmEditCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmEditCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the inflated root itself; attaching, when requested,
    // happens separately below.
    View root = inflater.inflate(R.layout.alert_confirm_edit_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmEditCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Views are checked in the order bottom_buttons_layout, confirm_no, confirm_yes. The first
    // null exits the block, and the statements after it turn the value left in id into the error.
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

      return new AlertConfirmEditCloseBinding((LinearLayout) rootView, bottomButtonsLayout,
          confirmNo, confirmYes);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
