/*
 * Holds typed references to the views of the alert_generic layout: a LinearLayout root with a
 * title, a body, an image and one big button. Both inflate overloads turn the layout resource into
 * a view tree and hand its root to bind. bind looks up each required child by id and builds the
 * holder only when all four are present. Every field is final, so a holder keeps pointing at the
 * same views for its whole life.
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

public final class AlertGenericBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot hands it to callers that show it or add it to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertGenericBody;

  @NonNull
  public final TextView alertGenericButtonBig;

  @NonNull
  public final ImageView alertGenericImage;

  @NonNull
  public final TextView alertGenericTitle;

  private AlertGenericBinding(@NonNull LinearLayout rootView, @NonNull TextView alertGenericBody,
      @NonNull TextView alertGenericButtonBig, @NonNull ImageView alertGenericImage,
      @NonNull TextView alertGenericTitle) {
    this.rootView = rootView;
    this.alertGenericBody = alertGenericBody;
    this.alertGenericButtonBig = alertGenericButtonBig;
    this.alertGenericImage = alertGenericImage;
    this.alertGenericTitle = alertGenericTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build layout params
    // for the root. Attaching is done on the next lines, and passing attachToParent true with a
    // null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.alert_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertGenericBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before testing the result. A null result breaks out of this block
    // with id still naming the absent view, so only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.alert_generic_body;
      TextView alertGenericBody = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericBody == null) {
        break missingId;
      }

      id = R.id.alert_generic_button_big;
      TextView alertGenericButtonBig = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericButtonBig == null) {
        break missingId;
      }

      id = R.id.alert_generic_image;
      ImageView alertGenericImage = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericImage == null) {
        break missingId;
      }

      id = R.id.alert_generic_title;
      TextView alertGenericTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertGenericTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views. The root must itself be a
      // LinearLayout, or this cast throws a ClassCastException.
      return new AlertGenericBinding((LinearLayout) rootView, alertGenericBody,
          alertGenericButtonBig, alertGenericImage, alertGenericTitle);
    }
    // Turns the numeric id into its full resource name for the error text. For example, a layout
    // lacking only the title child gets past three checks and then reports the name of
    // alert_generic_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
