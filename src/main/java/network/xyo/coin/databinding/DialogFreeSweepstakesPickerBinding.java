/*
 * Binds the dialog_free_sweepstakes_picker layout to typed fields for its root and four children:
 * two StandardButton views, a number picker and a header text view. Both inflate overloads finish
 * in bind. bind looks up the four children in order and throws on the first one missing, so a
 * built binding holds no null field.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogFreeSweepstakesPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findChildViewById is generic, so the view found under this id is cast to StandardButton; a
   * view of another class with this id throws ClassCastException.
   */
  @NonNull
  public final StandardButton buttonPickerCancel;

  @NonNull
  public final StandardButton buttonPickerSelect;

  @NonNull
  public final NumberPicker freeEntryPicker;

  @NonNull
  public final TextView headerEditTime;

  private DialogFreeSweepstakesPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull StandardButton buttonPickerCancel, @NonNull StandardButton buttonPickerSelect,
      @NonNull NumberPicker freeEntryPicker, @NonNull TextView headerEditTime) {
    this.rootView = rootView;
    this.buttonPickerCancel = buttonPickerCancel;
    this.buttonPickerSelect = buttonPickerSelect;
    this.freeEntryPicker = freeEntryPicker;
    this.headerEditTime = headerEditTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeSweepstakesPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeSweepstakesPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is never attached during inflation.
    View root = inflater.inflate(R.layout.dialog_free_sweepstakes_picker, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeSweepstakesPickerBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the exception code after this labeled block report which
    // lookup broke out.
    missingId: {
      id = R.id.button_picker_cancel;
      StandardButton buttonPickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickerCancel == null) {
        break missingId;
      }

      id = R.id.button_picker_select;
      StandardButton buttonPickerSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickerSelect == null) {
        break missingId;
      }

      id = R.id.free_entry_picker;
      NumberPicker freeEntryPicker = ViewBindings.findChildViewById(rootView, id);
      if (freeEntryPicker == null) {
        break missingId;
      }

      id = R.id.header_edit_time;
      TextView headerEditTime = ViewBindings.findChildViewById(rootView, id);
      if (headerEditTime == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast throws ClassCastException otherwise, after all
      // four lookups have succeeded.
      return new DialogFreeSweepstakesPickerBinding((RelativeLayout) rootView, buttonPickerCancel,
          buttonPickerSelect, freeEntryPicker, headerEditTime);
    }
    // Example: a layout lacking free_entry_picker passes the two button lookups and breaks on the
    // third. getResourceName gives the package:id/free_entry_picker string, and header_edit_time
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
