/*
 * Wraps the dialog_modes_settings layout in a typed holder: a RelativeLayout root plus fifteen
 * child views, among them two SeekBar controls, seven TextView labels and amounts, a Button, four
 * layout containers and an ImageView. inflate inflates the layout, optionally adds it to a parent,
 * and passes its root to bind; bind may also be called on an existing view. bind finds the
 * children one at a time in a fixed order and builds the instance through the private constructor
 * only after every lookup succeeds; otherwise it throws. The holder keeps no state besides these
 * references.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogModesSettingsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to RelativeLayout, so a different root
   * class fails with ClassCastException after all lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView mentalCurrentAmount;

  @NonNull
  public final RelativeLayout mentalExcerciseLayout;

  @NonNull
  public final TextView mentalTitle;

  @NonNull
  public final TextView physicalCurrentAmount;

  @NonNull
  public final RelativeLayout physicalExcerciseLayout;

  @NonNull
  public final TextView physicalTitle;

  @NonNull
  public final SeekBar seekBarMental;

  @NonNull
  public final SeekBar seekBarPhysical;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout useMetric;

  @NonNull
  public final ImageView useMetricCheckbox;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private DialogModesSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonSave, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull TextView mentalCurrentAmount,
      @NonNull RelativeLayout mentalExcerciseLayout, @NonNull TextView mentalTitle,
      @NonNull TextView physicalCurrentAmount, @NonNull RelativeLayout physicalExcerciseLayout,
      @NonNull TextView physicalTitle, @NonNull SeekBar seekBarMental,
      @NonNull SeekBar seekBarPhysical, @NonNull TextView title,
      @NonNull RelativeLayout useMetric, @NonNull ImageView useMetricCheckbox) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.closeButton = closeButton;
    this.header = header;
    this.mentalCurrentAmount = mentalCurrentAmount;
    this.mentalExcerciseLayout = mentalExcerciseLayout;
    this.mentalTitle = mentalTitle;
    this.physicalCurrentAmount = physicalCurrentAmount;
    this.physicalExcerciseLayout = physicalExcerciseLayout;
    this.physicalTitle = physicalTitle;
    this.seekBarMental = seekBarMental;
    this.seekBarPhysical = seekBarPhysical;
    this.title = title;
    this.useMetric = useMetric;
    this.useMetricCheckbox = useMetricCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and stays detached; the caller
    // decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here because inflating with attach true would return the parent, which
    // bind would then search and cast instead of the layout root.
    final View root = inflater.inflate(R.layout.dialog_modes_settings, parent, false);
    // Needs a non-null parent when true; the view is added only after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModesSettingsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // findChildViewById searches the descendants of rootView, not rootView itself, so a root that
    // is not a ViewGroup makes the first lookup return null and the error names button_cancel.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_save;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // close_button is also looked up by the nearby-users binding, but each lookup is limited to
      // this root's subtree, so it resolves to this dialog's own view.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mental_current_amount;
      TextView mentalCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (mentalCurrentAmount == null) {
        break missingId;
      }

      id = R.id.mental_excercise_layout;
      RelativeLayout mentalExcerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (mentalExcerciseLayout == null) {
        break missingId;
      }

      id = R.id.mental_title;
      TextView mentalTitle = ViewBindings.findChildViewById(rootView, id);
      if (mentalTitle == null) {
        break missingId;
      }

      id = R.id.physical_current_amount;
      TextView physicalCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (physicalCurrentAmount == null) {
        break missingId;
      }

      id = R.id.physical_excercise_layout;
      RelativeLayout physicalExcerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (physicalExcerciseLayout == null) {
        break missingId;
      }

      id = R.id.physical_title;
      TextView physicalTitle = ViewBindings.findChildViewById(rootView, id);
      if (physicalTitle == null) {
        break missingId;
      }

      id = R.id.seek_bar_mental;
      SeekBar seekBarMental = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMental == null) {
        break missingId;
      }

      id = R.id.seek_bar_physical;
      SeekBar seekBarPhysical = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPhysical == null) {
        break missingId;
      }

      // Order decides the reported ID: if title and use_metric are both absent, title is checked
      // first and the message names it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.use_metric;
      RelativeLayout useMetric = ViewBindings.findChildViewById(rootView, id);
      if (useMetric == null) {
        break missingId;
      }

      id = R.id.use_metric_checkbox;
      ImageView useMetricCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (useMetricCheckbox == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views, so every field handed to the
      // constructor is non-null.
      return new DialogModesSettingsBinding((RelativeLayout) rootView, buttonCancel, buttonSave,
          closeButton, header, mentalCurrentAmount, mentalExcerciseLayout, mentalTitle,
          physicalCurrentAmount, physicalExcerciseLayout, physicalTitle, seekBarMental,
          seekBarPhysical, title, useMetric, useMetricCheckbox);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry, so the message
    // reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
