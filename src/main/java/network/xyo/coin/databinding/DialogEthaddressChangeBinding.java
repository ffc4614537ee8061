/*
 * Binds the dialog_ethaddress_change layout to typed fields: one text-entry field, a progress bar,
 * a close button, a header and five text views. It also exposes assetsLayout, which is the root
 * itself. Both inflate overloads funnel into bind. bind tries nine child lookups in a set order
 * and builds the binding only if all nine succeed; otherwise it throws, naming the first id that
 * failed.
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

public final class DialogEthaddressChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout assetsLayout;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final TextView buttonUpdate;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText newEthAddress;

  @NonNull
  public final TextView pendingButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after every lookup has returned a view, so no field is ever stored as
   * null.
   */
  private DialogEthaddressChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assetsLayout, @NonNull TextView buttonInfo,
      @NonNull TextView buttonUpdate, @NonNull TextView clearButton, @NonNull Button closeButton,
      @NonNull LinearLayout header, @NonNull EditText newEthAddress,
      @NonNull TextView pendingButton, @NonNull ProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.assetsLayout = assetsLayout;
    this.buttonInfo = buttonInfo;
    this.buttonUpdate = buttonUpdate;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.header = header;
    this.newEthAddress = newEthAddress;
    this.pendingButton = pendingButton;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEthaddressChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEthaddressChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_ethaddress_change, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEthaddressChangeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and read after the block, so on a break it identifies exactly
    // the view that was missing.
    missingId: {
      // Taken by cast because it is the root, which findChildViewById never matches. A
      // non-RelativeLayout root throws ClassCastException before any lookup runs.
      RelativeLayout assetsLayout = (RelativeLayout) rootView;

      id = R.id.button_info;
      // A view found under this id but of a type that cannot be cast to TextView throws
      // ClassCastException rather than reaching the missing-id path.
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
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
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.new_eth_address;
      EditText newEthAddress = ViewBindings.findChildViewById(rootView, id);
      if (newEthAddress == null) {
        break missingId;
      }

      id = R.id.pending_button;
      TextView pendingButton = ViewBindings.findChildViewById(rootView, id);
      if (pendingButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object already stored as assetsLayout.
      return new DialogEthaddressChangeBinding((RelativeLayout) rootView, assetsLayout, buttonInfo,
          buttonUpdate, clearButton, closeButton, header, newEthAddress, pendingButton, progress,
          title);
    }
    // Example: if pending_button is absent, six lookups succeed and the seventh breaks. The
    // message then ends with the package:id/pending_button name, and progress and title are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
