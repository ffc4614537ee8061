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
 * Binds the views of alert_receipt_collected: a title, a message and a done button.
 */
public final class AlertReceiptCollectedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private AlertReceiptCollectedBinding(@NonNull LinearLayout rootView, @NonNull TextView done,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.done = done;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertReceiptCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertReceiptCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. Attaching afterwards keeps the return value the layout root, and
    // a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.alert_receipt_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertReceiptCollectedBinding bind(@NonNull View rootView) {
    // The id of the lookup that failed names the missing view in the error below.
    int id;
    // A null lookup jumps past the return to the throw, with id still holding the id that failed.
    missingId: {
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AlertReceiptCollectedBinding((LinearLayout) rootView, done, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
