package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

/**
 * Binds the views of alert_physical_exercise_goal_select: the goal picked on the seek bar, its
 * amount and the cancel and done buttons.
 */
public final class AlertPhysicalExerciseGoalSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDone;

  @NonNull
  public final TextView currentAmount;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Private so that only bind builds instances, and every field has passed its null check first.
   */
  private AlertPhysicalExerciseGoalSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDone, @NonNull TextView currentAmount,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.currentAmount = currentAmount;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPhysicalExerciseGoalSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPhysicalExerciseGoalSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams be built from the root's layout_ attributes. Passing
    // false keeps the returned view the layout root.
    View root = inflater.inflate(R.layout.alert_physical_exercise_goal_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPhysicalExerciseGoalSelectBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // Lookups run in field order. When several views are missing, only the first one is reported;
    // for example button_cancel is reported before seek_bar.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_done;
      TextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.current_amount;
      TextView currentAmount = ViewBindings.findChildViewById(rootView, id);
      if (currentAmount == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // The generic result is cast on assignment. A view with this id that is not a SeekBar throws
      // ClassCastException here rather than reaching the missing-view error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // rootView must itself be the RelativeLayout of this layout, not a parent it was added to.
      return new AlertPhysicalExerciseGoalSelectBinding((RelativeLayout) rootView, buttonCancel,
          buttonDone, currentAmount, seekBar);
    }
    // The name is package-qualified, for example "network.xyo.coin:id/current_amount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
