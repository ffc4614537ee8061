/*
 * Wraps the inflated dialog_sweepstakes_entry_special layout and exposes its bottom button row,
 * its confirm, cancel and free controls, and a ticket image, title and message as final fields.
 * inflate inflates the layout and hands the root to bind. bind looks up each of the seven required
 * ids in order and constructs the binding only if all are present; otherwise it throws with the
 * first missing id's resource name. The button field names and ids match those of the regular
 * entry dialog binding, but each layout is resolved on its own.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogSweepstakesEntrySpecialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final StandardButton buttonCancel;

  @NonNull
  public final StandardButton buttonConfirm;

  /**
   * As in the regular entry binding, this free control is a TextView, not a Button.
   */
  @NonNull
  public final TextView buttonFree;

  @NonNull
  public final ImageView ticketImage;

  @NonNull
  public final TextView ticketMessage;

  @NonNull
  public final TextView ticketTitle;

  private DialogSweepstakesEntrySpecialBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull StandardButton buttonCancel,
      @NonNull StandardButton buttonConfirm, @NonNull TextView buttonFree,
      @NonNull ImageView ticketImage, @NonNull TextView ticketMessage,
      @NonNull TextView ticketTitle) {
    this.rootView = rootView;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonFree = buttonFree;
    this.ticketImage = ticketImage;
    this.ticketMessage = ticketMessage;
    this.ticketTitle = ticketTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSweepstakesEntrySpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSweepstakesEntrySpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. Attaching happens below, so it stays
    // optional, and a non-null parent is required when it is requested.
    View root = inflater.inflate(R.layout.dialog_sweepstakes_entry_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSweepstakesEntrySpecialBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks with id still set to the failing resource id, so the code after the
    // block reports exactly that view. The ticket views are checked after all four button-row
    // views.
    missingId: {
      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      StandardButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      StandardButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_free;
      TextView buttonFree = ViewBindings.findChildViewById(rootView, id);
      if (buttonFree == null) {
        break missingId;
      }

      id = R.id.ticket_image;
      ImageView ticketImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketImage == null) {
        break missingId;
      }

      id = R.id.ticket_message;
      TextView ticketMessage = ViewBindings.findChildViewById(rootView, id);
      if (ticketMessage == null) {
        break missingId;
      }

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, which the layout's top-level element must be.
      return new DialogSweepstakesEntrySpecialBinding((RelativeLayout) rootView,
          bottomButtonsLayout, buttonCancel, buttonConfirm, buttonFree, ticketImage, ticketMessage,
          ticketTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
