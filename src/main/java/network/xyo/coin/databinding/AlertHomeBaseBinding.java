/*
 * Binds the alert_home_base layout, a LinearLayout root carrying one text view plus clear and done
 * buttons. inflate produces the view and hands it to bind. bind resolves the three children by ID
 * and throws on the first absent one; otherwise it passes them all to the private constructor.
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

public final class AlertHomeBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertButtonClear;

  @NonNull
  public final TextView alertButtonDone;

  /**
   * Typed as TextView, so the view with ID text1 in this layout must be a TextView or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView text1;

  private AlertHomeBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView alertButtonClear,
      @NonNull TextView alertButtonDone, @NonNull TextView text1) {
    this.rootView = rootView;
    this.alertButtonClear = alertButtonClear;
    this.alertButtonDone = alertButtonDone;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertHomeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertHomeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; addView below does it, so the returned
    // binding's root is always the inflated layout.
    View root = inflater.inflate(R.layout.alert_home_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertHomeBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.alert_button_clear;
      TextView alertButtonClear = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonClear == null) {
        break missingId;
      }

      id = R.id.alert_button_done;
      TextView alertButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonDone == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout for this cast to succeed.
      return new AlertHomeBaseBinding((LinearLayout) rootView, alertButtonClear, alertButtonDone,
          text1);
    }
    // Because id is reassigned before each lookup, the name reported is the first missing view in
    // lookup order, e.g. alert_button_done when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
