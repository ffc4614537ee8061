/*
 * Gives typed access to the views of the alert_redeem_destination layout. Both inflate overloads
 * end in bind, and so does a caller that already holds an inflated root. bind looks up every
 * required child by id and throws a NullPointerException naming the first one it cannot find, so a
 * returned binding never holds a null field. The instance keeps no state beyond these view
 * references, which the private constructor sets once.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class AlertRedeemDestinationBinding implements ViewBinding {
  /**
   * bind casts the view it is given to RelativeLayout, so a layout whose top element has any other
   * type fails with a ClassCastException instead of the missing-id error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonDone;

  /**
   * Unlike buttonCancel and buttonDone, which are TextViews, this field is typed as Button, and
   * bind looks it up with that type.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView destination;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView warning;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has succeeded.
   */
  private AlertRedeemDestinationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonDone, @NonNull Button closeButton,
      @NonNull TextView destination, @NonNull LinearLayout header, @NonNull LinearLayout mainLayout,
      @NonNull TextView message, @NonNull TextView warning) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.closeButton = closeButton;
    this.destination = destination;
    this.header = header;
    this.mainLayout = mainLayout;
    this.message = message;
    this.warning = warning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertRedeemDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is detached and takes no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertRedeemDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent, when given, only supplies layout params,
    // and the manual addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alert_redeem_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertRedeemDestinationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves the failing id in id. For
    // example, if the first six views are found but message is absent, id is R.id.message and the
    // error ends with a name such as package:id/message.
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

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new AlertRedeemDestinationBinding((RelativeLayout) rootView, buttonCancel, buttonDone,
          closeButton, destination, header, mainLayout, message, warning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
