/*
 * Wraps the alert_mental_exercise_goal_select layout, whose root is a RelativeLayout holding a
 * title, a label, a current-amount text, a seek bar, and cancel and done buttons. inflate creates
 * the tree and delegates to bind, which looks up the six children and constructs the binding only
 * when all are present. Unlike the LinearLayout-rooted bindings, getRoot and the root cast here
 * use RelativeLayout.
 */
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

public final class AlertMentalExerciseGoalSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDone;

  @NonNull
  public final TextView currentAmount;

  @NonNull
  public final TextView label;

  /**
   * Held as a SeekBar, so the view found for seek_bar must be a SeekBar or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView title;

  private AlertMentalExerciseGoalSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDone, @NonNull TextView currentAmount,
      @NonNull TextView label, @NonNull SeekBar seekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.currentAmount = currentAmount;
    this.label = label;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type, narrowing the View return type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static AlertMentalExerciseGoalSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMentalExerciseGoalSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. Attaching happens in the next step, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.alert_mental_exercise_goal_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertMentalExerciseGoalSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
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

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; a view from a layout with another root
      // type fails here.
      return new AlertMentalExerciseGoalSelectBinding((RelativeLayout) rootView, buttonCancel,
          buttonDone, currentAmount, label, seekBar, title);
    }
    // Resolves the ID of the failed lookup to its name; if seek_bar alone were absent, the message
    // ends with that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
