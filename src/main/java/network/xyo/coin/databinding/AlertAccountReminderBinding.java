/*
 * Binds the alert_account_reminder layout: a LinearLayout root with one TextView and one CheckBox
 * below it. inflate creates the tree and delegates to bind. bind finds both views or throws an
 * exception naming the first one absent, then wraps them with the root in an instance whose fields
 * do not change.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertAccountReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertAccountReminderButton;

  @NonNull
  public final CheckBox alertAccountReminderCheckbox;

  private AlertAccountReminderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertAccountReminderButton,
      @NonNull CheckBox alertAccountReminderCheckbox) {
    this.rootView = rootView;
    this.alertAccountReminderButton = alertAccountReminderButton;
    this.alertAccountReminderCheckbox = alertAccountReminderCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAccountReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAccountReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the root is added to parent
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.alert_account_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAccountReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The button is checked before the checkbox. For example, if both are absent, id is left at
    // R.id.alert_account_reminder_button and only that id is named.
    missingId: {
      id = R.id.alert_account_reminder_button;
      TextView alertAccountReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (alertAccountReminderButton == null) {
        break missingId;
      }

      id = R.id.alert_account_reminder_checkbox;
      CheckBox alertAccountReminderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (alertAccountReminderCheckbox == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view exception.
      return new AlertAccountReminderBinding((LinearLayout) rootView, alertAccountReminderButton,
          alertAccountReminderCheckbox);
    }
    // Runs only after a break; getResourceName turns the failed id into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
