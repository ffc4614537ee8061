/*
 * Gives typed access to the three text children of the claim_history_item layout under a
 * LinearLayout root. Either inflate overload builds the tree from that layout and passes its root
 * to bind. bind finds each text by id and constructs the binding, or throws naming the first id it
 * cannot find.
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

@SuppressWarnings("all")
public final class ClaimHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView areas;

  @NonNull
  public final TextView day;

  /**
   * Private; bind calls it only after all three texts are found.
   */
  private ClaimHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView areas, @NonNull TextView day) {
    this.rootView = rootView;
    this.amount = amount;
    this.areas = areas;
    this.day = day;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClaimHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and must be attached by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.claim_history_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClaimHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // For example, a layout lacking both areas and day reports only areas, because it is checked
    // first and the lookup of day is skipped.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.areas;
      TextView areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ClaimHistoryItemBinding((LinearLayout) rootView, amount, areas, day);
    }
    // For the example above, the message ends in ":id/areas", the package:type/entry form of the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
