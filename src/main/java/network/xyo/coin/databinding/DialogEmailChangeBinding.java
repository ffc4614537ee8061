/*
 * Inflates or wraps the dialog_email_change layout and returns one object holding typed references
 * to its root and eight child views: two text-entry fields, a progress bar, a close button, a
 * header, a label and two text buttons. Both inflate overloads end in bind. bind looks up each
 * child by id in a fixed order. It either builds the binding or throws, naming the first id it
 * could not find, so a binding that was built never has a null field.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogEmailChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout object as rootView, not to a child of it.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText newEmail;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progress;

  private DialogEmailChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonCancel,
      @NonNull TextView buttonUpdate, @NonNull Button closeButton, @NonNull TextView email,
      @NonNull LinearLayout header, @NonNull EditText newEmail, @NonNull EditText password,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonUpdate = buttonUpdate;
    this.closeButton = closeButton;
    this.email = email;
    this.header = header;
    this.newEmail = newEmail;
    this.password = password;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // that suit parent without adding it; attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.dialog_email_change, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailChangeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the exception code. Because id is assigned before each lookup, it still holds the failing
    // id at that point.
    missingId: {
      // The root is itself the assets layout, and findChildViewById searches only below rootView,
      // so this view is taken by cast. A root of any other type throws ClassCastException here.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_cancel;
      // The generic return is cast to TextView; a view with this id of an incompatible type throws
      // ClassCastException instead of reaching the missing-id path.
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_update;
      TextView buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_email;
      EditText newEmail = ViewBindings.findChildViewById(rootView, id);
      if (newEmail == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DialogEmailChangeBinding((RelativeLayout) rootView, assetsLayout, buttonCancel,
          buttonUpdate, closeButton, email, header, newEmail, password, progress);
    }
    // Example: if the layout lacks button_update, the first lookup succeeds and the second returns
    // null. id is then R.id.button_update, and the message ends with its full name in
    // package:id/button_update form. Later lookups are never tried, so only the first missing id
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
