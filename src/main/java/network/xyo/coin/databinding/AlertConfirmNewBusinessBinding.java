/*
 * Exposes the alert_confirm_new_business layout's LinearLayout root, a nested LinearLayout and
 * four TextViews through final fields. Construction runs inflate, then bind, then the private
 * constructor. Because bind verifies each view first, any instance holds every view, and getRoot
 * returns the view bind was given.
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

public final class AlertConfirmNewBusinessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView confirmMessage;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind, which checks every view for null, is the only way to build an instance.
   */
  private AlertConfirmNewBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull TextView confirmMessage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.confirmMessage = confirmMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmNewBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmNewBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_confirm_new_business, parent, false);
    // Attaching with a null parent throws NullPointerException here, so callers asking for
    // attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmNewBusinessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block is left at the first view not found, with id set to it. Title is searched last, so
    // it is reported only when the other four views are all present.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_message;
      TextView confirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayout fails at
      // this cast.
      return new AlertConfirmNewBusinessBinding((LinearLayout) rootView, bottomButtonsLayout,
          cancelButton, confirmButton, confirmMessage, title);
    }
    // Runs only after a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
