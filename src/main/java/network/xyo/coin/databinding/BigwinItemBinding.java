/*
 * Gives typed access to the nine children of the bigwin_item layout, a mix of texts, images and
 * one nested RelativeLayout, under a RelativeLayout root. Both inflate overloads build the tree
 * from the layout resource and then call bind. bind looks up each child by id in a fixed order and
 * hands them all to the private constructor, or throws naming the first missing id. No state is
 * kept beyond the final view references.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

@SuppressWarnings("all")
public final class BigwinItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView plan;

  @NonNull
  public final TextView rank;

  @NonNull
  public final TextView reward;

  /**
   * Filled from the id reward_layout; bind is where each camel-case field is tied to its
   * underscored id, as also for rewardText1 and rewardText2.
   */
  @NonNull
  public final RelativeLayout rewardLayout;

  @NonNull
  public final TextView rewardText1;

  @NonNull
  public final TextView rewardText2;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView time;

  /**
   * Private; only bind calls it, and only once every one of the nine lookups has returned a view.
   */
  private BigwinItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull ImageView plan, @NonNull TextView rank, @NonNull TextView reward,
      @NonNull RelativeLayout rewardLayout, @NonNull TextView rewardText1,
      @NonNull TextView rewardText2, @NonNull ImageView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.amount = amount;
    this.plan = plan;
    this.rank = rank;
    this.reward = reward;
    this.rewardLayout = rewardLayout;
    this.rewardText1 = rewardText1;
    this.rewardText2 = rewardText2;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigwinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root has no container layout params and the caller must add it
    // to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigwinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.bigwin_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigwinItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // The order here decides which id is reported: if both status and time are missing, status is
    // checked first, so the error names status and time is never looked up.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.plan;
      ImageView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      RelativeLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.reward_text_1;
      TextView rewardText1 = ViewBindings.findChildViewById(rootView, id);
      if (rewardText1 == null) {
        break missingId;
      }

      id = R.id.reward_text_2;
      TextView rewardText2 = ViewBindings.findChildViewById(rootView, id);
      if (rewardText2 == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all nine children were found.
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new BigwinItemBinding((RelativeLayout) rootView, amount, plan, rank, reward,
          rewardLayout, rewardText1, rewardText2, status, time);
    }
    // getResourceName yields package:type/entry, so the example above produces a message ending in
    // ":id/status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
