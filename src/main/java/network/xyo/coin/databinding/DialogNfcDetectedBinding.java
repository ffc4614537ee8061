/*
 * Wraps the dialog_nfc_detected layout in a typed holder with a LinearLayout root and nine child
 * views, eight TextView and one ImageView. inflate inflates the layout, optionally attaches it to
 * a parent and passes the root to bind; bind works on any existing view too. bind checks the
 * children in a fixed order and constructs the holder only when each is present; otherwise it
 * throws with the resource name of the first absent ID.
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

public final class DialogNfcDetectedBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to LinearLayout, so a root of another
   * class fails with ClassCastException once every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonDone;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final TextView getSubscription;

  @NonNull
  public final TextView scanCount;

  @NonNull
  public final TextView scanExpires;

  @NonNull
  public final TextView welcomeBody;

  @NonNull
  public final TextView welcomeHeader;

  @NonNull
  public final ImageView welcomeImage;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Private, so instances come only from bind after each view has been checked against null.
   */
  private DialogNfcDetectedBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonDone,
      @NonNull TextView buttonInfo, @NonNull TextView getSubscription,
      @NonNull TextView scanCount, @NonNull TextView scanExpires, @NonNull TextView welcomeBody,
      @NonNull TextView welcomeHeader, @NonNull ImageView welcomeImage,
      @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonInfo = buttonInfo;
    this.getSubscription = getSubscription;
    this.scanCount = scanCount;
    this.scanExpires = scanExpires;
    this.welcomeBody = welcomeBody;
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
  public static DialogNfcDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent. A non-null parent
    // still provides layout params.
    final View root = inflater.inflate(R.layout.dialog_nfc_detected, parent, false);
    // True requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcDetectedBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Order matters for the error: with button_done and welcome_title both absent, the message
      // names button_done because it is checked first.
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

      id = R.id.get_subscription;
      TextView getSubscription = ViewBindings.findChildViewById(rootView, id);
      if (getSubscription == null) {
        break missingId;
      }

      id = R.id.scan_count;
      TextView scanCount = ViewBindings.findChildViewById(rootView, id);
      if (scanCount == null) {
        break missingId;
      }

      id = R.id.scan_expires;
      TextView scanExpires = ViewBindings.findChildViewById(rootView, id);
      if (scanExpires == null) {
        break missingId;
      }

      id = R.id.welcome_body;
      TextView welcomeBody = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBody == null) {
        break missingId;
      }

      id = R.id.welcome_header;
      TextView welcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeader == null) {
        break missingId;
      }

      // The only ImageView lookup. findChildViewById returns it typed as ImageView, so a view of
      // an unrelated class under this ID fails with ClassCastException at this assignment.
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

      // Reached only when all nine lookups returned views.
      return new DialogNfcDetectedBinding((LinearLayout) rootView, buttonDone, buttonInfo,
          getSubscription, scanCount, scanExpires, welcomeBody, welcomeHeader, welcomeImage,
          welcomeTitle);
    }
    // getResourceName gives a package:id/entry name for the ID of the failed lookup, which is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
