/*
 * Wraps the dialog_nfc_ready_to_scan layout in a typed holder with a LinearLayout root, three
 * TextView children and one ImageView. inflate inflates the layout and passes the root to bind,
 * which can also take an existing view. bind builds the instance only after finding all four
 * children; otherwise it throws, naming the first absent ID.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;

public final class DialogNfcReadyToScanBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout after the lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView welcomeHeader;

  @NonNull
  public final ImageView welcomeImage;

  @NonNull
  public final TextView welcomeTitle;

  private DialogNfcReadyToScanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView welcomeHeader,
      @NonNull ImageView welcomeImage, @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.welcomeHeader = welcomeHeader;
    this.welcomeImage = welcomeImage;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNfcReadyToScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcReadyToScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the layout root; attaching through inflate would return the
    // parent instead.
    final View root = inflater.inflate(R.layout.dialog_nfc_ready_to_scan, parent, false);
    // A null parent with true would call addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcReadyToScanBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Checked first, so if button_cancel and welcome_title are both absent the message names
      // button_cancel.
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.welcome_header;
      TextView welcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeader == null) {
        break missingId;
      }

      id = R.id.welcome_image;
      ImageView welcomeImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImage == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new DialogNfcReadyToScanBinding((LinearLayout) rootView, buttonCancel, welcomeHeader,
          welcomeImage, welcomeTitle);
    }
    // Names the ID of the lookup that returned null, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
