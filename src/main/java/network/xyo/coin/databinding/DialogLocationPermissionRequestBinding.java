/*
 * Binds the three text views of the dialog_location_permission_request layout, whose root is a
 * LinearLayout, into final fields. inflate creates the tree and passes it to bind, which either
 * finds every child or throws naming the first missing id.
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

/**
 * Maps to a layout XML file.
 */
public final class DialogLocationPermissionRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonEnable;

  @NonNull
  public final TextView buttonNotnow;

  @NonNull
  public final TextView text1;

  /**
   * Only bind calls this, after checking that all three children exist.
   */
  private DialogLocationPermissionRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonEnable, @NonNull TextView buttonNotnow, @NonNull TextView text1) {
    this.rootView = rootView;
    this.buttonEnable = buttonEnable;
    this.buttonNotnow = buttonNotnow;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after being inflated unattached. The parent is still passed to inflate so the
   * root gets LayoutParams suited to it.
   */
  @NonNull
  public static DialogLocationPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_location_permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPermissionRequestBinding bind(@NonNull View rootView) {
    // The first child that is not found leaves the block with its id for the error below.
    int id;
    // Lookups run in the order button_enable, button_notnow, text1, so if more than one is absent
    // the error names the earliest in that order.
    missingId: {
      id = R.id.button_enable;
      TextView buttonEnable = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnable == null) {
        break missingId;
      }

      id = R.id.button_notnow;
      TextView buttonNotnow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotnow == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new DialogLocationPermissionRequestBinding((LinearLayout) rootView, buttonEnable,
          buttonNotnow, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
