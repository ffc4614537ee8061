/*
 * Wraps the inflated dialog_nfc_scan_complete layout and gives typed access to its header text and
 * its image. A caller either uses inflate, which builds the layout and hands the new root to bind,
 * or passes an already inflated view straight to bind. bind looks up both children by id and stops
 * at the first one it cannot find, so a binding it returns always has every field set.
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

public final class DialogNfcScanCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView welcomeHeader;

  @NonNull
  public final ImageView welcomeImage;

  /**
   * Private, so instances come only from bind, which never passes a null child.
   */
  private DialogNfcScanCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView welcomeHeader, @NonNull ImageView welcomeImage) {
    this.rootView = rootView;
    this.welcomeHeader = welcomeHeader;
    this.welcomeImage = welcomeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNfcScanCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcScanCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can still build layout params
    // from it, and the view is added by hand just below. When attachToParent is true, parent must
    // not be null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_nfc_scan_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcScanCompleteBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed to resolve.
    int id;
    // Lookups run in field order, so if both children are missing the exception names
    // welcome_header.
    missingId: {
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

      // The cast assumes the layout's root element is a LinearLayout; any other root throws
      // ClassCastException here instead of the missing-view error.
      return new DialogNfcScanCompleteBinding((LinearLayout) rootView, welcomeHeader, welcomeImage);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
