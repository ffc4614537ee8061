/*
 * Binds the dialog_geodrop_config layout and exposes its views: amount, email and message text
 * inputs, an amount seek bar, done and info buttons, a close button, a drops-remaining label with
 * an info icon, a header and two tile options. Callers get an instance from inflate, which
 * inflates the layout and delegates to bind, or by calling bind on an existing root. bind resolves
 * each required child in a fixed order and throws with the first missing id. assetsLayout is taken
 * from the root itself, so it and getRoot refer to one view.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class DialogGeodropConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final SeekBar amountSeekBar;

  /**
   * This is the same object as rootView, so changes to its layout or visibility affect the whole
   * dialog.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonDone;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView dropsRemaining;

  @NonNull
  public final ImageView dropsRemainingInfo;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView tileAny;

  @NonNull
  public final TextView tileCurrent;

  /**
   * Private, so the only way to get an instance is bind, after all twelve looked-up views and the
   * root cast have succeeded.
   */
  private DialogGeodropConfigBinding(@NonNull RelativeLayout rootView, @NonNull EditText amount,
      @NonNull SeekBar amountSeekBar, @NonNull RelativeLayout assetsLayout,
      @NonNull TextView buttonDone, @NonNull TextView buttonInfo, @NonNull Button closeButton,
      @NonNull TextView dropsRemaining, @NonNull ImageView dropsRemainingInfo,
      @NonNull EditText email, @NonNull LinearLayout header, @NonNull EditText message,
      @NonNull TextView tileAny, @NonNull TextView tileCurrent) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountSeekBar = amountSeekBar;
    this.assetsLayout = assetsLayout;
    this.buttonDone = buttonDone;
    this.buttonInfo = buttonInfo;
    this.closeButton = closeButton;
    this.dropsRemaining = dropsRemaining;
    this.dropsRemainingInfo = dropsRemainingInfo;
    this.email = email;
    this.header = header;
    this.message = message;
    this.tileAny = tileAny;
    this.tileCurrent = tileCurrent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeodropConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeodropConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached and is attached by hand only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_geodrop_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeodropConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_seek_bar;
      SeekBar amountSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (amountSeekBar == null) {
        break missingId;
      }

      // The cast sits between the seek bar lookup and the done button lookup. If the root is not a
      // RelativeLayout, this throws ClassCastException and the remaining ids are never checked.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_done;
      TextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_info;
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.close_button;
      // The lookup result is cast to Button on assignment. A close_button declared as another
      // widget type in this layout throws ClassCastException instead of the missing-view
      // exception, whereas the game dialog expects the same id to be an ImageView.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.drops_remaining;
      TextView dropsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dropsRemaining == null) {
        break missingId;
      }

      id = R.id.drops_remaining_info;
      ImageView dropsRemainingInfo = ViewBindings.findChildViewById(rootView, id);
      if (dropsRemainingInfo == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tile_any;
      TextView tileAny = ViewBindings.findChildViewById(rootView, id);
      if (tileAny == null) {
        break missingId;
      }

      id = R.id.tile_current;
      TextView tileCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tileCurrent == null) {
        break missingId;
      }

      return new DialogGeodropConfigBinding((RelativeLayout) rootView, amount, amountSeekBar,
          assetsLayout, buttonDone, buttonInfo, closeButton, dropsRemaining, dropsRemainingInfo,
          email, header, message, tileAny, tileCurrent);
    }
    // For example, if every view up to email resolves but header is absent, id equals R.id.header
    // and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
