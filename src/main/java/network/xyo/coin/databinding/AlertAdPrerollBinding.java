/*
 * Gives typed access to the views of the alert_ad_preroll layout: the cancel, OK and upsell text
 * buttons, an image, the message and title text, and a share layout. Both inflate methods end in
 * bind, which finds each child by id in a fixed order and hands them to the private constructor. A
 * returned binding therefore has every field set, and any missing view makes bind throw instead.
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

public final class AlertAdPrerollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView upsellButton;

  private AlertAdPrerollBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonCancel,
      @NonNull TextView buttonOk, @NonNull ImageView image, @NonNull TextView message,
      @NonNull LinearLayout shareLayout, @NonNull TextView title, @NonNull TextView upsellButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.image = image;
    this.message = message;
    this.shareLayout = shareLayout;
    this.title = title;
    this.upsellButton = upsellButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAdPrerollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAdPrerollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root, not the parent;
    // attaching happens below only when asked for, and then parent must be non-null.
    View root = inflater.inflate(R.layout.alert_ad_preroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAdPrerollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This layout's id is shareLayout, unlike the share_layout id used by the achievement alert,
      // so neither layout satisfies the other's bind.
      id = R.id.shareLayout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upsellButton;
      TextView upsellButton = ViewBindings.findChildViewById(rootView, id);
      if (upsellButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new AlertAdPrerollBinding((LinearLayout) rootView, buttonCancel, buttonOk, image,
          message, shareLayout, title, upsellButton);
    }
    // id still holds the first id that was not found. With both image and title missing, the
    // message names image, since it is checked third and title sixth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
