/*
 * Wraps the dialog_refer_3 layout as a root LinearLayout with three TextViews under button_close,
 * button_invite and text1. inflate builds the tree and hands its root to bind. bind resolves the
 * three ids in that order and constructs the binding only when all are found; otherwise it throws
 * with the first missing id's name.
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

public final class DialogRefer3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final TextView buttonInvite;

  @NonNull
  public final TextView text1;

  /**
   * All three parameters are TextViews, so bind must pass them in this exact order; a swap
   * compiles but binds fields to the wrong views.
   */
  private DialogRefer3Binding(@NonNull LinearLayout rootView, @NonNull TextView buttonClose,
      @NonNull TextView buttonInvite, @NonNull TextView text1) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonInvite = buttonInvite;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRefer3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRefer3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_refer_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRefer3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_close;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_invite;
      TextView buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new DialogRefer3Binding((LinearLayout) rootView, buttonClose, buttonInvite, text1);
    }
    // If button_invite alone is missing, id is R.id.button_invite here, and getResourceName turns
    // it into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
