/*
 * Gives typed access to the views of the dialog_sentinel_sharing_select_type layout: two check
 * images with their layouts, a header layout, a bottom button row, and cancel, next and close
 * buttons. inflate builds the view tree and hands its root to bind, which resolves nine children
 * by id in alphabetical order of their ids. The binding is built only if all nine are present. The
 * root RelativeLayout is exposed only through getRoot, not as a public field.
 */
package network.xyo.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.xyo.coin.R;
import network.xyo.coin.util.StandardButton;

public final class DialogSentinelSharingSelectTypeBinding implements ViewBinding {
  /**
   * Exposed through getRoot's covariant RelativeLayout return type, so callers get the root
   * without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bleCheck;

  @NonNull
  public final RelativeLayout bleLayout;

  @NonNull
  public final LinearLayout bottomButtonsLayout;

  @NonNull
  public final StandardButton cancelButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final StandardButton nextButton;

  @NonNull
  public final ImageView nfcCheck;

  @NonNull
  public final RelativeLayout nfcLayout;

  private DialogSentinelSharingSelectTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bleCheck, @NonNull RelativeLayout bleLayout,
      @NonNull LinearLayout bottomButtonsLayout, @NonNull StandardButton cancelButton,
      @NonNull Button closeButton, @NonNull LinearLayout headerLayout,
      @NonNull StandardButton nextButton, @NonNull ImageView nfcCheck,
      @NonNull RelativeLayout nfcLayout) {
    this.rootView = rootView;
    this.bleCheck = bleCheck;
    this.bleLayout = bleLayout;
    this.bottomButtonsLayout = bottomButtonsLayout;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.nextButton = nextButton;
    this.nfcCheck = nfcCheck;
    this.nfcLayout = nfcLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSentinelSharingSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached, and the caller must
    // add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSentinelSharingSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent without attaching lets it build layout params for that parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.dialog_sentinel_sharing_select_type, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSentinelSharingSelectTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup sets id before it runs, so a break leaves the failing id in place for the error
    // message after the block.
    missingId: {
      id = R.id.ble_check;
      // The lookup searches below rootView, and the typed assignment casts the result, so a view
      // under ble_check that is not an ImageView throws ClassCastException instead of taking the
      // missing-id path.
      ImageView bleCheck = ViewBindings.findChildViewById(rootView, id);
      if (bleCheck == null) {
        break missingId;
      }

      id = R.id.ble_layout;
      RelativeLayout bleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bleLayout == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_layout;
      LinearLayout bottomButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      StandardButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      StandardButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nfc_check;
      ImageView nfcCheck = ViewBindings.findChildViewById(rootView, id);
      if (nfcCheck == null) {
        break missingId;
      }

      id = R.id.nfc_layout;
      RelativeLayout nfcLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcLayout == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups pass, so a missing child is reported before a
      // root of the wrong class fails here.
      return new DialogSentinelSharingSelectTypeBinding((RelativeLayout) rootView, bleCheck,
          bleLayout, bottomButtonsLayout, cancelButton, closeButton, headerLayout, nextButton,
          nfcCheck, nfcLayout);
    }
    // If nfc_check is the only absent view, the seven earlier lookups pass, id is left at
    // R.id.nfc_check, and getResourceName turns that integer into the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
