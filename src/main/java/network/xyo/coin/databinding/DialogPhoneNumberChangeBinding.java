/*
 * Binds the phone-number change dialog: a title and header, the current number text, a country
 * code and two country option texts, an EditText for the new number, a password EditText, a
 * progress bar, and the cancel, update, clear and close controls. inflate creates the layout and
 * defers to bind. bind looks up fourteen child ids in a fixed order and stops at the first absent
 * one with an exception that names it. A binding it returns therefore has every public field
 * non-null, and assetsLayout is the root itself.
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

public final class DialogPhoneNumberChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; it is not found by id.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final TextView clearButton;

  /**
   * Only closeButton is a Button; the cancel, update and clear controls are TextViews. Changing a
   * widget's type means updating the field, the constructor and the lookup together.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryUk;

  @NonNull
  public final TextView countryUs;

  @NonNull
  public final TextView currentPasswordTitle;

  @NonNull
  public final TextView currentPhoneNumber;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout header;

  /**
   * The binding keeps only view references; read the typed number from this EditText when it is
   * needed.
   */
  @NonNull
  public final EditText newPhoneNumber;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind, after all children have been found.
   */
  private DialogPhoneNumberChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonCancel,
      @NonNull TextView buttonUpdate, @NonNull TextView clearButton, @NonNull Button closeButton,
      @NonNull TextView countryCode, @NonNull TextView countryUk, @NonNull TextView countryUs,
      @NonNull TextView currentPasswordTitle, @NonNull TextView currentPhoneNumber,
      @NonNull TextView dialogTitle, @NonNull LinearLayout header, @NonNull EditText newPhoneNumber,
      @NonNull EditText password, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonUpdate = buttonUpdate;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.countryCode = countryCode;
    this.countryUk = countryUk;
    this.countryUs = countryUs;
    this.currentPasswordTitle = currentPasswordTitle;
    this.currentPhoneNumber = currentPhoneNumber;
    this.dialogTitle = dialogTitle;
    this.header = header;
    this.newPhoneNumber = newPhoneNumber;
    this.password = password;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneNumberChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view that the caller must add to a container or dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneNumberChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToParent stays false, and the view is added
    // manually below. Passing true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_phone_number_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneNumberChangeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed to resolve.
    int id;
    missingId: {
      // The root is cast without assigning id, so this step can fail only with ClassCastException,
      // and only before any child lookup.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_update;
      TextView buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      // findChildViewById is generic, so the declared type sets the cast. If close_button were not
      // a Button, this assignment would throw ClassCastException instead of the missing-view
      // error.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.country_uk;
      TextView countryUk = ViewBindings.findChildViewById(rootView, id);
      if (countryUk == null) {
        break missingId;
      }

      id = R.id.country_us;
      TextView countryUs = ViewBindings.findChildViewById(rootView, id);
      if (countryUs == null) {
        break missingId;
      }

      // Lookups follow field order. If both current_password_title and password are absent, the
      // message names current_password_title, because password is checked later.
      id = R.id.current_password_title;
      TextView currentPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordTitle == null) {
        break missingId;
      }

      id = R.id.current_phone_number;
      TextView currentPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (currentPhoneNumber == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_phone_number;
      EditText newPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneNumber == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // progress is the last lookup, so it is reported only when all thirteen earlier children
      // were present.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // rootView and assetsLayout receive the same instance.
      return new DialogPhoneNumberChangeBinding((RelativeLayout) rootView, assetsLayout,
          buttonCancel, buttonUpdate, clearButton, closeButton, countryCode, countryUk, countryUs,
          currentPasswordTitle, currentPhoneNumber, dialogTitle, header, newPhoneNumber, password,
          progress);
    }
    // Reached only through a break, with id still holding the lookup that failed; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
