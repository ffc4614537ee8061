/*
 * Binds the app-reminder dialog layout, which has a time picker, header texts and cancel, submit
 * and close buttons, to typed final fields. Both inflate overloads end in bind, which looks up
 * eight children by id in a fixed order and creates an instance only when all eight are present.
 * The instance holds only these view references, and getRoot returns the root they belong to.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogAppReminderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonSubmit;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TimePicker editTimePicker;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerEditTime;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView notificationSettings;

  /**
   * The constructor is private so that only bind, after every lookup succeeded, can create an
   * instance.
   */
  private DialogAppReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull StandardButton buttonCancel, @NonNull StandardButton buttonSubmit,
      @NonNull Button closeButton, @NonNull TimePicker editTimePicker, @NonNull TextView header,
      @NonNull TextView headerEditTime, @NonNull LinearLayout headerLayout,
      @NonNull TextView notificationSettings) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.closeButton = closeButton;
    this.editTimePicker = editTimePicker;
    this.header = header;
    this.headerEditTime = headerEditTime;
    this.headerLayout = headerLayout;
    this.notificationSettings = notificationSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout parameters from the layout file are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's root rather than the
    // parent. That root is what bind must search and cast.
    View root = inflater.inflate(R.layout.dialog_app_reminder, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppReminderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup records its id first, so breaking out leaves id naming the first view, in this
    // order, that could not be found.
    missingId: {
      id = R.id.button_cancel;
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_submit;
      StandardButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.edit_time_picker;
      TimePicker editTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (editTimePicker == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_edit_time;
      TextView headerEditTime = ViewBindings.findChildViewById(rootView, id);
      if (headerEditTime == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      TextView notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so binding a view of another type throws
      // ClassCastException even when all eight children exist.
      return new DialogAppReminderBinding((RelativeLayout) rootView, buttonCancel, buttonSubmit,
          closeButton, editTimePicker, header, headerEditTime, headerLayout, notificationSettings);
    }
    // The id is resolved to its resource name, for example the entry edit_time_picker when the
    // time picker is missing, so that the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
