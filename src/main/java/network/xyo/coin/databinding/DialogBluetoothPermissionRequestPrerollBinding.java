/*
 * Wraps the dialog_bluetooth_permission_request_preroll layout: a LinearLayout root holding a
 * cancel view, an ok view and a text view, each found once by bind and kept as a non-null field.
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

public final class DialogBluetoothPermissionRequestPrerollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are TextView fields, so the owner must wire clicks through setOnClickListener on
   * these views; nothing here does.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView text;

  private DialogBluetoothPermissionRequestPrerollBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonOk, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothPermissionRequestPrerollBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothPermissionRequestPrerollBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root always comes back detached because false is passed here; attaching happens only
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bluetooth_permission_request_preroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothPermissionRequestPrerollBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      // Three ids are checked in the order cancel, ok, text, so a layout missing both buttons
      // reports button_cancel.
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type fails here even when all three
      // children exist.
      return new DialogBluetoothPermissionRequestPrerollBinding((LinearLayout) rootView,
          buttonCancel, buttonOk, text);
    }
    // The exception names the id through getResourceName, for example a name ending in id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
