/*
 * Gives typed access to the views of the dialog_edit_time layout: four StandardButton actions, a
 * TimePicker and a header TextView under a RelativeLayout root. inflate builds the tree and passes
 * its root to bind. bind finds each child by id in a fixed order and either constructs the binding
 * or throws with the name of the first missing id. getRoot returns the root that bind received.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogEditTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as StandardButton, so a view under this id that is not a StandardButton makes bind fail
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final StandardButton buttonCancelEditTime;

  @NonNull
  public final StandardButton buttonClosedAllHours;

  @NonNull
  public final StandardButton buttonOpenAllHours;

  @NonNull
  public final StandardButton buttonUpdateEditTime;

  @NonNull
  public final TimePicker editTimePicker;

  @NonNull
  public final TextView headerEditTime;

  private DialogEditTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull StandardButton buttonCancelEditTime, @NonNull StandardButton buttonClosedAllHours,
      @NonNull StandardButton buttonOpenAllHours, @NonNull StandardButton buttonUpdateEditTime,
      @NonNull TimePicker editTimePicker, @NonNull TextView headerEditTime) {
    this.rootView = rootView;
    this.buttonCancelEditTime = buttonCancelEditTime;
    this.buttonClosedAllHours = buttonClosedAllHours;
    this.buttonOpenAllHours = buttonOpenAllHours;
    this.buttonUpdateEditTime = buttonUpdateEditTime;
    this.editTimePicker = editTimePicker;
    this.headerEditTime = headerEditTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root, then adds it by hand
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. Here the cast happens only in the constructor call after
   * all six lookups succeed, so a wrong root type with every child present throws
   * ClassCastException at construction rather than at the start.
   */
  @NonNull
  public static DialogEditTimeBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with id set to the first view that is missing.
    missingId: {
      id = R.id.button_cancel_edit_time;
      StandardButton buttonCancelEditTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelEditTime == null) {
        break missingId;
      }

      id = R.id.button_closed_all_hours;
      StandardButton buttonClosedAllHours = ViewBindings.findChildViewById(rootView, id);
      if (buttonClosedAllHours == null) {
        break missingId;
      }

      id = R.id.button_open_all_hours;
      StandardButton buttonOpenAllHours = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenAllHours == null) {
        break missingId;
      }

      id = R.id.button_update_edit_time;
      StandardButton buttonUpdateEditTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateEditTime == null) {
        break missingId;
      }

      id = R.id.edit_time_picker;
      TimePicker editTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (editTimePicker == null) {
        break missingId;
      }

      id = R.id.header_edit_time;
      TextView headerEditTime = ViewBindings.findChildViewById(rootView, id);
      if (headerEditTime == null) {
        break missingId;
      }

      return new DialogEditTimeBinding((RelativeLayout) rootView, buttonCancelEditTime,
          buttonClosedAllHours, buttonOpenAllHours, buttonUpdateEditTime, editTimePicker,
          headerEditTime);
    }
    // Example: if only header_edit_time is absent, the five earlier lookups succeed, id is left as
    // R.id.header_edit_time, and the message ends with a resource name of the form
    // package:id/header_edit_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
